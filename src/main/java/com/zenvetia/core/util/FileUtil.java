/*
 * Static file and bitmap helpers. Each one catches its own failures: reads and downloads return
 * null, the JPEG write returns false, and the copy only logs. Copy and write create the missing
 * parent folders first, and the download closes its stream and disconnects in every case.
 */
package com.zenvetia.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * File reads, writes and copies.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static long getFileLength(File file) {
        // A null or missing file gives 0.
        return file == null || !file.exists() ? 0 : file.length();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] file2bytes(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer size is the file length at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrinks while being read, the loop stops and the rest of the buffer
                // stays zero.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies source to dest, creating dest's folder; failures are only logged.
     */
    public static void copyFileUsingChannel(File source, File dest) {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // Both channels are closed by the try, even if the transfer fails.
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        } catch (IOException e) {
            // Callers get no signal of failure; dest may be missing or partly written.
            L.d("FileUtil", "copy failed: " + e.getMessage());
        }
    }

    /**
     * Downloads and decodes the image at url; null on any failure.
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            try (InputStream in = connection.getInputStream()) {
                // Data that is not an image decodes to null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the successful return.
                connection.disconnect();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG to path; false for a null bitmap, an empty path or a failed write.
     */
    public static boolean writeBitMapToDisk(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; the result is whatever compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
