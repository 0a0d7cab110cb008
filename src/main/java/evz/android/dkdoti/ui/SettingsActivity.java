package evz.android.dkdoti.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import evz.android.dkdoti.R;
import evz.android.dkdoti.utilities.UserPreferences;

/**
 * Settings screen: writes the preferences of R.xml.prefs into the file UserPreferences reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(UserPreferences.PREFS_NAME);
		addPreferencesFromResource(R.xml.prefs);
	}
}
