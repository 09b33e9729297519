package com.zenvetia.staffapp.ui.message.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定义这个content provider就是为了只接收和更新未读消息计数相关变化。
 * 这里维护了一个变量AtomicInteger unreadCount，保存了最后更新的结果。
 * 当有新数据写入的时候，会触发update操作，只有当前未读消息计数
 * 不等于新的未读消息计数的时候，才更新当前未读计数值，
 * 并向观察者发送数据变化通知。
 */
public class UnreadMessageCountProvider extends ContentProvider {

    private static final String tag = UnreadMessageCountProvider.class.getSimpleName();

    public static final Uri contentUri = Uri.parse("content://"+ UnreadMessageCountProvider.class.getCanonicalName()+"/unread_message_count");

    /**
     * Kept only in memory, per provider instance. It starts at 0 whenever the process starts and
     * is never read from storage.
     */
    private AtomicInteger unreadCount = new AtomicInteger(0);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always returns exactly one row with one column. uri, projection, selection and sortOrder
        // are ignored.
        MatrixCursor matCursor = new MatrixCursor(new String[] {"unread_message_count"});
        matCursor.addRow(new Object[] {unreadCount.get()});
        // No notification URI is set on this cursor. To hear changes, register a ContentObserver
        // on contentUri, which update notifies.
        return matCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert and delete do nothing. The count changes only through update.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns 1 only when the stored count changed. An equal value, or values without the key,
        // returns 0 and notifies nobody.
        int updateCount = 0;
        if (values != null && values.containsKey("unread_message_count")) {
            int newUnreadMessageCount =  values.getAsInteger("unread_message_count");
            Log.d(tag, "newUnreadMessageCount: " + newUnreadMessageCount);
            if (unreadCount.get() == newUnreadMessageCount) {
                Log.d(tag, "unread message count has no change. No need to update view!");
            } else {
                // Notifies only on a real change. For example, going from 3 to 3 is silent, while
                // going from 3 to 0 notifies.
                unreadCount.set(newUnreadMessageCount);
                getContext().getContentResolver().notifyChange(contentUri, null);
                updateCount = 1;
            }
        } else {
            Log.d(tag, "values does contains key: unread_message_count");
        }
        return updateCount;
    }

}
