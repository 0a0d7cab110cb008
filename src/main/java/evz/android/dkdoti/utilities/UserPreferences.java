package evz.android.dkdoti.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import evz.android.dkdoti.R;

/**
 * This class is responsible for saving and reading all the user preferences
 * using {@link SharedPreferences}.
 * 
 */
public class UserPreferences {
	// The name of the file.
	public static final String PREFS_NAME = "da_prefs";

	/**
	 * Get if feed updates are only allowed via WiFi connectivity.
	 * <p>
	 * Getter for the flag.
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @return true if updates are only allowed via WiFi, false otherwise
	 */
	public static boolean getUpdateOnlyViaWifiFlag(Context context) {
		// Every accessor uses the same private file. Keys come from string resources,
		// so changing a key resource orphans values already stored.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so updates stay WiFi-only until the user changes this.
		return prefs.getBoolean(
				context.getString(R.string.pref_key_update_only_via_wifi),
				true);
	}

	/**
	 * Set the flag that indicates if feed updates are only allowed via WiFi.
	 * <p>
	 * Setter for the flag
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @param newValue
	 *            the flag
	 */
	public static void setUpdateOnlyViaWifiFlag(Context context, boolean newValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean(
				context.getString(R.string.pref_key_update_only_via_wifi),
				newValue);
		// commit() writes synchronously on the calling thread, and its success result is ignored.
		prefsEditor.commit();
	}

	/**
	 * Checks if first application load occurs.
	 * <p>
	 * Getter for flag
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @return true if it is the first load, false otherwise
	 */
	public static boolean getIsFirstLoadFlag(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key counts as a first load; it stays true until setIsFirstLoadFlag stores
		// false.
		return prefs.getBoolean(
				context.getString(R.string.pref_key_is_first_load), true);
	}

	/**
	 * Set the flag that indicates if first application load occurs
	 * <p>
	 * Setter for flag
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @param newValue
	 *            the flag
	 */
	public static void setIsFirstLoadFlag(Context context, boolean newValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean(
				context.getString(R.string.pref_key_is_first_load), newValue);
		prefsEditor.commit();
	}

	/**
	 * Get user prefered application font size
	 * <p>
	 * Getter for the value
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @return the font size
	 */
	public static String getFontSize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default small string is what calculateUserPreferredFontSize maps to 15.
		return prefs.getString(
				context.getString(R.string.pref_key_font_size),
				context.getString(R.string.font_size_small));
	}

	/**
	 * Set user prefered application font size
	 * <p>
	 * Setter for the value
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @param newValue
	 *            the font size
	 */
	public static void setFontSize(Context context, String newValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		// The value is stored as given without checking. Only the small and middle strings give 15
		// or 18; anything else renders at 21.
		prefsEditor.putString(context.getString(R.string.pref_key_font_size),
				newValue);
		prefsEditor.commit();
	}

	/**
	 * Get user prefered application ui template
	 * <p>
	 * Getter for the value
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @return the ui template
	 */
	public static String getUITemplate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Falls back to the white template when nothing has been stored.
		return prefs.getString(context.getString(R.string.pref_key_ui_template),
		context.getString(R.string.ui_template_white));
	}

	/**
	 * Set user prefered  application ui template
	 * <p>
	 * Setter for the value
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @param newValue
	 *            the ui template
	 */
	public static void setUITemplate(Context context, String newValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putString(
				context.getString(R.string.pref_key_ui_template), newValue);
		prefsEditor.commit();
	}
}
