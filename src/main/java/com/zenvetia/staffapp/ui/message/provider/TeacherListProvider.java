package com.zenvetia.staffapp.ui.message.provider;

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
import com.zenvetia.core.greendao.dao.TeacherEntityDao;

import java.util.ArrayList;

/**
 * Content provider over the TEACHER_ENTITY table. It differs from TeacherChatMessageProvider in
 * which URIs it notifies and in its default order.
 */
public class TeacherListProvider extends ContentProvider {

    private static final String tag = TeacherListProvider.class.getSimpleName();

    /**
     * Static and shared by all instances. onCreate sets it, and getDatabase throws while it is
     * null.
     */
    public static DaoSession daoSession;

    /**
     * Table-level URI that insert returns. It is also the only URI delete accepts.
     */
    public static final Uri contentUri = Uri.parse("content://"+TeacherListProvider.class.getCanonicalName()+"/teacherList");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(TeacherListProvider.class.getCanonicalName(), "teacherList/#", 0);
    }

    /**
     * Precondition: daoSession must be set, otherwise every data call throws
     * IllegalStateException.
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
        daoSession = DaoUtil.getDaoSession(getContext());
        Log.d(tag, "Content Provider started: " + contentUri);
        return true;
    }

    /**
     * 使用SQLiteQueryBuilder来查询
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("TEACHER_ENTITY");
        // A null or empty sortOrder falls back to the teacher id descending.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = TeacherListConstants.sortOrder;
        }
        // No notification URI is set on this cursor, so it is not told of later writes. The uri is
        // not parsed, and selection alone filters the table.
        return builder.query(getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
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
        // Copies the values so the caller's set is untouched. Null values end up as an empty set
        // and fail the check below.
        ContentValues entityValues;
        if (values != null) {
            entityValues = new ContentValues(values);
        } else {
            entityValues = new ContentValues();
        }
        // All three required keys must be present, though their values may be null.
        for (String colName : TeacherListConstants.requiredColumns) {
            if (!entityValues.containsKey(colName)) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }
        // With REPLACE, a row that hits a unique constraint replaces the existing row. No change
        // notification follows the insert.
        long rowId = getDatabase().insertWithOnConflict("TEACHER_ENTITY", null, entityValues, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // Returns the table URI, never a per-row URI.
        return contentUri;
    }

    /**
     * 删除
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any URI other than contentUri throws. A null selection deletes all rows, and no change
        // is notified.
        if (!contentUri.equals(uri)) {
            throw new IllegalArgumentException("Cannot delete URI: " + uri);
        }
        return getDatabase().delete("TEACHER_ENTITY", selection, selectionArgs);
    }

    /**
     * 更新
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The uri is not checked, and a null selection updates every row. Unlike the chat
        // provider, the caller's uri is notified, not contentUri.
        int updateCount = getDatabase().update("TEACHER_ENTITY", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    public static final class TeacherListConstants {
        /**
         * Default ordering when the caller passes no sortOrder.
         */
        public static final String sortOrder = TeacherEntityDao.Properties.TeacherId.columnName + " DESC";

        public static final ArrayList<String> requiredColumns = new ArrayList<String>();

        static {
            // Check that these columns have values before inserting.
            requiredColumns.add(TeacherEntityDao.Properties.TeacherId.columnName);
            // Besides the key, these two columns must also be present for insert to proceed.
            requiredColumns.add(TeacherEntityDao.Properties.Name.columnName);
            requiredColumns.add(TeacherEntityDao.Properties.PackageId.columnName);
        }
    }

}
