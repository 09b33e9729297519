/*
 * Front door for image loading: with() hands out a fresh RequestManager, whose load() yields a
 * RequestBuilder. The builder's into() then calls the lazily created singleton here. The singleton
 * forwards the request to the manager's own strategy if one was set, or else to the shared default
 * Glide strategy. The static clear and cache-query helpers always go through the singleton's
 * strategy, never a manager's.
 */
package com.zenvetia.core.image.newversion;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zenvetia.core.image.newversion.glide.GlideImageRequest;

/**
 * 框架
 * 用户通过该类调用图片加载
 *
 */
public class ImageLoad {

    private Uri mUri;

    /**
     * Volatile so the double-checked creation in get() publishes a fully built instance to other
     * threads.
     */
    private static volatile ImageLoad imageLoad;

    private ImageRequestStrategy mStrategy = new GlideImageRequest();

    /**
     * The context is only checked for null; the instance itself is built without it.
     */
    protected static ImageLoad get(Context context) {
        if (context == null) {
            throw new RuntimeException("cannot init imageloader with null context");
        }
        if (imageLoad == null) {
            synchronized (ImageLoad.class) {
                if (imageLoad == null) {
                    initImageLoader(context);
                }
            }
        }
        return imageLoad;
    }

    private static void initImageLoader(Context context) {
        imageLoad = new ImageLoad();
    }

    /**
     * 图片加载管理
     *
     * @param context
     * @return
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /**
     * 对请求进行加载
     *
     * @param manager
     * @param builder
     */
    protected void into(ImageView imageView, RequestManager manager, RequestBuilder builder) {
        if (manager.getStrategy() != null) {
            manager.getStrategy().loadImage(imageView, manager, builder);
            return;
        }
        mStrategy.loadImage(imageView, manager, builder);
    }

    /**
     * 删除缓存
     */
    public void deleteCache() {
        mStrategy.deleteCache();
    }

    /**
     * 修改图片请求的策略
     *
     * @param strategy
     */
    public void setStrategy(ImageRequestStrategy strategy) {
        // Ignoring null keeps mStrategy non-null for into(), deleteCache() and the static helpers.
        if (strategy == null) {
            return;
        }
        this.mStrategy = strategy;
    }

    public static void clear(Context context, View view) {
        get(context).mStrategy.clear(context, view);
    }

    public static boolean isUrlCached(Context context, String url) {
        return get(context).mStrategy.isUrlCached(context, url);
    }

    public static boolean deleteUrlCache(Context context, String url) {
        return get(context).mStrategy.deleteUrlCache(context, url);
    }
}
