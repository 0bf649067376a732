/*
 * Opens the region SQLite database and builds it once from a bundled asset script. Android calls
 * onCreate only when the database file does not exist yet; it reads the script line by line and
 * executes each line that is not blank or a comment. open must be called before getDatabase
 * returns anything but null, and openDatabase does the same as open.
 */
package com.norbenex.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Region database (tables province and city, names as GBK blobs in column 2). It is built on
 * first open from the SQL script assets/area.sql, one statement per line.
 */
public class AreaDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "area.db";
	private static final String SCRIPT = "area.sql";

	private final Context context;
	private SQLiteDatabase database;

	public AreaDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Each kept line goes to execSQL on its own, so every line must hold one complete
			// statement.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(SCRIPT), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("--")) {
						db.execSQL(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// onCreate cannot throw IOException, so the error is rethrown unchecked and creating
			// the database fails with it.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		database = getWritableDatabase();
	}

	public void openDatabase() {
		open();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
