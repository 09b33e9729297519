/*
 * Exposes the FRIEND_ENTITY table through ContentProvider calls, so a cursor loader can list
 * friends and reload when they change. onCreate stores the DAO session in a static field. query,
 * insert, delete and update all reach the database through getDaoDatabase, which throws until that
 * field is set. insert and delete notify CONTENT_URI, update notifies the uri it was given, and
 * query registers its cursor for the uri it was called with.
 */
package com.zenvetia.message.ui.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.FriendEntityDao;

import java.util.ArrayList;

/**
 * 此类主要是用Provider包装FriendEntity, 以便于Provider+CursorLoader机制.
 */

public class HomeMineFriendListProvider extends ContentProvider {
    private static final String tag = HomeMineFriendListProvider.class.getSimpleName();
    public static final Uri CONTENT_URI;

    private static final UriMatcher uriMatcher;

    public static DaoSession daoSession;

    static {
        CONTENT_URI = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.HomeMineFriendListProvider/mFriendList");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zenvetia.staffapp.ui.message.provider.HomeMineFriendListProvider", "mFriendList/#", 0);
    }

    /**
     * Fails at once if onCreate has not set the session yet.
     */
    protected SQLiteDatabase getDaoDatabase() {
        if (daoSession == null)
            throw new IllegalStateException("DaoSession must be set during content provider is active");
        return daoSession.getDatabase();
    }

    @Override
    public boolean onCreate() {
        daoSession = DaoUtil.getDaoSession(getContext());

        Log.d(tag, "Content Provider started: " + CONTENT_URI);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("FRIEND_ENTITY");
        // The default order is user id descending, so higher ids come first when the caller gives
        // no order.
        String orderBy = TextUtils.isEmpty(sortOrder) ? MFriendListConstants.sortOrder : sortOrder;

        // The caller's selection and selectionArgs go straight to SQLite, and a null selection
        // returns every friend row.
        Cursor queryCursor = builder.query(getDaoDatabase(), projection, selection, selectionArgs, null, null, orderBy);
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return queryCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Copies the caller's values. Null input becomes an empty set, which then fails the user
        // id check below.
        ContentValues value;
        if (values != null)
            value = new ContentValues(values);
        else
            value = new ContentValues();

        // Only the user id column is required, and a missing one throws before any write.
        for (String columnName : MFriendListConstants.requiredColumns) {
            if (!value.containsKey(columnName)) {
                throw new IllegalArgumentException("Missing column: " + columnName);
            }
        }

        // With CONFLICT_REPLACE, a row that clashes on a unique constraint is removed and the new
        // row is inserted. Inserting the same key again therefore overwrites the old row instead
        // of failing.
        long result = getDaoDatabase().insertWithOnConflict("FRIEND_ENTITY", null, value, SQLiteDatabase.CONFLICT_REPLACE);

        // A result of -1 signals failure and is turned into an SQLException.
        if (result < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // Returns the collection uri rather than a uri for the new row.
        return HomeMineFriendListProvider.CONTENT_URI;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the exact collection uri is accepted. The rows removed are set by selection, and a
        // null selection deletes every row.
        if (!CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }

        int result = getDaoDatabase().delete("FRIEND_ENTITY", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Any uri is accepted here. The notification goes to that uri rather than to CONTENT_URI.
        int result = getDaoDatabase().update("FRIEND_ENTITY", values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Holds the default order used by query and the columns that insert requires.
     */
    public static final class MFriendListConstants {
        public static final String sortOrder = String.format("%s DESC", FriendEntityDao.Properties.UserId.columnName);

        public static final ArrayList<String> requiredColumns = new ArrayList<>();

        static {
            requiredColumns.add(FriendEntityDao.Properties.UserId.columnName);
        }
    }

}
