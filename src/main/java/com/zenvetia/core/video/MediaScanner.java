package com.zenvetia.core.video;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds a saved file to the media library, so galleries show it.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection mConnection;
    private String mPath;
    private String mMimeType;

    public MediaScanner(Context context) {
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    /**
     * Scans the file once the media service is connected; an empty mime type lets the service
     * tell it from the file.
     */
    public void scanFile(String path, String mimeType) {
        mPath = path;
        mMimeType = TextUtils.isEmpty(mimeType) ? null : mimeType;
        mConnection.connect();
    }

    /**
     * Drops the connection to the media service.
     */
    public void unScanFile() {
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        if (mPath != null) {
            mConnection.scanFile(mPath, mMimeType);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        unScanFile();
    }
}
