/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.net.Uri;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.OfflineConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one media file into a folder on a background thread and reports to the callback. */
public class MediaDownloader {
    public interface DownloadCallback {
        void onFinish(File file);

        void onFail(String msg);
    }

    private static MediaDownloader instance;
    private static volatile DownloadCallback callback;

    public static synchronized MediaDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDownloader();
        }
        return instance;
    }

    public static void setDownloadCallback(DownloadCallback downloadCallback) {
        callback = downloadCallback;
    }

    public void download(final String path, final String fileName, final Uri uri) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path, fileName);
                try {
                    fetch(uri.toString(), file);
                    if (callback != null) {
                        callback.onFinish(file);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFail(e.toString());
                    }
                }
            }
        });
    }

    /** Writes the body of url into file. */
    public static void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", MtConfig.userAgent);
        connection.setConnectTimeout(OfflineConfig.TIMEOUT);
        connection.setReadTimeout(OfflineConfig.TIMEOUT);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
