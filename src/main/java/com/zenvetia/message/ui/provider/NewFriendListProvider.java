/*
 * Exposes the FRIEND_REQUEST_ENTITY table through ContentProvider calls for cursor loaders.
 * onCreate stores the DAO session in a static field that getDaoDatabase reads, and getDaoDatabase
 * throws until that field is set. Every query cursor is registered on CONTENT_URI whatever uri was
 * queried. insert and delete notify that uri, while update notifies whatever uri it was given.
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
import com.zenvetia.core.greendao.dao.FriendRequestEntityDao;

import java.util.ArrayList;

/**
 * 此类主要是用Provider包装FriendRequestEntity, 以便于Provider+CursorLoader机制.
 */
public class NewFriendListProvider extends ContentProvider {
    private static final String tag = NewFriendListProvider.class.getSimpleName();
    public static final Uri CONTENT_URI;

    private static final UriMatcher uriMatcher;

    public static DaoSession daoSession;

    static {
        CONTENT_URI = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.NewFriendListProvider/newFriendList");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zenvetia.staffapp.ui.message.provider.NewFriendListProvider", "newFriendList/#", 0);
    }

    @Override
    public boolean onCreate() {
        daoSession = DaoUtil.getDaoSession(getContext());

        Log.d(tag, "Content Provider started: " + CONTENT_URI);
        return true;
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("FRIEND_REQUEST_ENTITY");
        // The default order is creation time, newest request first.
        String orderBy = TextUtils.isEmpty(sortOrder) ? NewFriendListConstants.sortOrder : sortOrder;

        Cursor queryCursor = builder.query(getDaoDatabase(), projection, selection, selectionArgs, null, null, orderBy);
        // The cursor is registered on CONTENT_URI rather than on the queried uri, so the
        // notifications from insert and delete reach it whatever uri the loader used.
        if (queryCursor != null) {
            queryCursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return queryCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Copies the caller's values. Null input becomes an empty set, which then fails the first
        // required-column check.
        ContentValues value;
        if (values != null)
            value = new ContentValues(values);
        else
            value = new ContentValues();

        // Three columns are required: followed user id, request id and user id. The first one
        // found missing is reported.
        for (String columnName : NewFriendListConstants.requiredColumns) {
            if (!value.containsKey(columnName)) {
                throw new IllegalArgumentException("Missing column: " + columnName);
            }
        }

        // CONFLICT_REPLACE removes any row that clashes on a unique constraint and inserts the new
        // one, so the newest copy of a request is kept.
        long result = getDaoDatabase().insertWithOnConflict("FRIEND_REQUEST_ENTITY", null, value, SQLiteDatabase.CONFLICT_REPLACE);

        // A result of -1 signals failure and is turned into an SQLException.
        if (result < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // Returns the collection uri rather than a uri for the new row.
        return NewFriendListProvider.CONTENT_URI;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the exact collection uri is accepted, so the notification below always goes to
        // CONTENT_URI.
        if (!CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }

        // A null selection removes every request row.
        int result = getDaoDatabase().delete("FRIEND_REQUEST_ENTITY", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        // Any uri is accepted here. The notification goes to that uri rather than to CONTENT_URI.
        int result = getDaoDatabase().update("FRIEND_REQUEST_ENTITY", values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Holds the default order used by query and the columns that insert requires.
     */
    public static final class NewFriendListConstants {
        public static final String sortOrder = String.format("%s DESC", FriendRequestEntityDao.Properties.CreateTime.columnName);

        public static final ArrayList<String> requiredColumns = new ArrayList<>();

        static {
            requiredColumns.add(FriendRequestEntityDao.Properties.FollowedUserId.columnName);
            requiredColumns.add(FriendRequestEntityDao.Properties.RequestId.columnName);
            requiredColumns.add(FriendRequestEntityDao.Properties.UserId.columnName);
        }
    }

}
