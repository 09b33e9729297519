/*
 * Singleton that puts bitmaps from URLs into ImageViews through two cache levels: an in-memory map
 * of soft references holding up to 30 entries, and JPEG files named by the MD5 of the URL under an
 * app cache folder. loadImage and cacheImage check those caches, then either hand an in-flight
 * download for the same URL a new target view or start an AsyncTask on the shared thread pool and
 * record it in runningTaskMap by URL. When a download ends, the task stores the bitmap (memory
 * while under capacity, disk after), drops itself from runningTaskMap and sets the bitmap on its
 * view if that view is still reachable. Both public load methods set the disk path from their
 * Context first, which the disk reads and writes depend on.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简化版图片加载
 */

public class SimpleImageLoader {

    private static final String TAG = SimpleImageLoader.class.getSimpleName();
    /**
     * Folder name appended to the chosen cache directory in setDiskCachePath.
     */
    private static final String LIVE_CACHE_DIR = "zenvetia_live_sdk";
    /**
     * Caps the memory map, and also decides when addFirstCache sends a new bitmap to disk instead.
     */
    private static final int MAX_CAPACITY = 30;
    private String diskCachePath;
    private static SimpleImageLoader imageLoader;
    /**
     * Insertion-ordered, so removeEldestEntry would drop the first inserted URL once size goes
     * past 30. The GC may clear a soft value and leave its key in the map, and getFromCache treats
     * that as a miss.
     */
    private final LinkedHashMap<String, SoftReference<Bitmap>> cacheMap = new LinkedHashMap<String, SoftReference<Bitmap>>
            (MAX_CAPACITY) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String,
                SoftReference<Bitmap>> eldest) {
            return size() > MAX_CAPACITY;
        }
    };
    /**
     * At most one task per URL; a task removes its own entry when it ends, whether or not it got a
     * bitmap, so a failed URL can be requested again.
     */
    private final HashMap<String, AsyncImageLoaderTask> runningTaskMap = new HashMap<>();

    /**
     * Lazily creates the one shared instance, checking again inside the class lock.
     */
    public static SimpleImageLoader getInstance() {
        if (imageLoader == null) {
            synchronized (SimpleImageLoader.class) {
                if (imageLoader == null) {
                    imageLoader = new SimpleImageLoader();
                }
            }
        }
        return imageLoader;
    }

    /**
     * On a cache hit the bitmap is set at once; on a miss the view is emptied and defaultDrawable,
     * if any, becomes its background rather than its image. The context is used only to choose the
     * disk cache path.
     */
    public void loadImage(String urlStr, ImageView imageView, Drawable
            defaultDrawable,
                          Context context) {

        setDiskCachePath(context);

        synchronized (this) {
            // A reused view must not receive the bitmap of a URL it no longer shows.
            for (AsyncImageLoaderTask task : runningTaskMap.values()) {
                if (task != null && task.ivWrapper != null && task.ivWrapper.get() == imageView) {
                    task.setIvWrapper(null);
                }
            }
            // Also reads the disk file on this thread; a disk hit is shown but not put into the
            // memory map.
            Bitmap cachedBitmap = getFromCache(urlStr);

            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);// 如果缓存不为空，直接显示图片
                Log.d(TAG, "从缓存加载图片：" + urlStr);
            } else {
                // Clears the view's previous bitmap so it does not show the old image while this
                // URL downloads.
                imageView.setImageDrawable(null);
                if (defaultDrawable != null) {
                    imageView.setBackgroundDrawable(defaultDrawable);
                }

                if (runningTaskMap.containsKey(urlStr)) {// 判断是否是重复下载请求
                    // 替换ImageView
                    AsyncImageLoaderTask existedTask = runningTaskMap.get
                            (urlStr);
                    if (existedTask != null) {
                        // A task serves one view, so another view waiting on the same URL stops
                        // receiving it here.
                        existedTask.setIvWrapper(new WeakReference<>(imageView));
                        Log.d(TAG, existedTask + "图片下载中: " + urlStr);
                    }
                } else {// 否则执行新的下载任务
                    // A weak reference, so a pending download does not keep the view alive.
                    AsyncImageLoaderTask imageTask = new
                            AsyncImageLoaderTask(new WeakReference<ImageView>(imageView));
                    imageTask.executeOnExecutor(AsyncTask
                            .THREAD_POOL_EXECUTOR, urlStr);
                    runningTaskMap.put(urlStr, imageTask);
                    Log.d(TAG, imageTask + "图片开始下载: " + urlStr);
                }
            }
        }
    }

    /**
     * Prefetch with no view: the task gets a null wrapper, so when it ends it only fills the
     * cache. If the URL is already cached or downloading, nothing new starts.
     */
    public void cacheImage(String urlStr, Context context) {

        setDiskCachePath(context);

        synchronized (this) {
            Bitmap cachedBitmap = getFromCache(urlStr);

            if (cachedBitmap != null) {
                Log.d(TAG, "图片已缓存：" + urlStr);
            } else if (runningTaskMap.containsKey(urlStr)) {// 判断是否是重复下载请求
                AsyncImageLoaderTask existedTask = runningTaskMap.get(urlStr);
                Log.d(TAG, existedTask + "图片缓存中: " + urlStr);
            } else {// 否则执行新的下载任务
                AsyncImageLoaderTask cacheTask = new AsyncImageLoaderTask(null);
                cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        urlStr);
                Log.d(TAG, cacheTask + "图片开始缓存: " + urlStr);
                runningTaskMap.put(urlStr, cacheTask);
            }
        }
    }

    /**
     * Memory is tried first; a missing key or a cleared soft reference falls through to disk, and
     * null means neither level had it.
     */
    private Bitmap getFromCache(String url) {
        Bitmap result;
        synchronized (cacheMap) {
            if (cacheMap.get(url) != null) {
                SoftReference<Bitmap> softReference = cacheMap.get(url);
                result = softReference.get();
                if (result != null) {
                    return result;
                }
            }
        }

        // 接下来在SD卡中找找看
        result = getFromLocalSD(url);
        return result != null ? result : null;
    }


    /**
     * Looks up diskCachePath/<MD5 of URL>.jpg. A missing file, a bitmap that cannot be decoded, or
     * an exception (logged) all give null.
     */
    private Bitmap getFromLocalSD(String urlStr) {
        Bitmap bm = null;
        String filename = EncryptUtils.encryptMD5ToString(urlStr);
        if (!TextUtils.isEmpty(filename)) {
            InputStream inputStream = null;
            try {
                File file = new File(getFilePath(filename));
                if (FileUtils.isFileExists(file)) {
                    inputStream = new FileInputStream(file);
                    bm = BitmapFactory.decodeStream(inputStream);// 返回一个从图片文件进行解码后的位图,如果不能解码就返回空
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    /**
     * 异步加载图片
     */
    class AsyncImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set in doInBackground and read again in onPostExecute as the key for the cache and
         * runningTaskMap.
         */
        private String url;
        /**
         * Null for cacheImage tasks and for tasks loadImage has detached from a reused view.
         */
        private WeakReference<ImageView> ivWrapper;

        AsyncImageLoaderTask(WeakReference<ImageView> ivWrapper) {
            this.ivWrapper = ivWrapper;
        }

        /**
         * loadImage passes null to detach a view or a new reference to retarget the task.
         */
        public void setIvWrapper(WeakReference<ImageView> ivWrapper) {
            this.ivWrapper = ivWrapper;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            return downloadBitmap(url);
        }

        /**
         * Plain HTTP download; an empty URL, any exception (logged) or a body BitmapFactory cannot
         * decode each give null.
         */
        Bitmap downloadBitmap(String url) {

            Bitmap bitmap = null;
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "下载图片的url为空");
                return null;
            }

            try {
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                // Bounded, so a stalled server fails the task and frees its URL for a later request.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close(); // 关闭输入流
            } catch (Exception e) {
                LogUtils.e(e);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // AsyncTask runs this on the main thread, so setting the view's bitmap here is
            // allowed. A task cancelled by clearCache skips this method, so nothing from it is
            // cached.
            if (result != null) {

                addFirstCache(url, result);// 添加到缓存

                removeFromRunningTask();// 已经下载完的任务，从任务队列中清除

                ImageView imageView = ivWrapper == null ? null : ivWrapper.get();
                if (imageView != null) {
                    imageView.setImageBitmap(result);// 显示图片
                    Log.d(TAG, this + " ImageView加载图片：" + url);
                }
            } else {
                removeFromRunningTask();// 下载失败的任务也清除，以便重新下载
            }
        }

        /**
         * 添加到内存缓存，内存缓存已满时存入磁盘缓存
         */
        void addFirstCache(String url, Bitmap bitmap) {
            // With 30 entries already held, the 31st download is written to disk and the memory
            // map is left as it is. Entries whose soft values were cleared still count toward the
            // 30.
            if (bitmap != null) {
                synchronized (cacheMap) {
                    Log.d(TAG, this + " 图片下载完成：" + url);
                    SoftReference<Bitmap> bitmapSoftReference = new SoftReference<>
                            (bitmap);
                    if (cacheMap.size() < MAX_CAPACITY) {// 小于阀值，存入软缓存
                        cacheMap.put(url, bitmapSoftReference);
                    } else {// 存入磁盘缓存
                        diskCache(url, bitmapSoftReference);
                    }
                }
            }
        }

        /**
         * Keyed by url, which doInBackground set before the download.
         */
        private void removeFromRunningTask() {
            synchronized (runningTaskMap) {
                runningTaskMap.remove(url);
            }
        }
    }

    /**
     * The name always ends in .jpg, to match the JPEG that diskCache writes.
     */
    @NonNull
    private String getFilePath(String filename) {
        return diskCachePath + File.separator + filename + ".jpg";
    }

    /**
     * An existing file for the URL is kept and not written again. Otherwise the file is created
     * and the bitmap saved as JPEG at quality 60, so the disk copy is lossy.
     */
    private void diskCache(String url, SoftReference<Bitmap> bitmapSoftReference) {
        String filename = EncryptUtils.encryptMD5ToString(url);

        FileOutputStream outputStream = null;
        try {

            File cacheFile = new File(getFilePath(filename));
            if (FileUtils.isFileExists(cacheFile)) {// 图片已存在，不再重复添加
                return;
            }

            cacheFile = generateDiskCacheFile(filename);
            if (cacheFile != null) {
                outputStream = new FileOutputStream(cacheFile);// 文件不存在会自动创建
                if (bitmapSoftReference.get() != null) {
                    bitmapSoftReference.get().compress(Bitmap.CompressFormat
                            .JPEG, 60, outputStream);
                    Log.d(TAG, "图片下载完成，缓存到磁盘：" + url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建磁盘缓存文件
     */
    private File generateDiskCacheFile(String filename) {
        // Returns null when the file cannot be created, and diskCache then writes nothing.
        String filePath = getFilePath(filename);

        if (FileUtils.createOrExistsFile(filePath)) {// 创建文件
            return new File(filePath);
        }

        return null;
    }

    /**
     * Uses the app's external cache directory when it exists and storage is mounted or not
     * removable, and the internal cache directory otherwise. For example, "/ext/cache" gives
     * "/ext/cache/zenvetia_live_sdk". A null context keeps the previous path.
     */
    @NonNull
    private void setDiskCachePath(Context context) {
        if (context != null) {
            String cachePath;
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable())) {
                cachePath = externalCacheDir.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            diskCachePath = cachePath + File.separator + LIVE_CACHE_DIR;
        }
    }

    /**
     * Cancels each running task with interrupt, empties both maps, then deletes the disk folder.
     * The result is that of the folder deletion only.
     */
    public boolean clearCache() {

        for (Map.Entry<String, AsyncImageLoaderTask> entry : runningTaskMap.entrySet()) {
            AsyncImageLoaderTask task = entry.getValue();
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        runningTaskMap.clear();
        cacheMap.clear();
        return FileUtils.deleteDir(diskCachePath);
    }
}
