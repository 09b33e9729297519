/*
 * Answers media queries from the files directly in external storage's top directory: an images URI
 * lists .jpg files, a video URI lists .mp4 files, and any other URI gets an empty cursor.
 */
package com.zenvetia.staffapp;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.zenvetia.core.sync.StubProvider;

import java.io.File;

/** The device's media store, as far as the picker reads it: the JPEG and MP4 files on external storage. */
public class DeviceMediaStore extends StubProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        String kind = uri.getPath().contains("images") ? ".jpg" : uri.getPath().contains("video") ? ".mp4" : null;
        if (kind != null && files != null) {
            int id = 1;
            for (File file : files) {
                if (file.getName().endsWith(kind)) {
                    // Values follow the caller's projection order: an id counting from 1, the
                    // path, fixed 64 by 48 size and the byte length; the projection must have
                    // exactly five columns.
                    cursor.addRow(new Object[]{id++, file.getAbsolutePath(), 64, 48, file.length()});
                }
            }
        }
        return cursor;
    }
}
