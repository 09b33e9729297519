package com.zenvetia.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.signature.EmptySignature;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.zenvetia.core.image.newversion.glide.OriginalKey;
import com.zenvetia.core.ui.gallery.SaveCallback;
import com.zenvetia.new_im.db.DefaultImDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

public class PicUtils {

    /**
     * Matched as case-sensitive substrings, so "IMG.JPG" matches none of these entries.
     */
    private final static String[] picSuffix = new String[]{".png", ".jpg", ".jpeg", ".gif", ".bmp", ".svg"};

    public static boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http") && !url.startsWith("file")) {
            return false;
        }
        int endIndex = url.lastIndexOf('?');
        if (endIndex != -1) {
            url = url.substring(0, endIndex);
        }
        for (String suffix : picSuffix) {
            if (url.contains(suffix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Substring tests on the whole URL, query included. For example, "…/original/a.jpg" gives
     * true, and any URL containing "gif" gives false.
     */
    public static boolean isHasThumbnail(String url) {
        return url.contains("original") && (url.contains("jpg") || url.contains("png") || url.contains("jpeg")) && !url.contains("gif");
    }

    public static boolean isGif(String url) {
        if (url.contains(".gif")) {
            return true;
        }
        return false;
    }

    public static boolean isFileUrl(String url) {
        if (url.startsWith("file://")) {
            return true;
        }
        return false;
    }

    /**
     * 根据glide的url获取本地缓存中的地址
     */
    public static String getImagePath(Context context, String url) {
        // future.get() blocks until Glide has the file, so callers must stay off the main thread.
        // An interruption or failed load returns null.
        FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String file = null;
        try {
            File cacheFile = future.get();
            file = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 原文件路径
     * @param newFile 复制后的文件
     */
    public static void copyFile(String oldPath, File newFile) {
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            // When oldPath does not exist, nothing is opened and newFile is not created.
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newFile);
                // Copies in 1444-byte chunks and prints the running byte total each time. A
                // 3000-byte file prints 1444, 2888 and 3000.
                byte[] buffer = new byte[1444];
                int length;
                int sum = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    sum += length;
                    System.out.println(sum);
                    fs.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            // Every exception is only printed, so a copy that fails partway can leave a partial
            // newFile behind.
            e.printStackTrace();

        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The smaller of the two ratios keeps the aspect ratio and fits inside the box. For
        // example, 400x200 into 100x100 gives min(0.25, 0.5) = 0.25, so the result is 100x50.
        float scale = Math.min((float) width / (float) w, (float) height / (float) h);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    public static Bitmap getSmallerBitmap(Bitmap src) {
        // Integer division of the pixel count by 180000. Each axis is then scaled by
        // 1/sqrt(quality), so the area shrinks by about that factor. For example, 1200x900 =
        // 1,080,000 pixels gives quality 6, scale ≈ 0.408 and about 490x367. Images under 360000
        // pixels give quality ≤ 1 and are returned unchanged.
        int quality = src.getWidth() * src.getHeight() / 180000;
        if (quality <= 1) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / (Math.sqrt(quality))), (float) (1 / (Math.sqrt(quality))));
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Uses reflection to shift PhotoViewAttacher's private mBaseMatrix vertically by offset, then
     * calls its private resetMatrix so the view redraws with the change. If either member cannot
     * be found or accessed, the exception is printed and the view is left as it was.
     */
    public static void adjustOffset(PhotoView photoView, float offset) {
        if (photoView == null) {
            return;
        }
        PhotoViewAttacher attacher = photoView.getAttacher();
        try {
            Field mBaseMatrixFiled = PhotoViewAttacher.class.getDeclaredField("mBaseMatrix");
            mBaseMatrixFiled.setAccessible(true);
            Matrix mBaseMatrix = (Matrix) mBaseMatrixFiled.get(attacher);
            mBaseMatrix.postTranslate(0, offset);
            Method resetMatrix = PhotoViewAttacher.class.getDeclaredMethod("resetMatrix");
            resetMatrix.setAccessible(true);
            resetMatrix.invoke(attacher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save2Album(SaveCallback callback, String url, Bitmap bitmap) {
        // mkdir creates only this single level under the external storage root, and its result is
        // not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "示例相册");
        if (!file.exists()) {
            file.mkdir();
        }
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        int questionMarkIndex = fileName.indexOf("?");
        File picFile;
        if (questionMarkIndex > 0) {
            picFile = new File(file, fileName.substring(0, questionMarkIndex));
        } else {
            picFile = new File(file, fileName);
        }
        try {
            FileOutputStream fos = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The callback runs on the calling thread and only after the stream is flushed and
            // closed. On an I/O error it is skipped, and the error is only printed.
            if (callback != null) {
                callback.onSaveSuccess(picFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveGif(SaveCallback callback, Context context, String url) {
        File file = new File(Environment.getExternalStorageDirectory(), "示例相册");
        if (!file.exists()) {
            file.mkdir();
        }
        // Same naming rule as save2Album, cutting the last segment at its first '?'. Here the
        // cached bytes are copied unchanged, so a GIF keeps its frames.
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        if (fileName.contains("?")) {
            fileName = fileName.subSequence(0, fileName.indexOf("?")).toString();
        }
        File picFile = new File(file, fileName);
        // Runs on a new thread because getImagePath blocks. The callback fires on this thread only
        // when the download succeeded and the copy matches the cached file in length.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imagePath = getImagePath(context, url);
                if (imagePath == null) {
                    return;
                }
                copyFile(imagePath, picFile);
                if (callback != null && picFile.length() == new File(imagePath).length()) {
                    callback.onSaveSuccess(picFile);
                }
            }
        }).start();
    }

    public static String cacheBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String dirStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleTemp";
        File file = new File(dirStr);
        if (!file.exists()) {
            file.mkdir();
        }
        File bitmapFile = new File(dirStr + "/" + System.currentTimeMillis() + ".png");
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(bitmapFile, "rw");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            randomAccessFile.write(byteArrayOutputStream.toByteArray());
            return Uri.parse("file://" + bitmapFile.getAbsolutePath()).toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean hasCacheImage(Context context, String url) {
        // A new wrapper over Glide's photo cache directory is created on every call, with a 750
        // MiB limit. An OriginalKey built with EmptySignature only matches an entry stored under
        // exactly this URL string.
        DiskCache diskLruCache = DiskLruCacheWrapper.create(Glide.getPhotoCacheDir(context), 750 * 1024 * 1024L);
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        File result = diskLruCache.get(originalKey);
        return result != null;
    }

    public static boolean isEmojiExitInDb(Context context, String url) {
        // The DAO is opened for the current account's IM id. Any exception from the lookup is
        // printed and gives false.
        long ehrIMId = AccountUtils.getEhrIMId(context);
        DefaultImDao defaultImDao = new DefaultImDao(context, ehrIMId);
        try {
            return defaultImDao.isEmojiUrlExist(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
