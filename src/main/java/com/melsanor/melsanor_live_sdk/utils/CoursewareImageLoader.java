/*
 * Loads the images of courseware pages on a two-thread pool and applies them to an ImageView on
 * the main thread. load downloads the image over the network and tells its callback whether the
 * page could be shown. loadOffline reads the copy that OfflineManager2 saved under its URL-hash
 * name and reports nothing. Relative URLs get the HTTP prefix in both load and prefetch.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melsanor.melsanor_live_sdk.offline.OfflineManager2;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the image of a courseware page (from the network, or from the downloaded replay) and
 * tells the view whether the page could be shown.
 */
public class CoursewareImageLoader {

    /**
     * onPageLoadSuccess and onPageLoadFailed are called on the main thread from deliver, exactly
     * one per load call.
     */
    public interface ImageLoadCallback2 {
        void onPageLoadSuccess(Page page);

        void onPageLoadFailed(Page page);
    }

    private static final CoursewareImageLoader INSTANCE = new CoursewareImageLoader();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * With two threads, two loads can run together, so their results may reach the views in a
     * different order than requested.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CoursewareImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final Page page, final ImageView imageView, Context context, final ImageLoadCallback2 callback, boolean animate) {
        // The full URL is built on the caller's thread before the task is queued.
        final String url = fullUrl(page.getsUrl());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    // Any failure, whether a non-success response, an exception or a stream that
                    // cannot be decoded, leaves the bitmap null and is reported as a failed page.
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                    response.close();
                } catch (Exception e) {
                    // reported as a failed page below
                }
                deliver(page, imageView, bitmap, callback);
            }
        });
    }

    public void loadOffline(final String url, final ImageView imageView, final String liveId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This is null when OfflineManager2 has no root folder, and then the view is left
                // as it was.
                File file = OfflineManager2.getInstance().getCoursewareFile(liveId, url);
                final Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or unreadable file leaves the view unchanged and informs no
                        // one.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Loads the page's image into the cache before it is shown. */
    public void prefetch(Page page, Context context) {
        // A null or empty URL is skipped, and otherwise the full URL is handed to
        // SimpleImageLoader.
        if (page != null && page.getsUrl() != null && !page.getsUrl().isEmpty()) {
            SimpleImageLoader.getInstance().cacheImage(fullUrl(page.getsUrl()), context);
        }
    }

    private void deliver(final Page page, final ImageView imageView, final Bitmap bitmap, final ImageLoadCallback2 callback) {
        // The view and the callback are touched only on the main thread, as Android views require.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onPageLoadSuccess(page);
                    }
                } else if (callback != null) {
                    callback.onPageLoadFailed(page);
                }
            }
        });
    }

    private static String fullUrl(String url) {
        if (url != null && !url.contains("http")) {
            return LiveNetEnv.HTTP_PREFIX + url;
        }
        return url;
    }
}
