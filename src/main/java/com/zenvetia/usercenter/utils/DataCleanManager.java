/*
 * Measures and deletes the app's internal and external cache directories. The external one is used
 * only while external storage reports MEDIA_MOUNTED. The clearAll path removes directory trees
 * recursively, while the clearInternal and clearExternal paths delete only the top-level entries.
 */
package com.zenvetia.usercenter.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {
    /**
     * 获得缓存大小
     */
    public static long getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getFolderSize then throws inside its own try,
            // catches the exception and adds 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        // deleteDir also removes the cache directories themselves, not just their contents, and
        // stops at the first entry it cannot delete.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearFilesInDirectory(context.getExternalCacheDir());
        }
    }

    public static void clearInternalCache(Context context) {
        clearFilesInDirectory(context.getCacheDir());
    }

    /**
     * Only direct children are deleted; File.delete fails on a non-empty subdirectory, so such a
     * subdirectory and its contents stay in place, and failures are not reported.
     */
    private static void clearFilesInDirectory(File directory) {
        if (directory == null || !directory.exists()
                || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Depth-first: children are removed before their parent. The first failure returns false and
     * leaves the remaining siblings untouched. A plain file is simply deleted, and null returns
     * false.
     */
    public static boolean deleteDir(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return directory != null && directory.delete();
    }

    /**
     * Adds file lengths recursively. Any exception aborts the scan, and the partial sum up to that
     * point is returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFolderSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value is below 1024 and rounds half-up to two places. Example:
     * 1536 gives "1.50KB", while 512 gives "512.0B", because the byte case concatenates the raw
     * double.
     */
    public static String getUnit(double fileS) {

        double kilo = fileS / 1024;

        if (kilo < 1) {

            String fileSizeString = fileS + "B";

            return fileSizeString;

        }

        double megaSize = kilo / 1024;

        if (megaSize < 1) {

            // Going through Double.toString rounds the decimal text as printed, rather than the
            // exact binary value of the double.
            BigDecimal bd = new BigDecimal(Double.toString(kilo));

            bd = bd.setScale(2, bd.ROUND_HALF_UP);

            String fileSizeString = bd.toPlainString() + "KB";

            return fileSizeString;

        }

        double gigaSize = megaSize / 1024;

        if (gigaSize < 1) {

            BigDecimal bd = new BigDecimal(Double.toString(megaSize));

            bd = bd.setScale(2, bd.ROUND_HALF_UP);

            String fileSizeString = bd.toPlainString() + "MB";

            return fileSizeString;

        }

        double teraBytes = gigaSize / 1024;

        if (teraBytes < 1) {

            BigDecimal bd = new BigDecimal(Double.toString(gigaSize));

            bd = bd.setScale(2, bd.ROUND_HALF_UP);

            String fileSizeString = bd.toPlainString() + "GB";

            return fileSizeString;

        }

        // Terabytes are never divided further, so 2048 TB prints as "2048.00TB". This step builds
        // the BigDecimal from the exact binary value of the double before rounding.
        BigDecimal result4 = new BigDecimal(teraBytes);

        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

                + "TB";

    }

}
