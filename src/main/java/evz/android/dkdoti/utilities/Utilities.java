package evz.android.dkdoti.utilities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import evz.android.dkdoti.DSettings;
import evz.android.dkdoti.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Helpers shared by the screens and loaders: dates, network, sharing and error reporting.
 */
public class Utilities {

	private static final String TAG = "Utilities";

	/**
	 * A stored feed published longer ago than this is downloaded again.
	 */
	private static final long FEED_MAX_AGE = 24 * 60 * 60 * 1000L;

	/**
	 * Reads RSS dates and the dates DataLayer writes. Returns null when the text does not parse.
	 */
	public static Date convertStringToDate(String date) {
		try {
			return new SimpleDateFormat(DSettings.DATE_FORMAT, Locale.ENGLISH).parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "Unparseable date: " + date);
			return null;
		}
	}

	/**
	 * True when the feed was published more than a day ago, or its date is unknown.
	 */
	public static boolean isDownloadNeeded(Date pubDate) {
		return pubDate == null || System.currentTimeMillis() - pubDate.getTime() > FEED_MAX_AGE;
	}

	/**
	 * A connected network counts; with the "update only via wifi" preference on, only wifi does.
	 */
	public static boolean isNetworkConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return !UserPreferences.getUpdateOnlyViaWifiFlag(context)
				|| info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Returns the body of the response, or null when it cannot be fetched.
	 */
	public static String getDataFromURL(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(DSettings.CONNECTION_TIME_OUT);
			connection.setReadTimeout(DSettings.CONNECTION_TIME_OUT);
			InputStream in = connection.getInputStream();
			try {
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Download failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static void broadcastUnexpectedException(Context context) {
		context.sendBroadcast(new Intent(DSettings.INTENT_UNEXPECTED_ERROR_ACTION));
	}

	public static void share(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static void setClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
	}
}
