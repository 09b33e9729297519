/*
 * Keeps one in-memory flag for whether there is a new message and exposes it as a one-row cursor.
 * update sets the flag from a has_new_message value and notifies contentUri only when the value
 * actually changes, so observers reload only on a real change. insert and delete do nothing, and
 * the flag starts false in each new provider instance.
 */
package com.zenvetia.staffapp.ui.message.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此类在内存中保存是否有新消息的状态, 状态改变时notifyChange, 以便UI观测变化.
 */
public class NewMessageCountProvider extends ContentProvider {
    private static final String tag = NewMessageCountProvider.class.getSimpleName();
    public static final Uri contentUri;

    /**
     * An AtomicBoolean lets the change test and the write happen as one step for concurrent
     * callers.
     */
    private AtomicBoolean hasNewMessage = new AtomicBoolean(false);

    static {
        contentUri = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.NewMessageCountProvider/has_new_message");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Builds one column and one row holding a Boolean. The returned cursor has no notification
        // uri set.
        MatrixCursor cursor = new MatrixCursor(new String[]{"has_new_message"});
        cursor.addRow(new Object[]{hasNewMessage.get()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {

        int result = 0;
        if (values != null && values.containsKey("has_new_message")) {
            boolean newStatus = values.getAsBoolean("has_new_message");
            Log.d(tag, "hasNewMessge: " + newStatus);

            // compareAndSet(!newStatus, newStatus) succeeds only when the flag flips. Setting true
            // while it is false notifies and returns 1; setting true while it is already true
            // returns 0 and sends no notification.
            if (hasNewMessage.compareAndSet(!newStatus, newStatus)){
                getContext().getContentResolver().notifyChange(contentUri, null);
                result = 1;
            }else {
                Log.d(tag, "New message status has no change. No need to update view!");
            }
        }else {
            Log.d(tag, "values does contains key: has_new_message");
        }

        return result;
    }
}
