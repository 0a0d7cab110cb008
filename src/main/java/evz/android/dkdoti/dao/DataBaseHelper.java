package evz.android.dkdoti.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the app's database. On first start createDataBase builds it from the schema and theme
 * list shipped in assets; later starts find it in place.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dkdoti.db";
	private static final String DB_SCRIPT = "dkdoti.sql";

	private Context context;
	private String script;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public void createDataBase() throws IOException {
		InputStream in = context.getAssets().open(DB_SCRIPT);
		try {
			script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
		// Runs onCreate, with the script read above, only when the database does not exist yet.
		getWritableDatabase();
	}

	public void openDataBase() {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : script.split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
