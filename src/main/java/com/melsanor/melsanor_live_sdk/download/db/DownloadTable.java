/*
 * Keeps download parts in an SQLite table, one row per part, keyed by the download's tag and the
 * part's id. Writes go through the writable database. Reads go through one query helper that
 * returns the rows in ascending id order as ThreadInfo objects. Rows stay until they are deleted
 * by tag, by tag and URI suffix, or all at once.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of download parts (ThreadInfo), one row a part.
 */
public class DownloadTable extends BaseDao<ThreadInfo> {

    private static final String TABLE = "thread_info";

    public DownloadTable(Context context) {
        super(context);
    }

    static void createTable(SQLiteDatabase db) {
        // _id is the row key. id is the part number inside a download and is not unique on its
        // own, so lookups pair it with tag.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, tag TEXT, uri TEXT, start INTEGER, end INTEGER, finished INTEGER)");
    }

    static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    public void saveThreadInfo(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("tag", info.getTag());
        values.put("uri", info.getUri());
        values.put("start", info.getStart());
        values.put("end", info.getEnd());
        values.put("finished", info.getFinished());
        // Always inserts a new row, so saving the same tag and id twice leaves two rows; exists
        // tells whether one is already there.
        getWritableDb().insert(TABLE, null, values);
    }

    public void deleteThreads(String tag) {
        getWritableDb().delete(TABLE, "tag = ?", new String[]{tag});
    }

    public void clear() {
        getWritableDb().delete(TABLE, null, null);
    }

    public void updateFinished(String tag, int threadId, long finished) {
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        // Only the finished count changes, and every row matching both tag and id gets the value.
        getWritableDb().update(TABLE, values, "tag = ? AND id = ?", new String[]{tag, String.valueOf(threadId)});
    }

    /** Deletes the parts of tag whose uri ends with name. */
    public void deleteThread(String tag, String name) {
        getWritableDb().delete(TABLE, "tag = ? AND uri LIKE ?", new String[]{tag, "%" + name});
    }

    public List<ThreadInfo> getThreads(String tag) {
        return query("tag = ?", new String[]{tag});
    }

    public List<ThreadInfo> getAllThreads() {
        return query(null, null);
    }

    public boolean exists(String tag, int threadId) {
        return !query("tag = ? AND id = ?", new String[]{tag, String.valueOf(threadId)}).isEmpty();
    }

    private List<ThreadInfo> query(String selection, String[] args) {
        List<ThreadInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDb().query(TABLE, new String[]{"id", "tag", "uri", "start", "end", "finished"},
                selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: id, tag, uri, start, end, finished.
                list.add(new ThreadInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
