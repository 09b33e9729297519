/*
 * Exposes the CHAT_MESSAGE_ENTITY table through the ContentProvider interface so that cursor
 * loaders can watch it. onCreate stores a DAO session in a static field. Each of query, insert,
 * delete and update reaches the database through getDaoDatabase, which throws until that field is
 * set. Each write notifies CONTENT_URI, while query registers its cursor for the uri it was called
 * with, so a loader on that uri learns when to reload.
 */
package com.zenvetia.message.provider;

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

import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;

import java.util.ArrayList;

/**
 * 此类主要是用Provider包装ChatMessageEntity, 以便于Provider+CursorLoader机制.
 */
public class ChatMessageListProvider extends ContentProvider {
    private static final String tag = ChatMessageListProvider.class.getSimpleName();
    public static final Uri CONTENT_URI;

    private static final UriMatcher uriMatcher;

    /**
     * Public and static, so code outside the provider can read or replace the session. It is
     * assigned again on every onCreate.
     */
    public static DaoSession daoSession;

    static {
        CONTENT_URI = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.ChatMessageListProvider/chatList");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only chatList/<digits> matches code 0. Update requires this form, while delete requires
        // the bare CONTENT_URI.
        uriMatcher.addURI("com.zenvetia.staffapp.ui.message.provider.ChatMessageListProvider", "chatList/#", 0);
    }

    @Override
    public boolean onCreate() {
        daoSession = DaoUtil.getDaoSession(getContext());

        Log.d(tag, "Content Provider started: " + CONTENT_URI);
        return true;
    }

    /**
     * Throws instead of returning null, so a call before onCreate has set the session fails at
     * once with a clear message.
     */
    protected SQLiteDatabase getDaoDatabase() {
        if (daoSession == null)
            throw new IllegalStateException("DaoSession must be set during content provider is active");
        return daoSession.getDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("CHAT_MESSAGE_ENTITY");
        // A null or empty sortOrder falls back to send time, newest first. A caller's own order is
        // passed through unchanged.
        String orderBy = TextUtils.isEmpty(sortOrder) ? ChatListConstants.sortOrder : sortOrder;

        // No group-by or having clause is used. Selection and selectionArgs go to SQLite as given,
        // so a null selection returns every row.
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

        // The values are copied before they are checked, so the caller's object is not modified
        // here. Null input becomes an empty set, which then fails the required-column check.
        ContentValues value;
        if (values != null)
            value = new ContentValues(values);
        else
            value = new ContentValues();

        // Only the message id column is required. A missing column throws before the database is
        // touched.
        for (String columnName : ChatListConstants.requiredColumns) {
            if (!value.containsKey(columnName)) {
                throw new IllegalArgumentException("Missing column: " + columnName);
            }
        }
        /**
         * SQLiteDatabase.CONFLICT_REPLACE
         * A conflicting row is removed and the new record is inserted, so the newest record wins.
         */
        long result = getDaoDatabase().insertWithOnConflict("CHAT_MESSAGE_ENTITY", null, value, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on error, and that result is turned into an
        // SQLException.
        if (result < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // Returns the collection uri, not a uri for the new row, whatever uri was passed in.
        return ChatMessageListProvider.CONTENT_URI;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the exact CONTENT_URI passes, so chatList/5 is rejected. The rows to delete are
        // chosen solely by selection.
        if (!CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }

        int result = getDaoDatabase().delete("CHAT_MESSAGE_ENTITY", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return result;
    }

    /**
     * 此update是按uri中的id更新单条message, where参数不使用
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != 0)
            throw new IllegalArgumentException("Unknown URI: " + uri.toString());
        // The matcher lets only digits follow chatList/, so chatList/42 yields 42 and the where
        // clause becomes the id column = 42. The where and whereArgs parameters are not read.
        String messageId = uri.getLastPathSegment();

        int result = getDaoDatabase().update("CHAT_MESSAGE_ENTITY", values, ChatMessageEntityDao.Properties.Id.columnName + "=" + messageId, null);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return result;
    }

    /**
     * Holds the default order used by query and the columns that insert requires.
     */
    public static final class ChatListConstants {
        public static final String sortOrder = String.format("%s DESC", ChatMessageEntityDao.Properties.SendTime.columnName);

        public static final ArrayList<String> requiredColumns = new ArrayList<>();

        static {
            requiredColumns.add(ChatMessageEntityDao.Properties.MessageId.columnName);
        }
    }
}
