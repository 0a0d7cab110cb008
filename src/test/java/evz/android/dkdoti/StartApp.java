/*
 * Launches the app's launcher activity under Robolectric and prints the dashboard's button labels.
 * It then opens the screen that the jokes button starts and prints that screen's header, its info
 * line and each row's two text cells. The proxy and the wifi network state are set before any
 * activity is built. Each AsyncTask runs inline, and the main looper is idled before views are
 * read.
 */
package evz.android.dkdoti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its manifest does (DKdotiApp, then the launcher activity) under Robolectric,
 * with the feed server of stubs/ standing in for the feed site, and prints what it shows. Run by
 * the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(new File("stubs/feeds"));
		server.useAsProxy();
		// Running each AsyncTask with Runnable::run makes its background work finish inside the
		// call that started it, on the test thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			DKdotiApp app = (DKdotiApp) RuntimeEnvironment.getApplication();
			// The app downloads over wifi only until its settings say otherwise.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
							ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity dashboard = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			System.out.println("Application: " + app.getClass().getName());
			System.out.println("Launcher: " + dashboard.getClass().getName());
			LinearLayout body = dashboard.findViewById(R.id.llBody);
			for (int i = 0; i < body.getChildCount(); i++) {
				System.out.println("  [" + ((Button) body.getChildAt(i)).getText() + "]");
			}
			dashboard.findViewById(R.id.btnDashJokes).performClick();
			// Robolectric only records the intent a click starts, so the feed activity is built by
			// hand from that recorded intent.
			Intent feed = shadowOf(dashboard).getNextStartedActivity();
			Activity feedScreen = Robolectric.buildActivity(
					Class.forName(feed.getComponent().getClassName()).asSubclass(Activity.class), feed)
					.setup().get();
			// Idling runs whatever was posted to the main thread, such as task results, so the
			// views below hold loaded data.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(((TextView) feedScreen.findViewById(R.id.tvHeaderTitle)).getText());
			System.out.println(((TextView) feedScreen.findViewById(R.id.tvViewFeedInfo)).getText());
			LinearLayout rows = feedScreen.findViewById(R.id.llViewContainer);
			for (int i = 0; i < rows.getChildCount(); i++) {
				// Each row must be a LinearLayout whose first two children are TextViews, or these
				// casts throw ClassCastException.
				LinearLayout row = (LinearLayout) rows.getChildAt(i);
				System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + " - "
						+ ((TextView) row.getChildAt(1)).getText());
			}
		} finally {
			// stop also clears the proxy properties, so later code in this JVM is not sent to a
			// closed port.
			server.stop();
		}
	}
}
