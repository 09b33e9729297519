/*
 * Exposes the REMINDING_TASK_ENTITY table through a content provider and derives a one-row status
 * message from it. Requests to the remind URI read, insert into or delete from the table directly.
 * The remind/status URI instead runs a chain of time-window queries against the current clock and
 * returns a single-column MatrixCursor holding the matching text. Inserts and deletes notify
 * status observers so they can requery. All table access goes through the DaoSession that onCreate
 * stores in a static field.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.RemindingTaskEntityDao;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindingTaskProvider extends ContentProvider {

    private static final String logTag = RemindingTaskProvider.class.getSimpleName();
    /**
     * Formats start times as the hour without a leading zero and two-digit minutes in the default
     * time zone, so a start at 09:05 renders as "9:05". SimpleDateFormat is not thread-safe, which
     * is why its use below is synchronized.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
    /**
     * Default column list for the internal status queries. They only test for rows or read the
     * start time, so one column is enough.
     */
    private static final String[] projection = new String[] { RemindingTaskEntityDao.Properties.CourseStartTime.columnName };
    /**
     * Ascending start time puts the earliest upcoming task first in queryNextTask.
     */
    private static String sortOrder = RemindingTaskEntityDao.Properties.CourseStartTime.columnName + " ASC";
    /**
     * Public and static, so every instance shares it, and it stays null until onCreate runs.
     */
    public static DaoSession daoSession;

    public static final Uri CONTENT_URI;
    public static final Uri STATUS_URI;

    /**
     * Maps the path "remind" to TABLE_URI and "remind/status" to STATUS_URI_CODE. Any other URI
     * gives NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    private static final int TABLE_URI = 0;
    private static final int STATUS_URI_CODE = 1;
    private static final String startColumn;
    private static final String endColumn;

    static {
        CONTENT_URI = Uri.parse("content://com.zenvetia.staffapp.ui.main.RemindingTaskProvider/remind");
        STATUS_URI = Uri.parse("content://com.zenvetia.staffapp.ui.main.RemindingTaskProvider/remind/status");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zenvetia.staffapp.ui.main.RemindingTaskProvider", "remind", TABLE_URI);
        uriMatcher.addURI("com.zenvetia.staffapp.ui.main.RemindingTaskProvider", "remind/status", STATUS_URI_CODE);

        // Column names come from the DAO's property definitions, so the SQL conditions below stay
        // in step with the entity's schema.
        startColumn = RemindingTaskEntityDao.Properties.CourseStartTime.columnName;
        endColumn = RemindingTaskEntityDao.Properties.CourseEndTime.columnName;
    }

    @Override
    public boolean onCreate() {
        daoSession = DaoUtil.getDaoSession(getContext());
        Log.d(logTag, "Content Provider started: " + CONTENT_URI);
        return true;
    }

    /**
     * Every query, insert and delete reaches SQLite through here, so any use before onCreate fails
     * with IllegalStateException rather than a null dereference.
     */
    protected SQLiteDatabase getDatabase() {
        if (daoSession == null) {
            throw new IllegalStateException("DaoSession must be set during content provider is active");
        }
        return daoSession.getDatabase();
    }

    /**
     * The projection and sortOrder parameters shadow the static fields of the same name, so table
     * queries use exactly what the caller passes. Unknown URIs throw IllegalArgumentException.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case TABLE_URI:
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("REMINDING_TASK_ENTITY");
                // There is no grouping or having clause, and the caller's selection and
                // selectionArgs become the WHERE clause.
                cursor = queryBuilder.query(getDatabase(), projection, selection, selectionArgs, null ,
                        null, sortOrder);
                break;
            case STATUS_URI_CODE:
                cursor = buildStatusCursor();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursor;
    }

    /**
     * Picks exactly one message by testing, in order: an empty table, a task running now, the
     * earliest task starting later, and any task already ended. Time columns are compared as epoch
     * milliseconds against System.currentTimeMillis.
     */
    private Cursor buildStatusCursor() {
        String statusColumnName = "task_status";
        final MatrixCursor matrixCursor = new MatrixCursor(new String[] { statusColumnName });
        if (isTaskTableEmpty()) {
            matrixCursor.addRow(new Object[] { "今天没有排课\n好好休息哦！" });
        } else {
            // A single clock reading serves all three checks, so they agree about the same
            // instant.
            long now = System.currentTimeMillis();
            // In progress means start <= now <= end with both bounds inclusive, so a task exactly
            // at its end time still counts as running.
            if (isTaskInProgress(now)) {
                matrixCursor.addRow(new Object[] { "您有课正在进行中\n去听讲" });
            } else {
                Cursor upCursor = queryNextTask(now);
                // The upcoming check comes before the ended check, so a day with finished and
                // future tasks reports the next start time. For example, with one task ending at
                // 10:00 and another starting at 14:30, a check at 12:00 produces a message naming
                // "14:30".
                if(upCursor != null && upCursor.getCount() > 0) {
                    upCursor.moveToFirst();
                    long startTime = upCursor.getLong(upCursor.getColumnIndex(startColumn));
                    Date time = new Date(startTime);
                    String timeText;
                    synchronized (timeFormat) {
                        timeText = timeFormat.format(time);
                    }
                    matrixCursor.addRow(new Object[] { "您" + timeText + "有课\n请及时来听课哦" });
                } else if(isAllTasksEnded(now)) {
                    matrixCursor.addRow(new Object[] { "您今天的课程都已经结束" });
                } else {
                    matrixCursor.addRow(new Object[] { "今天没有排课\n好好休息哦！" });
                }
                // queryNextTask hands back an open cursor, so it is closed here once the start
                // time has been read.
                if (upCursor != null) {
                    upCursor.close();
                }
            }
        }
        return matrixCursor;
    }

    private boolean isTaskTableEmpty() {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("REMINDING_TASK_ENTITY");
        return !hasRows(queryBuilder.query(getDatabase(), projection, null, null, null, null, null));
    }

    /** Whether the query found a row; the cursor is closed either way. */
    private static boolean hasRows(Cursor cursor) {
        boolean found = cursor != null && cursor.getCount() != 0;
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    private Cursor queryNextTask(long currentTime) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("REMINDING_TASK_ENTITY");
        // The comparison is strict, so a task starting exactly now is not upcoming;
        // isTaskInProgress has already matched it.
        queryBuilder.appendWhere(currentTime + " < " + startColumn);
        return queryBuilder.query(getDatabase(), projection, null, null, null, null,
                sortOrder);
    }

    private boolean isTaskInProgress(long currentTime) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("REMINDING_TASK_ENTITY");
        queryBuilder.appendWhere(currentTime + " >= " + startColumn + " AND " + currentTime
                + " <= " + endColumn);
        return hasRows(queryBuilder.query(getDatabase(), projection, null, null, null, null, null));
    }

    private boolean isAllTasksEnded(long currentTime) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("REMINDING_TASK_ENTITY");
        // True if at least one task has ended, not necessarily all of them. buildStatusCursor only
        // reaches this after ruling out running and upcoming tasks, so at that point the two
        // coincide.
        queryBuilder.appendWhere(currentTime + " > " + endColumn);
        return hasRows(queryBuilder.query(getDatabase(), projection, null, null, null, null, null));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        if (uriMatcher.match(url) != 0) {
            throw new IllegalArgumentException("Cannot insert into URI: " + url);
        }
        // The caller's values are copied into a fresh ContentValues, and a null argument becomes
        // an empty one.
        ContentValues values = initialValues != null
                ? new ContentValues(initialValues) : new ContentValues();
        // CONFLICT_REPLACE makes a row that clashes with an existing key or unique constraint
        // replace that row instead of failing. A negative result still signals failure and raises
        // SQLException.
        long rowID = getDatabase().insertWithOnConflict("REMINDING_TASK_ENTITY", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (rowID < 0) {
            throw new SQLException("Failed to insert row into " + url);
        }
        // Only STATUS_URI observers are told, because the status text depends on table contents.
        // delete notifies the same way. The return value is the request URI, not the new row's
        // URI.
        getContext().getContentResolver().notifyChange(STATUS_URI, null);
        return url;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Only the table URI accepts deletes, and a null where clause removes every row.
        if (uriMatcher.match(uri) != TABLE_URI) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }
        int count = getDatabase().delete("REMINDING_TASK_ENTITY", where, whereArgs);
        getContext().getContentResolver().notifyChange(STATUS_URI, null);
        // The count of deleted rows, as returned by SQLiteDatabase.
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

}
