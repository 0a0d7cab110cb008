/*
 * Each test gets its own temporary folder, which the FeedServer serves from; serve writes a feed
 * there under a URL's path, and the app's download of that URL is answered from the file.
 * AsyncTask background work runs at once on the calling thread, and idle delivers what is posted
 * to the main looper. As a result, a screen started through start or openFeed already shows its
 * loaded rows when the helper returns. rows and text then read a screen's row container and the
 * TextViews inside one row.
 */
package evz.android.dkdoti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.ui.DashboardActivity;
import evz.android.dkdoti.ui.PreferredActivity;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the feed server of stubs/ serving feeds written for each
 * test, AsyncTasks run in place and a wifi connection.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder feedFolder = new TemporaryFolder();

	protected FeedServer server;
	protected DKdotiApp app;

	@Before
	public void startFeedServer() throws Exception {
		// The server's root folder must already exist here, which the rule ensures.
		server = new FeedServer(feedFolder.getRoot());
		server.useAsProxy();
		// Running each AsyncTask's background part on the caller's thread makes downloads and
		// database loads finish within the call that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = (DKdotiApp) RuntimeEnvironment.getApplication();
		// Wifi by default, so the wifi-only preference blocks no download unless a test changes
		// the network.
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void stopFeedServer() {
		server.stop();
	}

	/**
	 * A connected network of the given type, or none for -1.
	 */
	protected void setNetwork(int type) {
		// With -1 the active network info is null, which Utilities.isNetworkConnectionAvailable
		// treats as offline; otherwise the network is connected and available.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Formats the current time minus hoursAgo in the RSS date pattern, with English day and month
	 * names; 30 gives 30 * 3600 * 1000 = 108,000,000 ms back, past the 24-hour limit, while 1
	 * stays fresh.
	 */
	protected static String rssDate(long hoursAgo) {
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() - hoursAgo * 3600 * 1000));
	}

	/**
	 * An RSS document; each item has the given title and "<b>title</b> text" as description.
	 */
	protected static String rss(String title, String pubDate, String... itemTitles) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss><channel><title>")
				.append(title).append("</title><pubDate>").append(pubDate).append("</pubDate>");
		for (String item : itemTitles) {
			// The link path is the title's length, so items whose titles have the same length
			// share a link.
			sb.append("<item><title>").append(item).append("</title><link>http://x/").append(item.length())
					.append("</link><description><![CDATA[<b>").append(item)
					.append("</b> text]]></description></item>");
		}
		return sb.append("</channel></rss>").toString();
	}

	/**
	 * Puts a feed where the server answers the URL's path.
	 */
	protected void serve(String url, String body) throws Exception {
		// Only the URL's path is used, so two URLs with the same path on different hosts write the
		// same file.
		File file = new File(feedFolder.getRoot(), new java.net.URL(url).getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	protected static String dialogMessage() {
		// Reads only the latest dialog; earlier ones are not checked.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void idle() {
		// Runs everything queued on the main looper, such as AsyncTask results and dialog button
		// handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected DashboardActivity startDashboard() {
		// setup() takes the screen through create, start and resume and makes it visible; on the
		// first start this shows the disclaimer.
		return Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Idling before returning lets loaders' results reach the screen.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Clicks a dashboard button and opens the screen it starts.
	 */
	protected PreferredActivity openFeed(int buttonId) {
		DashboardActivity dashboard = startDashboard();
		// Under Robolectric the click only records the intent it starts, so the next screen is
		// built from that intent.
		dashboard.findViewById(buttonId).performClick();
		return start(PreferredActivity.class, shadowOf(dashboard).getNextStartedActivity());
	}

	protected static LinearLayout rows(Activity activity) {
		return activity.findViewById(R.id.llViewContainer);
	}

	protected static String text(LinearLayout row, int child) {
		// child must be the index of a TextView in the row: 0 for the title, 1 for the text.
		return ((TextView) row.getChildAt(child)).getText().toString();
	}
}
