package com.zenvetia.staffapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** The device's media store, as far as the picker reads it: the JPEG files on external storage. */
public class DeviceMediaStore extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (uri.getPath().contains("images") && files != null) {
            int id = 1;
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    cursor.addRow(new Object[]{id++, file.getAbsolutePath(), 64, 48, file.length()});
                }
            }
        }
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
