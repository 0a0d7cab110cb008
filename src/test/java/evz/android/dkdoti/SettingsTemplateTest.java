/*
 * Checks the options menu and the two display preferences. The settings screen opened from the
 * menu must write into the preferences file UserPreferences reads. Font size sets the pixel size
 * of row text, and the UI template tones the backgrounds of the dashboard and the feed screen and
 * sets the row text colour. Preferences are set through UserPreferences before the screens are
 * created, since each new screen reads them.
 */
package evz.android.dkdoti;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.ui.DashboardActivity;
import evz.android.dkdoti.ui.PreferredActivity;
import evz.android.dkdoti.ui.SettingsActivity;
import evz.android.dkdoti.utilities.UserPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("deprecation")
public class SettingsTemplateTest extends AppTestBase {

	private static int tone(View view) {
		// Works only for views whose background is a ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void settingsMenuOpensScreenWhoseChangesUserPreferencesReads() {
		DashboardActivity dashboard = startDashboard();
		shadowOf(dashboard).clickMenuItem(R.id.menu_general_settings);
		// The settings screen is built from the intent the menu click started.
		SettingsActivity settings = start(SettingsActivity.class, shadowOf(dashboard).getNextStartedActivity());

		((CheckBoxPreference) settings.findPreference(app.getString(R.string.pref_key_update_only_via_wifi))).setChecked(false);
		((ListPreference) settings.findPreference(app.getString(R.string.pref_key_font_size))).setValueIndex(2);
		((ListPreference) settings.findPreference(app.getString(R.string.pref_key_ui_template))).setValueIndex(1);

		// Index 2 of the font list is big and index 1 of the template list is black, per the order
		// of the preference entries.
		assertFalse(UserPreferences.getUpdateOnlyViaWifiFlag(app));
		assertEquals(app.getString(R.string.font_size_big), UserPreferences.getFontSize(app));
		assertEquals(app.getString(R.string.ui_template_black), UserPreferences.getUITemplate(app));
	}

	@Test
	public void rateAppOpensTheStorePage() {
		DashboardActivity dashboard = startDashboard();
		shadowOf(dashboard).clickMenuItem(R.id.menu_rate_app);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(DSettings.URL_GOOGLE_PLAY), intent.getData());
	}

	@Test
	public void fontSizePreferenceSetsTheRowTextSize() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Joke"));
		// Pairs of font preference and expected text size in pixels: middle gives 18, big gives
		// 21.
		int[] sizes = { R.string.font_size_middle, 18, R.string.font_size_big, 21 };
		for (int i = 0; i < sizes.length; i += 2) {
			UserPreferences.setFontSize(app, app.getString(sizes[i]));
			// Each pass opens a new feed screen, which applies the current font preference.
			LinearLayout row = (LinearLayout) rows(openFeed(R.id.btnDashJokes)).getChildAt(0);
			assertEquals(sizes[i + 1], ((TextView) row.getChildAt(1)).getTextSize(), 0.01f);
		}
	}

	@Test
	public void uiTemplateTonesDashboardAndFeedScreen() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Joke"));
		// Context.getColor needs API level 23 or higher.
		int black = app.getColor(R.color.black_template_tone);
		int white = app.getColor(R.color.white_template_tone);

		UserPreferences.setUITemplate(app, app.getString(R.string.ui_template_black));
		DashboardActivity dashboard = startDashboard();
		// Under the black template, the dashboard's header, body and footer all carry the black
		// tone.
		assertEquals(black, tone(dashboard.findViewById(R.id.Header)));
		assertEquals(black, tone(dashboard.findViewById(R.id.llBody)));
		assertEquals(black, tone(dashboard.findViewById(R.id.Footer)));
		PreferredActivity feed = openFeed(R.id.btnDashJokes);
		assertEquals(black, tone(feed.findViewById(R.id.llHeader)));
		assertEquals(black, tone(feed.findViewById(R.id.llBody)));
		assertEquals(black, tone(feed.findViewById(R.id.llFooter)));
		TextView rowText = (TextView) ((LinearLayout) rows(feed).getChildAt(0)).getChildAt(1);
		// On black, row text is white.
		assertEquals(app.getColor(R.color.color_white), rowText.getCurrentTextColor());

		UserPreferences.setUITemplate(app, app.getString(R.string.ui_template_white));
		feed = openFeed(R.id.btnDashJokes);
		assertEquals(white, tone(feed.findViewById(R.id.llBody)));
		rowText = (TextView) ((LinearLayout) rows(feed).getChildAt(0)).getChildAt(1);
		// On white, row text is black.
		assertEquals(app.getColor(R.color.color_black), rowText.getCurrentTextColor());
		// A dashboard started after the change also uses the white tone.
		assertEquals(white, tone(startDashboard().findViewById(R.id.llBody)));
	}
}
