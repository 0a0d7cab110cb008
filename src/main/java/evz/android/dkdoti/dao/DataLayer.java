/*
 * Keeps a single writable SQLite handle from DataBaseHelper and maps four tables to objects. Urls
 * holds name/url tags, Feeds holds one feed header per url id, FeedsItems holds the items, and
 * Favorites holds saved texts with a rating. Items carry the url id in their feedId column, so
 * insert, update, read and clear all key items by url id. Dates are stored as English text in the
 * "EEE, dd MMM yyyy HH:mm:ss zzz" pattern and parsed back with Utilities.convertStringToDate.
 * Cursors are closed in finally blocks through closeCursor.
 */
package evz.android.dkdoti.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import evz.android.dkdoti.GenericTag;
import evz.android.dkdoti.objects.FavoriteItem;
import evz.android.dkdoti.objects.RSSFeed;
import evz.android.dkdoti.objects.RSSItem;
import evz.android.dkdoti.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

public class DataLayer {

	/**
	 * Null until establishDb opens it, and set back to null by cleanup so that the next call
	 * reopens it.
	 */
	private SQLiteDatabase db;
	private DataBaseHelper dbHelper;
	private String TAG = "DataLayer";

	public DataLayer(Context c) {
		dbHelper = new DataBaseHelper(c);
		establishDb();
	}

