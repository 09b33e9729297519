/*
 * Keeps phone positions in a one-table SQLite database. getAllUnReported reads every row whose
 * reported flag is 0 into LocationRecord objects, and updateToReported sets that flag to 1 for the
 * records it is given. Rows are not deleted here, and the shown code never clears the flag once it
 * is set.
 */
package com.zenvetia.ehr.anticheat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 防作弊业务数据库: the phone positions kept until SyncLocationTask has reported them.
 */
public class BizDao {

    static final String DB_NAME = "ehr_biz.db";
    static final int DB_VERSION = 1;
    static final String TABLE_LOCATION_RECORD = "location_record";

    private final SQLiteOpenHelper mHelper;

    public BizDao(Context context) {
        // Uses the application context so the helper does not hold the caller. The file is opened
        // on the first database call, and onCreate runs only when the file does not yet exist.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_LOCATION_RECORD + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "account TEXT, "
                        + "time_str TEXT, "
                        + "longitude REAL, "
                        + "latitude REAL, "
                        + "is_mock INTEGER NOT NULL DEFAULT 0, "
                        + "mock_reason TEXT, "
                        + "reported INTEGER NOT NULL DEFAULT 0)");
            }

            // Called only when DB_VERSION is higher than the version stored in the file. It
            // changes nothing, so columns added to onCreate reach only new databases.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Every record not yet reported, oldest first.
     */
    public List<LocationRecord> getAllUnReported() {
        List<LocationRecord> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // _id is AUTOINCREMENT and keeps growing, so ordering by it returns rows in insertion
        // order.
        Cursor cursor = db.query(TABLE_LOCATION_RECORD, null, "reported = ?", new String[]{"0"},
                null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                LocationRecord record = new LocationRecord();
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                record.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                record.setTimeStr(cursor.getString(cursor.getColumnIndexOrThrow("time_str")));
                record.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                record.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                // is_mock holds 0 or 1, and any non-zero value reads as true.
                record.setMock(cursor.getInt(cursor.getColumnIndexOrThrow("is_mock")) != 0);
                record.setMockReason(cursor.getString(cursor.getColumnIndexOrThrow("mock_reason")));
                // Only rows with reported = 0 were selected.
                record.setReported(false);
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Marks the given records reported and returns how many rows changed.
     */
    public int updateToReported(List<LocationRecord> list) {
        // Returns before opening the database.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int affected = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("reported", 1);
        // Without setTransactionSuccessful, endTransaction rolls back every update, so either all
        // rows change or none do.
        db.beginTransaction();
        try {
            for (LocationRecord record : list) {
                // An id with no row adds 0, so the count can be smaller than the list. Example:
                // three records, one already deleted, gives 2.
                affected += db.update(TABLE_LOCATION_RECORD, values, "_id = ?",
                        new String[]{String.valueOf(record.getId())});
                record.setReported(true);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return affected;
    }
}
