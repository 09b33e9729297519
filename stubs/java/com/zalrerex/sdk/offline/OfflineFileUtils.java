/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;

import com.zalrerex.sdk.offline.http.MediaDownloader;
import com.zalrerex.sdk.offline.http.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where the files of an offline playback are kept. */
public class OfflineFileUtils {

    /** The file a url of download id is saved to; its folder is created. */
    public static File getSaveFile(String url, String id) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        File file = new File(OfflineConfig.DOWNLOAD_PATH + "/" + id, path.substring(path.lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        return file;
    }

    /** The saved video of the url, or null while it is not downloaded. */
    public static File getVideoFile(Context context, String url, String id) {
        File file = getSaveFile(url, id);
        return file.exists() ? file : null;
    }

    /** The file a url of download id is kept in, whether it is there yet or not. */
    public static File getFile(Context context, String url, String id) {
        return getSaveFile(url, id);
    }

    /** Fetches url into file in the background; a failed fetch leaves no file. */
    public static void startDownload(Context context, String id, final File file, final String url) {
        if (file == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaDownloader.fetch(url, file);
                } catch (IOException e) {
                    file.delete();
                }
            }
        });
    }

    /** Keeps the response headers beside the saved file. */
    public static void writeHeaderInfo(File saveFile, String headers) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(saveFile.getAbsolutePath() + ".header");
            out.write(headers.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