	/**
	 * Opens the database only when no handle is held. Every public method except
	 * getRSSFeedIdByUrlId calls this first.
	 */
	private void establishDb() {
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Builds a name-to-url map from every Urls row. The TreeMap keeps the keys sorted by name, and
	 * a repeated name keeps the url of the last row read.
	 */
	public SortedMap<String, String> getGenericTagListForSearch() {
		establishDb();
		Cursor cursor = null;
		SortedMap<String, String> result;
		try {
			result = new TreeMap<String, String>();
			cursor = db.rawQuery("select * from Urls order by name", null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String url = cursor.getString(cursor
							.getColumnIndex("url"));
					result.put(name, url);
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * Writes a Feeds header and then one FeedsItems row per item. The same feed object is returned
	 * whether or not the writes succeed, because exceptions are only logged.
	 */
	public RSSFeed insertRSSFeed(RSSFeed rssFeed, int urlId) {
		establishDb();
		// Changes the default time zone for the whole process before the formatter is built, so
		// the stored times are Moscow times. Any later date code in the app also sees this zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));

		SimpleDateFormat sdfDateTime = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",
				Locale.ENGLISH);
		String rssPubDate = sdfDateTime.format(rssFeed.pubDate);

		try {
			ContentValues values = new ContentValues();
			values.put("title", rssFeed.title);
			values.put("pubDate", rssPubDate);
			values.put("urlId", urlId);
			long result = db.insert("Feeds", null, values);
			// insert returns -1 on failure, so items are written only after the header row exists.
			if (result > 0) {
				for (RSSItem rssItem : rssFeed.items) {
					ContentValues _values = new ContentValues();
					_values.put("feedId", urlId);
					_values.put("title",rssItem.title);
					_values.put("link", rssItem.link);
					// An item with no date of its own is stored with the feed's date.
					String itemPubDate = sdfDateTime.format(rssItem.pubDate != null ? rssItem.pubDate : rssFeed.pubDate);
					_values.put("pubDate",itemPubDate);
					_values.put("guid", rssItem.guid);
					_values.put("desc",rssItem.description);

					long fid = db.insert("FeedsItems", null, _values);
					// Holds the new FeedsItems row id, or -1 if that insert failed.
					rssItem.feedId = fid;
				}
				return rssFeed;
			} else {
				Log.d(TAG, "insertRSSFeed result <= 0");
			}
		} catch (SQLiteConstraintException e) {
			Log.e("TAG", "SQLiteConstraintException: " + e.getMessage());
		} catch (Exception e) {
			Log.e("TAG", "Exception --> " + e);
		}
		return rssFeed;
	}

	/**
	 * Rewrites the Feeds header for urlId, then replaces its items. New items are inserted only
	 * when the update changed a row, a Feeds row for urlId exists, and at least one old item was
	 * deleted. For example, a feed stored with zero items gives cleared = 0, so no new items are
	 * written and rssFeed is still returned.
	 */
	public RSSFeed updateRSSFeed(RSSFeed rssFeed, int urlId) {
		establishDb();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));

		SimpleDateFormat sdfDateTime = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
		String rssPubDate = sdfDateTime.format(rssFeed.pubDate);

		try {
			ContentValues values = new ContentValues();
			values.put("title", rssFeed.title);
			values.put("pubDate", rssPubDate);
			values.put("urlId", urlId);
			long result = db.update("Feeds", values,
					"urlId='" + urlId + "'", null);
			
			if (result > 0) {
				
				int feedId = getRSSFeedIdByUrlId(urlId);
				if (feedId > 0) {
					// Items are deleted by urlId, not by feedId, because urlId is the value stored
					// in their feedId column.
					int cleared = clearRSSItemsByFeedId(urlId);
					Log.d(TAG, "ClearedRSSItems count : " + cleared);
					if (cleared > 0) {
						for (RSSItem rssItem : rssFeed.items) {
							ContentValues _values = new ContentValues();
							_values.put("feedId", urlId);
							_values.put("title",rssItem.title);
							_values.put("link", rssItem.link);
							String itemPubDate = sdfDateTime.format(rssItem.pubDate != null ? rssItem.pubDate : rssFeed.pubDate);
							_values.put("pubDate", itemPubDate);
							_values.put("guid",rssItem.guid);
							_values.put("desc",rssItem.description);

							long fid = db.insert("FeedsItems", null,_values);
							rssItem.feedId = fid;
						}
						return rssFeed;
					}
				}			
			} else {
				Log.d(TAG, "insertRSSFeed result <= 0");
			}
		} catch (SQLiteConstraintException e) {
			Log.e("TAG", "SQLiteConstraintException: " + e.getMessage());
		} catch (Exception e) {
			Log.e("TAG", "Exception --> " + e);
		}
		return rssFeed;
	}

	/**
	 * Loads the Feeds row for urlId that has the highest stored pubDate text, then every item
	 * whose feedId equals urlId. Returns null when there is no row or when any exception is
	 * thrown.
	 */
	public RSSFeed getLatestFeedByUrlId(int urlId) {
		establishDb();
		Cursor cursor = null;
		RSSFeed rssFeed = null;
		try {
			cursor = db.rawQuery("select * from Feeds WHERE urlId=" + urlId
					+ " ORDER BY pubDate DESC LIMIT 1", null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					rssFeed = new RSSFeed();
					rssFeed.title = cursor.getString(cursor
							.getColumnIndex("title"));
					rssFeed.pubDate = Utilities.convertStringToDate(cursor
							.getString(cursor
									.getColumnIndex("pubDate")));
					
					// Closes the header cursor before the variable is reused, so that the finally
					// block only has to close the items cursor.
					cursor.close();
					cursor = db.rawQuery("select * from FeedsItems where feedId="
							+ urlId, null);
					while (cursor.moveToNext()) {
						RSSItem rssItem = new RSSItem();
						rssItem.title = cursor.getString(cursor.getColumnIndex("title"));
						rssItem.description = cursor.getString(cursor.getColumnIndex("desc"));
						rssItem.guid = cursor.getString(cursor.getColumnIndex("guid"));
						rssItem.link = cursor.getString(cursor.getColumnIndex("link"));
						rssItem.pubDate = Utilities.convertStringToDate(cursor.getString(cursor.getColumnIndex("pubDate")));
						rssItem.feedId = cursor.getLong(cursor.getColumnIndex("feedId"));

						rssFeed.items.add(rssItem);
					}
				}
				return rssFeed;
			}
		} catch (Exception e) {
			return null;
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Always returns a non-null feed. If no row has this _id, the title and pubDate stay unset.
	 * Items are not loaded.
	 */
	public RSSFeed getRSSFeedById(long id) {
		establishDb();
		Cursor cursor = null;
		RSSFeed rssFeed;
		try {
			rssFeed = new RSSFeed();
			cursor = db.rawQuery("select * from Feeds WHERE _id=" + id, null);
			if (cursor.moveToFirst()) {
				rssFeed.title = cursor.getString(cursor.getColumnIndex("title"));
				rssFeed.pubDate = Utilities.convertStringToDate(cursor
						.getString(cursor.getColumnIndex("pubDate")));
			}
		} finally {
			closeCursor(cursor);
		}
		return rssFeed;
	}

	/**
	 * Matches the url through a bound parameter, takes the first matching row, and returns null
	 * when nothing matches.
	 */
	@SuppressWarnings("resource")
	public GenericTag getGenericTagByUrl(String tagUrl) {
		establishDb();
		Cursor cursor = null;
		GenericTag gt = null;
		try {
			cursor = db.rawQuery("select * from Urls WHERE url=?",
					new String[] { String.valueOf(tagUrl) });
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String url = cursor.getString(cursor
						.getColumnIndex("url"));
				gt = new GenericTag(name, url, id);
			}
			return gt;
		} finally {
			closeCursor(cursor);
		}
	}
	
	/**
	 * Same lookup as getGenericTagByUrl, but matching on name.
	 */
	@SuppressWarnings("resource")
	public GenericTag getGenericTagByName(String name) {
		establishDb();
		Cursor cursor = null;
		GenericTag gt = null;
		try {
			cursor = db.rawQuery("select * from Urls WHERE name=?",
					new String[] { String.valueOf(name) });
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String tagName = cursor.getString(cursor
						.getColumnIndex("name"));
				String url = cursor.getString(cursor
						.getColumnIndex("url"));
				gt = new GenericTag(tagName, url, id);
			}
			return gt;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Matches the FeedsItems row _id, whatever the parameter is called, and returns null when
	 * absent. The feedId it sets on the item is the column value, which is the url id, not the row
	 * id.
	 */
	public RSSItem getRSSItemById(long feedId) {
		establishDb();
		Cursor cursor = null;
		RSSItem rssItem = null;
		try {
			cursor = db.rawQuery("select * from FeedsItems"
					+ " WHERE _id=" + feedId, null);
			if (cursor.moveToFirst()) {
				rssItem = new RSSItem();
				rssItem.title = cursor.getString(cursor.getColumnIndex("title"));
				rssItem.description = cursor.getString(cursor.getColumnIndex("desc"));
				rssItem.guid = cursor.getString(cursor.getColumnIndex("guid"));
				rssItem.link = cursor.getString(cursor.getColumnIndex("link"));
				rssItem.pubDate = Utilities.convertStringToDate(cursor
						.getString(cursor.getColumnIndex("pubDate")));
				rssItem.feedId = cursor.getLong(cursor.getColumnIndex("feedId"));
			}
		} finally {
			closeCursor(cursor);
		}
		return rssItem;
	}

	/**
	 * Returns the number of item rows deleted, which is 0 when none matched.
	 */
	public int clearRSSItemsByFeedId(int feedId) {
		establishDb();
		return db.delete("FeedsItems",
				"feedId=" + feedId, null);
	}

	/**
	 * Does not call establishDb, so it depends on the handle already being open, as it is when
	 * called from updateRSSFeed. Returns the first matching _id, or -1 when there is none.
	 */
	public int getRSSFeedIdByUrlId(int urlId) {
		Cursor cursor = null;
		int result = -1;
		try {
			cursor = db.rawQuery("select * from Feeds WHERE urlId="
					+ urlId, null);
			if (cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex("_id"));
			} else {
				Log.d(TAG, "getRSSFeedIdByUrlId : result -1");
			}
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * Each new favorite gets rating 1. Returns the new row id, or -1 if the insert failed or
	 * threw.
	 */
	public long addToFavorites(String desc) {
		establishDb();
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("desc", desc);
			values.put("rating", 1);
			result = db.insert("Favorites", null, values);
		} catch (Exception e) {
			Log.e(TAG, "Exception --> " + e);
		}
		return result;
	}

	/**
	 * Returns the number of rows deleted, or -1 if the delete threw.
	 */
	public int removeFromFavorites(int favId) {
		establishDb();
		int result = -1;
		try {
			result = db.delete("Favorites", "_id=" + favId, null);
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * A null where clause deletes every row. Returns the count, or -1 on an exception.
	 */
	public int cleanFavorites() {
		establishDb();
		int result = -1;
		try {
			result = db.delete("Favorites", null, null);
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * Returns the favorites in _id order. The list is empty when the table is empty, and null if
	 * reading throws.
	 */
	public List<FavoriteItem> getFavorites() {
		establishDb();
		Cursor cursor = null;
		List<FavoriteItem> l;
		FavoriteItem favItem;
		try {
			l = new ArrayList<FavoriteItem>();
			cursor = db.rawQuery("select * from Favorites ORDER BY _id", null);

			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String desc = cursor.getString(cursor
						.getColumnIndex("desc"));
				int rating = cursor.getInt(cursor
						.getColumnIndex("rating"));

				favItem = new FavoriteItem(id, desc, rating);
				l.add(favItem);
			}
		} catch (Exception e) {
			return null;
		} finally {
			closeCursor(cursor);
		}
		return l;
	}

	/**
	 * Safe to call with null or an already closed cursor.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Closes the handle and clears it so a later call reopens the database. DKdotiApp calls this
	 * from onTerminate.
	 */
	public void cleanup() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}
}
