/*
 * Checks what users do with rows and lists: the long-press menu on feed and favourite rows, the
 * favourites screen with removal and clearing, the themes screen that opens a theme by button or
 * by typed name, and the home image on each screen. Row actions go through longPressAndChoose, and
 * results are read from the clipboard, toasts, dialogs, started intents and DataLayer.
 */
package evz.android.dkdoti;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import evz.android.dkdoti.objects.FavoriteItem;
import evz.android.dkdoti.ui.DashboardActivity;
import evz.android.dkdoti.ui.FavoritesActivity;
import evz.android.dkdoti.ui.PreferredActivity;
import evz.android.dkdoti.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RowMenuFavoritesThemesTest extends AppTestBase {

	/**
	 * The menu item carries only an id, so the row acted on must come from the row whose menu was
	 * opened just before.
	 */
	private static void longPressAndChoose(Activity activity, LinearLayout row, int itemId) {
		activity.openContextMenu(row);
		activity.onContextItemSelected(new RoboMenuItem(itemId));
		activity.closeContextMenu();
		// Idling lets the dialogs, toasts and row rebuilds set off by the choice take place.
		idle();
	}

	@Test
	public void feedRowMenuSharesCopiesAndAddsToFavorites() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Joke"));
		PreferredActivity feed = openFeed(R.id.btnDashJokes);
		LinearLayout row = (LinearLayout) rows(feed).getChildAt(0);

		longPressAndChoose(feed, row, R.id.share);
		Intent chooser = shadowOf(feed).getNextStartedActivity();
		// Share wraps a send intent in a chooser; the subject is the app name and the text is the
		// row's text without markup.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Joke text", send.getStringExtra(Intent.EXTRA_TEXT));

		longPressAndChoose(feed, row, R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the same plain text on the clipboard.
		assertEquals("Joke text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		longPressAndChoose(feed, row, R.id.addToFavorites);
		// Adding a favourite shows a toast and stores the plain row text.
		assertEquals(app.getString(R.string.msg_added_to_favorites), ShadowToast.getTextOfLatestToast());
		List<FavoriteItem> favorites = app.getDataLayer().getFavorites();
		assertEquals(1, favorites.size());
		assertEquals("Joke text", favorites.get(0).getDesc());
	}

	@Test
	public void favoritesListRemoveAndClearAll() {
		// Three favourites, listed in the order added.
		app.getDataLayer().addToFavorites("One");
		app.getDataLayer().addToFavorites("Two");
		app.getDataLayer().addToFavorites("Three");
		FavoritesActivity favorites = start(FavoritesActivity.class, new Intent(app, FavoritesActivity.class));
		assertEquals(app.getString(R.string.btn_title_favorites),
				((TextView) favorites.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertEquals(3, rows(favorites).getChildCount());

		// Removing the middle row rebuilds the list, so Three moves up to index 1.
		longPressAndChoose(favorites, (LinearLayout) rows(favorites).getChildAt(1), R.id.removeFromFavorites);
		assertEquals(2, rows(favorites).getChildCount());
		assertEquals("Three", text((LinearLayout) rows(favorites).getChildAt(1), 0));

		longPressAndChoose(favorites, (LinearLayout) rows(favorites).getChildAt(0), R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("One", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Clear all empties the Favorites table and shows the no-favorites dialog; its OK finishes
		// the screen.
		longPressAndChoose(favorites, (LinearLayout) rows(favorites).getChildAt(0), R.id.clearAllFavorites);
		assertEquals(0, app.getDataLayer().getFavorites().size());
		assertEquals(app.getString(R.string.msg_no_favorites), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(favorites.isFinishing());
	}

	@Test
	public void favoritesWithNoneShowsTheInfoDialog() {
		start(FavoritesActivity.class, new Intent(app, FavoritesActivity.class));
		// With no favourites stored, the screen opens straight into the info dialog.
		assertEquals(app.getString(R.string.msg_no_favorites), dialogMessage());
	}

	@Test
	public void themesListAndOpenByButtonOrByName() throws Exception {
		// The animals theme's URL from the shipped theme list.
		serve("http://www.anekdot.ru/rss/tag/animals.xml", rss("Animals feed", rssDate(0), "Parrot", "Dog"));
		SearchActivity search = start(SearchActivity.class, new Intent(app, SearchActivity.class));
		LinearLayout list = search.findViewById(R.id.llSearchAllAvailableTags);
		// The tag list and the autocomplete adapter both hold the four shipped themes.
		assertEquals(4, list.getChildCount());
		assertEquals(4, ((android.widget.AutoCompleteTextView) search.findViewById(R.id.etSearch)).getAdapter().getCount());
		LinearLayout first = (LinearLayout) list.getChildAt(0);
		assertEquals("Animals", text(first, 0));

		((Button) first.findViewById(R.id.btnSearchDataLine)).performClick();
		// The feed screen takes its header title from the theme's name.
		PreferredActivity feed = start(PreferredActivity.class, shadowOf(search).getNextStartedActivity());
		assertEquals("Animals", ((TextView) feed.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertEquals(2, rows(feed).getChildCount());

		TextView field = search.findViewById(R.id.etSearch);
		field.setText("Family");
		search.findViewById(R.id.btnSearchAccept).performClick();
		// An exact theme name starts the feed screen with a GenericTag, as the "gTag" extra,
		// carrying that theme's URL.
		GenericTag family = (GenericTag) shadowOf(search).getNextStartedActivity().getSerializableExtra("gTag");
		assertEquals("http://www.anekdot.ru/rss/tag/family.xml", family.getUrl());

		field.setText("No such theme");
		// An unknown name starts no screen.
		search.findViewById(R.id.btnSearchAccept).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());

		field.setText("");
		// Empty input shows the missing-theme dialog instead.
		search.findViewById(R.id.btnSearchAccept).performClick();
		assertEquals(app.getString(R.string.msg_missing_theme), dialogMessage());
	}

	@Test
	public void themesScreenClosedWhileLoadingAddsNoRows() {
		ActivityController<SearchActivity> screen = Robolectric
				.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).create().start().resume();
		// The screen is destroyed before idle, so the theme load finishes afterwards and must add
		// no rows.
		screen.pause().stop().destroy();
		idle();
		assertEquals(0, ((LinearLayout) screen.get().findViewById(R.id.llSearchAllAvailableTags)).getChildCount());
	}

	@Test
	public void homeImageReturnsToTheDashboard() throws Exception {
		serve(DSettings.URL_DAILY_KDOTS, rss("Feed", rssDate(0), "Joke"));
		app.getDataLayer().addToFavorites("One");
		// The feed, favourites and themes screens are checked alike: each one's home image must
		// start DashboardActivity.
		Activity[] screens = { openFeed(R.id.btnDashJokes),
				start(FavoritesActivity.class, new Intent(app, FavoritesActivity.class)),
				start(SearchActivity.class, new Intent(app, SearchActivity.class)) };
		for (Activity screen : screens) {
			screen.findViewById(R.id.imgHome).performClick();
			assertEquals(DashboardActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
