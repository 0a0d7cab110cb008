/*
 * Drives the feed screen from the dashboard buttons and checks when it downloads: a missing or
 * stale stored feed is fetched from the test server, stored and shown. A fresh stored feed is
 * shown without a request, and offline or blocked networks fall back to the stored copy or to a
 * dialog. server.getRequestCount tells whether a download happened. The three arrays are parallel:
 * index i pairs a button with the URL it loads and its header title.
 */
package evz.android.dkdoti;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.parsers.RSSFeedParser;
import evz.android.dkdoti.ui.DashboardActivity;
import evz.android.dkdoti.ui.PreferredActivity;
import evz.android.dkdoti.utilities.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends AppTestBase {

	private static final int[] BUTTONS = { R.id.btnDashJokes, R.id.btnDashStories, R.id.btnDashAphorisms, R.id.btnDashPoems };
	private static final String[] URLS = { DSettings.URL_DAILY_KDOTS, DSettings.URL_DAILY_STORIES,
			DSettings.URL_DAILY_APHORISMS, DSettings.URL_DAILY_POEMS };
	private static final int[] TITLES = { R.string.title_daily_top_10_jokes, R.string.title_daily_top_10_stories,
			R.string.title_daily_top_10_aphorisms, R.string.title_daily_top_10_poems };

	/** Stores a feed for the daily jokes, as a download would have, published hoursAgo. */
	private void storeJokes(long hoursAgo, String... items) {
		RSSFeed feed = new RSSFeedParser().parse(rss("Stored", rssDate(hoursAgo), items));
		app.getDataLayer().insertRSSFeed(feed, DSettings.ID_DAILY_KDOTS);
	}

	@Test
	public void eachDailyButtonDownloadsStoresAndShowsItsFeed() throws Exception {
		for (int i = 0; i < BUTTONS.length; i++) {
			// A fixed channel date puts a known year into the info line.
			serve(URLS[i], rss("Feed " + i, "Tue, 15 Dec 2026 09:00:00 +0300", "First " + i, "Second " + i));
			PreferredActivity feed = openFeed(BUTTONS[i]);

			assertEquals(app.getString(TITLES[i]), ((TextView) feed.findViewById(R.id.tvHeaderTitle)).getText().toString());
			String info = ((TextView) feed.findViewById(R.id.tvViewFeedInfo)).getText().toString();
			// The info line must end with the sum label and the item count, here 2.
			assertTrue(info, info.contains("2026") && info.endsWith(app.getString(R.string.sum) + " : 2"));
			LinearLayout row = (LinearLayout) rows(feed).getChildAt(1);
			// Two items give two rows; row 1 is the second item.
			assertEquals(2, rows(feed).getChildCount());
			assertEquals("Second " + i, text(row, 0));
			// The row text is the description with its markup dropped.
			assertEquals("Second " + i + " text", text(row, 1));
			// 15 is the text size under the default font preference.
			assertEquals(15f, ((TextView) row.getChildAt(1)).getTextSize(), 0.01f);
			// This relies on the four daily url ids being consecutive, in the same order as the
			// buttons.
			assertEquals(2, app.getDataLayer().getLatestFeedByUrlId(DSettings.ID_DAILY_KDOTS + i).items.size());
		}
		// One request per button: no feed is downloaded twice.
		assertEquals(4, server.getRequestCount());
	}

	@Test
	public void firstDownloadGoesOnWhileTheScreenIsPaused() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Kept going"));
		DashboardActivity dashboard = startDashboard();
		dashboard.findViewById(R.id.btnDashJokes).performClick();
		// Pausing and resuming before idle must not lose the download started on the first resume;
		// its rows still appear.
		PreferredActivity feed = Robolectric.buildActivity(PreferredActivity.class,
				shadowOf(dashboard).getNextStartedActivity()).create().start().resume().pause().resume().get();
		idle();
		assertEquals("Kept going", text((LinearLayout) rows(feed).getChildAt(0), 0));
	}

	@Test
	public void freshStoredFeedIsShownWithoutDownload() {
		// One hour is within the 24-hour limit, so no request is made.
		storeJokes(1, "Kept");
		PreferredActivity feed = openFeed(R.id.btnDashJokes);
		assertEquals(0, server.getRequestCount());
		assertEquals("Kept", text((LinearLayout) rows(feed).getChildAt(0), 0));
	}

	@Test
	public void staleStoredFeedIsReplacedByTheDownload() throws Exception {
		// 30 hours old is stale, so the first open downloads and replaces the three stored items
		// with the two new ones.
		storeJokes(30, "Old one", "Old two", "Old three");
		serve(DSettings.URL_DAILY_KDOTS, rss("New", rssDate(0), "New one", "New two"));
		assertEquals(2, rows(openFeed(R.id.btnDashJokes)).getChildCount());

		// The second open finds the new feed fresh and makes no request, and the old rows are gone
		// rather than merged.
		PreferredActivity again = openFeed(R.id.btnDashJokes);
		assertEquals(1, server.getRequestCount());
		assertEquals(2, rows(again).getChildCount());
		assertEquals("New one", text((LinearLayout) rows(again).getChildAt(0), 0));
		assertEquals("New two", text((LinearLayout) rows(again).getChildAt(1), 0));
	}

	@Test
	public void offlineShowsStoredFeed() {
		// Offline, even a stale stored feed is shown instead of a download.
		storeJokes(30, "Stale but stored");
		setNetwork(-1);
		assertEquals("Stale but stored", text((LinearLayout) rows(openFeed(R.id.btnDashJokes)).getChildAt(0), 0));
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void offlineWithNothingStoredTellsAndOkClosesTheScreen() {
		// Offline with nothing stored, the no-wifi dialog is shown, and its OK button finishes the
		// screen.
		setNetwork(-1);
		PreferredActivity feed = openFeed(R.id.btnDashJokes);
		assertEquals(app.getString(R.string.msg_no_wifi), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(feed.isFinishing());
	}

	@Test
	public void mobileNetworkCountsOnlyWhenWifiOnlyIsOff() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Over mobile"));
		// With the wifi-only preference at its default, a mobile network counts as no connection
		// and nothing is requested.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		openFeed(R.id.btnDashJokes);
		assertEquals(app.getString(R.string.msg_no_wifi), dialogMessage());
		assertEquals(0, server.getRequestCount());

		// Turning the preference off lets the same mobile network download the feed.
		UserPreferences.setUpdateOnlyViaWifiFlag(app, false);
		assertEquals("Over mobile", text((LinearLayout) rows(openFeed(R.id.btnDashJokes)).getChildAt(0), 0));
	}

	@Test
	public void malformedOrEmptyFeedReachesTheErrorReceiver() throws Exception {
		// A truncated document and a feed with no items each use a different button and URL; both
		// must end in DActivity's goBackToMain dialog.
		String[] bodies = { "<rss><channel><title>Broken", rss("Empty", rssDate(0)) };
		for (int i = 0; i < bodies.length; i++) {
			serve(URLS[i], bodies[i]);
			PreferredActivity feed = openFeed(BUTTONS[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.goBackToMain), dialogMessage());
			// OK calls showDashboard, which starts DashboardActivity.
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			idle();
			assertEquals(".ui.DashboardActivity",
					shadowOf(feed).getNextStartedActivity().getComponent().getShortClassName());
		}
	}
}
