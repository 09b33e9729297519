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

import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntityDao;

import java.util.ArrayList;

/**
 * Content provider over the TEACHER_CHAT_MESSAGE_ENTITY table. Its authority is this class's
 * canonical name, so the manifest authority must match it.
 */
public class TeacherChatMessageProvider extends ContentProvider {

    /**
     * Static, so every instance in the process shares it. onCreate sets it, and getDatabase throws
     * while it is still null.
     */
    public static DaoSession daoSession;

    /**
     * Table-level URI. Insert returns and notifies it, and it is the only URI that delete accepts.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"+TeacherChatMessageProvider.class.getCanonicalName()+"/teacherChatMessage");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(TeacherChatMessageProvider.class.getCanonicalName(), "teacherChatMessage/#", 0);
    }

    /**
     * Precondition: daoSession must be set. Any query, insert, delete or update made before that
     * throws IllegalStateException.
     */
    protected SQLiteDatabase getDatabase() {
        if (daoSession == null) {
            throw new IllegalStateException("DaoSession must be set during content provider is active");
        }
        return daoSession.getDatabase();
    }

    /**
     * 设置数据源
     */
    @Override
    public boolean onCreate() {
        // Android calls onCreate before the other provider methods, which is why getDatabase
        // normally finds daoSession set.
        daoSession = DaoUtil.getDaoSession(getContext());
        return true;
    }

    /**
     * 使用SQLiteQueryBuilder来查询
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("TEACHER_CHAT_MESSAGE_ENTITY");
        // A null or empty sortOrder falls back to SortColumn descending.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = TeacherChatMessageConstants.sortOrder;
        }
        // The uri is not parsed here. Every query runs against the whole table, filtered only by
        // selection.
        Cursor cursor = builder.query(getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the caller's uri. Insert and update notify CONTENT_URI, so query with
        // CONTENT_URI to get refreshes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * 此处可以直接返回null
     */
    @Override
    public String getType(Uri uri) {
        // Returns a null MIME type for every URI.
        return null;
    }

    /**
     * 更新插入
     * 此处使用REPLACE进行数据的更新
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so the caller's values are never changed. Null values become an empty
        // set, which then fails the required-column check.
        ContentValues entityValues;
        if (values != null) {
            entityValues = new ContentValues(values);
        } else {
            entityValues = new ContentValues();
        }
        // A required key only has to be present. A key mapped to null still passes.
        for (String colName : TeacherChatMessageConstants.requiredColumns) {
            if (!entityValues.containsKey(colName)) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }
        // With REPLACE, a row that clashes on a unique constraint is deleted and re-inserted, so
        // insert also works as an update.
        long rowId = getDatabase().insertWithOnConflict("TEACHER_CHAT_MESSAGE_ENTITY", null, entityValues, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // Notifies and returns the table URI, not a per-row URI built from rowId.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return CONTENT_URI;
    }

    /**
     * 删除
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the exact CONTENT_URI is accepted. A per-row URI such as .../teacherChatMessage/5
        // throws. A null selection deletes every row. CONTENT_URI is notified afterwards.
        if (!CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }
        int delCount = getDatabase().delete("TEACHER_CHAT_MESSAGE_ENTITY", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return delCount;
    }

    /**
     * 更新
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The uri is not checked. A null selection updates every row. The notification is sent
        // even when updateCount is 0.
        int updateCount = getDatabase().update("TEACHER_CHAT_MESSAGE_ENTITY", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return updateCount;
    }

    public static final class TeacherChatMessageConstants {
        /**
         * Default ordering used by query when the caller passes no sortOrder.
         */
        public static final String sortOrder = TeacherChatMessageEntityDao.Properties.SendTime.columnName + " DESC";

        /**
         * Columns that insert requires to be present in the values.
         */
        public static final ArrayList<String> requiredColumns = new ArrayList<String>();

        static {
            // Check that these columns have values before inserting.
            requiredColumns.add(TeacherChatMessageEntityDao.Properties.MessageId.columnName);
        }
    }

}
