/*
 * Serves calendar URIs from an in-memory SQLite database, with the first path segment of each URI
 * naming the table. It holds three tables: calendars, events and reminders. onCreate must run
 * before any query, insert or delete, because it makes the database they all use.
 */
package com.zenvetia.ehr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zenvetia.core.sync.StubProvider;

/** The device's calendar, as far as the reminders use it: its calendars, events and their alarms. */
public class DeviceCalendar extends StubProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes the database in memory, so its rows last only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, account_name TEXT, account_type TEXT,"
                + " calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT, canOrganizerRespond INTEGER)");
        // AUTOINCREMENT means the id of a deleted event is never handed out again.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The table comes from the first path segment; grouping and having are not supported.
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        // db.insert returns -1 on failure, which becomes null. Otherwise the query is dropped and
        // the id appended, so events?x=1 with row 7 comes back as events/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    /** An event goes with its alarms. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int deleted = db.delete(uri.getPathSegments().get(0), selection, args);
        // This runs after every delete, whatever the table. Reminders whose event is gone are
        // removed too, but the count returned covers only the first table.
        db.delete("reminders", "event_id NOT IN (SELECT _id FROM events)", null);
        return deleted;
    }
}
