/*
 * Checks the rules beneath the screens: what RSSFeedParser produces, how DataLayer stores,
 * replaces and reads feeds under their url ids, and how Utilities reads dates and judges
 * staleness. The parser tests need no database; the DataLayer tests use the app's database, which
 * starts each test without stored feeds.
 */
package evz.android.dkdoti;

import evz.android.dkdoti.dao.DataLayer;
import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.parsers.RSSFeedParser;
import evz.android.dkdoti.utilities.Utilities;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedRulesTest extends AppTestBase {

	@Test
	public void parserKeepsChannelTitleOverImageTitleAndItemFieldsInOrder() {
		// The image block has its own title, which must not replace the channel's title.
		RSSFeed feed = new RSSFeedParser().parse("<rss><channel><title>Channel</title>"
				+ "<pubDate>Tue, 15 Dec 2026 09:00:00 +0300</pubDate>"
				+ "<image><title>Logo</title><url>http://x/logo.png</url></image>"
				+ "<item><title>One</title><link>http://x/1</link><guid>g1</guid>"
				+ "<pubDate>Mon, 14 Dec 2026 08:30:00 +0300</pubDate><description>&lt;i&gt;first&lt;/i&gt;</description></item>"
				+ "<item><title>Two</title><description>second</description></item></channel></rss>");

		assertEquals("Channel", feed.title);
		// The channel date, written with a numeric offset, must parse to this fixed instant; a
		// later test reads the same time written with a zone name.
		assertEquals(new Date(1797314400000L), feed.pubDate);
		assertEquals(2, feed.items.size());
		assertEquals("One", feed.items.get(0).title);
		assertEquals("http://x/1", feed.items.get(0).link);
		assertEquals("g1", feed.items.get(0).guid);
		// Entity-escaped markup in a description comes out as real markup.
		assertEquals("<i>first</i>", feed.items.get(0).description);
		assertEquals(new Date(1797226200000L), feed.items.get(0).pubDate);
		// The second item has no link, guid or date and must still parse.
		assertEquals("Two", feed.items.get(1).title);
		assertEquals("second", feed.items.get(1).description);
	}

	@Test
	public void parserReadsTextWhoseDeclarationNamesAnotherEncoding() {
		// The declaration names another encoding, but the input is already a Java string, so the
		// expected titles are the same escapes, unchanged.
		RSSFeed feed = new RSSFeedParser().parse("<?xml version=\"1.0\" encoding=\"windows-1251\"?>"
				+ "<rss><channel><title>\u0410\u043d\u0435\u043a\u0434\u043e\u0442\u044b</title><item><title>\u041a\u043e\u0442</title></item></channel></rss>");
		assertEquals("\u0410\u043d\u0435\u043a\u0434\u043e\u0442\u044b", feed.title);
		assertEquals("\u041a\u043e\u0442", feed.items.get(0).title);
	}

	@Test
	public void dataLayerKeepsFeedsApartByUrlIdAndReadsTheirDatesBack() {
		DataLayer dl = app.getDataLayer();
		// A fixed channel date lets the test check that the date survives the text form DataLayer
		// stores it in.
		RSSFeed jokes = new RSSFeedParser().parse(rss("Jokes", "Tue, 15 Dec 2026 09:00:00 +0300", "J1", "J2"));
		dl.insertRSSFeed(jokes, DSettings.ID_DAILY_KDOTS);
		dl.insertRSSFeed(new RSSFeedParser().parse(rss("Poems", rssDate(0), "P1")), DSettings.ID_DAILY_POEMS);

		RSSFeed stored = dl.getLatestFeedByUrlId(DSettings.ID_DAILY_KDOTS);
		assertEquals("Jokes", stored.title);
		assertEquals(jokes.pubDate, stored.pubDate);
		assertEquals(2, stored.items.size());
		// The stored description keeps the markup the parser produced.
		assertEquals("<b>J2</b> text", stored.items.get(1).description);
		assertEquals(1, dl.getLatestFeedByUrlId(DSettings.ID_DAILY_POEMS).items.size());
		// A url id never inserted reads back as null.
		assertNull(dl.getLatestFeedByUrlId(DSettings.ID_DAILY_STORIES));
	}

	@Test
	public void updateReplacesOnlyItsOwnFeedAndNeedsAStoredOne() {
		DataLayer dl = app.getDataLayer();
		// Both feeds are 30 hours old.
		dl.insertRSSFeed(new RSSFeedParser().parse(rss("Jokes", rssDate(30), "Old")), DSettings.ID_DAILY_KDOTS);
		dl.insertRSSFeed(new RSSFeedParser().parse(rss("Poems", rssDate(30), "Poem")), DSettings.ID_DAILY_POEMS);

		// The update must replace the jokes title and items and leave the poems feed alone.
		dl.updateRSSFeed(new RSSFeedParser().parse(rss("Jokes 2", rssDate(0), "New", "Newer")), DSettings.ID_DAILY_KDOTS);
		RSSFeed jokes = dl.getLatestFeedByUrlId(DSettings.ID_DAILY_KDOTS);
		assertEquals("Jokes 2", jokes.title);
		assertEquals("New", jokes.items.get(0).title);
		assertEquals(2, jokes.items.size());
		assertEquals("Poem", dl.getLatestFeedByUrlId(DSettings.ID_DAILY_POEMS).items.get(0).title);

		// With no stored row for the id, the update stores nothing.
		dl.updateRSSFeed(new RSSFeedParser().parse(rss("Stories", rssDate(0), "S")), DSettings.ID_DAILY_STORIES);
		assertNull(dl.getLatestFeedByUrlId(DSettings.ID_DAILY_STORIES));
	}

	@Test
	public void datesReadAndStaleness() {
		// The same time written with a zone name gives the instant seen earlier with an offset; a
		// dotted day-month-year form does not match the pattern and gives null.
		assertEquals(new Date(1797314400000L), Utilities.convertStringToDate("Tue, 15 Dec 2026 09:00:00 MSK"));
		assertNull(Utilities.convertStringToDate("15.12.2026"));
		assertTrue(Utilities.isDownloadNeeded(null));
		// 25 hours is past the 24-hour limit and 23 is not; exactly 24 hours would also give
		// false, because the check is a strict >.
		assertTrue(Utilities.isDownloadNeeded(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
		assertEquals(false, Utilities.isDownloadNeeded(new Date(System.currentTimeMillis() - 23 * 3600 * 1000L)));
	}
}
