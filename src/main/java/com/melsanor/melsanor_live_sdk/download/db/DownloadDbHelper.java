/*
 * Opens the download.db SQLite database at schema version 2 and hands table creation and removal
 * to DownloadTable.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME		= "download.db";
	private static final int 	DB_VERSION	= 2;

	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	void createTables(SQLiteDatabase db) {
		DownloadTable.createTable(db);
	}

	void dropTables(SQLiteDatabase db) {
		DownloadTable.dropTable(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped before it is created again, so any saved download progress is
		// discarded whenever the version rises.
		dropTables(db);
		createTables(db);
	}
}
