/*
 * Checks a fresh start end to end: the database built from the shipped script holds the four
 * themes, the dashboard shows its six buttons with their titles, and the disclaimer dialog appears
 * on the first dashboard start only.
 */
package evz.android.dkdoti;

import android.widget.Button;

import evz.android.dkdoti.ui.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.SortedMap;

import static org.junit.Assert.assertEquals;

public class AppStartTest extends AppTestBase {

	@Test
	public void firstStartCreatesDatabaseShowsDashboardAndDisclaimerOnce() {
		// The map is sorted by key, so comparing its key list in iteration order also checks the
		// ordering.
		SortedMap<String, String> themes = app.getDataLayer().getGenericTagListForSearch();
		assertEquals(Arrays.asList("Animals", "Family", "Sport", "Work"), Arrays.asList(themes.keySet().toArray()));
		assertEquals("http://www.anekdot.ru/rss/tag/animals.xml", themes.get("Animals"));

		DashboardActivity dashboard = startDashboard();
		int[] buttons = { R.id.btnDashJokes, R.id.btnDashStories, R.id.btnDashAphorisms,
				R.id.btnDashPoems, R.id.btnDashThemes, R.id.btnDashFavorites };
		int[] titles = { R.string.btn_title_jokes, R.string.btn_title_strories, R.string.btn_title_aphorisms,
				R.string.btn_title_poems, R.string.btn_title_jokes_themes, R.string.btn_title_favorites };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(app.getString(titles[i]), ((Button) dashboard.findViewById(buttons[i])).getText().toString());
		}
		// The disclaimer is the only dialog shown so far.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(app.getString(R.string.msg_disclaimer),
				dialogMessage());

		// Shown dialogs are counted over the whole test, so a count still at 1 after this second
		// start proves the disclaimer is not shown again.
		startDashboard();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
