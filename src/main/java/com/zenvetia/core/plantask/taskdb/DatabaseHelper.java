/*
 * Gives the plan task code its SQLite database. The framework calls onCreate once, when the
 * database file does not yet exist, and the table is created there.
 */
package com.zenvetia.core.plantask.taskdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the plan task database, which holds the single {@value PlanTask#TABLE_NAME} table.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "plan_task.db";
    /**
     * Raising this number makes the framework call onUpgrade the next time an older file is
     * opened.
     */
    private static final int DB_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PlanTask.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(PlanTask.SQL_CREATE_TABLE);
    }
}
