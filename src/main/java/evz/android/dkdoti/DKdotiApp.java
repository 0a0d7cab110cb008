/*
 * Prepares the app's SQLite database at startup and then creates one DataLayer that the rest of
 * the app reaches through getDataLayer, which returns null until init has run. The application
 * object also carries a flag that screens can set and read to signal that their UI needs
 * refreshing.
 */
package evz.android.dkdoti;

import android.app.Application;
import android.database.SQLException;

import evz.android.dkdoti.dao.DataBaseHelper;
import evz.android.dkdoti.dao.DataLayer;

import java.io.IOException;

public class DKdotiApp extends Application {

	private DataLayer dl;
	private boolean isUiRefreshIsNeeded;

	@Override
	public void onCreate() {
		init();
	}

	public void init() {
		appInitialization();
		dl = new DataLayer(this);
	}

	@Override
	public void onTerminate() {
		cleanUpDb();
	}

	/**
	 * The database is first created through DataBaseHelper, then opened once to check that it is
	 * usable; the helper is closed after each step. An IOException becomes an Error, which stops
	 * startup before the DataLayer exists.
	 */
	private void appInitialization() {
		DataBaseHelper myDbHelper = new DataBaseHelper(DKdotiApp.this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} finally {
			myDbHelper.close();
		}

		try {
			myDbHelper.openDataBase();
			myDbHelper.close();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	public DataLayer getDataLayer() {
		return dl;
	}

	public void cleanUpDb() {
		if (dl != null) {
			dl.cleanup();
		}
	}

	public boolean isUiRefreshIsNeeded() {
		return isUiRefreshIsNeeded;
	}

	public void setUiRefreshIsNeeded(boolean isUiRefreshIsNeeded) {
		this.isUiRefreshIsNeeded = isUiRefreshIsNeeded;
	}
	
	
}
