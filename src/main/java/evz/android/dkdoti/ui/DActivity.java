package evz.android.dkdoti.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import evz.android.dkdoti.DKdotiApp;
import evz.android.dkdoti.DSettings;
import evz.android.dkdoti.R;

/**
 * Base of the app's screens: the shared options menu, the way home and the receiver that reports
 * a feed that could not be shown.
 */
public abstract class DActivity extends Activity {

	/**
	 * Registered by the feed screen while it is in the foreground.
	 */
	protected BroadcastReceiver unexpectedErrorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new AlertDialog.Builder(DActivity.this)
					.setTitle(getString(R.string.msg_title_info))
					.setMessage(getString(R.string.goBackToMain))
					.setCancelable(false)
					.setNeutralButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							showDashboard();
						}
					})
					.show();
		}
	};

	public DKdotiApp getdKdotiApp() {
		return (DKdotiApp) getApplication();
	}

	public void showDashboard() {
		Intent intent = new Intent(this, DashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Colours the screen with the UI template the user chose.
	 */
	public abstract void generateUITemplate();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_general_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_general_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.menu_rate_app:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DSettings.URL_GOOGLE_PLAY)));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
