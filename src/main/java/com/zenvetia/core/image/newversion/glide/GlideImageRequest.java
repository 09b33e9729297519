/*
 * Glide-backed strategy. loadImage turns a RequestBuilder's flagged options into a RequestOptions,
 * optionally wraps the builder's callback in a listener that reposts results to the UI thread,
 * then picks a load model from the manager's uri. deleteCache splits memory and disk clearing
 * across threads. The per-url cache checks share one lazily created disk cache over Glide's photo
 * cache directory.
 */
package com.zenvetia.core.image.newversion.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.zenvetia.core.R;
import com.zenvetia.core.image.newversion.ImageRequestStrategy;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.image.newversion.RequestManager;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;

import java.io.File;

/**
 * Glide框架实现类
 *
 */

public class GlideImageRequest implements ImageRequestStrategy {
    @Override
    public void loadImage(ImageView imageView, RequestManager manager, final RequestBuilder requestBuilder) {
        // Returns without loading when the manager has no context.
        if (!manager.isValid())
            return;
        // Glide refuses to start a load for a destroyed Activity, so requests for a finishing or
        // destroyed one are dropped.
        if (manager.getContext() instanceof Activity) {
            if (((Activity) manager.getContext()).isFinishing() || ((Activity) manager.getContext()).isDestroyed()) {
                return;
            }
        }

        // Options are applied in the order below, and a later call on the same setting wins; this
        // is why ORIGINAL_SIZE further down overrides both OVERRIDE and any chosen disk strategy.
        RequestOptions options = new RequestOptions();
        if (requestBuilder.isSet(RequestBuilder.OVERRIDE)) {
            options = options.override(requestBuilder.getOverrideWidth(), requestBuilder.getOverrideHeight());
        }
        if (requestBuilder.isSet(RequestBuilder.CENTER_CROP)) {
            options = options.centerCrop();
        }
        if (requestBuilder.isSet(RequestBuilder.CIRCLE_CROP)) {
            options = options.circleCrop();
        }
        if (requestBuilder.isSet(RequestBuilder.PLACEHOLDER)) {
            options = options.placeholder(requestBuilder.getPlaceHolderDrawable());
        }
        if (requestBuilder.isSet(RequestBuilder.PLACEHOLDER_ID)) {
            options = options.placeholder(requestBuilder.getPlaceHolderId());
        }
        // The error resource is applied before the error drawable, the reverse of the placeholder
        // order above.
        if (requestBuilder.isSet(RequestBuilder.ERROR_ID)) {
            options = options.error(requestBuilder.getErrorId());
        }
        if (requestBuilder.isSet(RequestBuilder.ERROR_PLACEHOLDER)) {
            options = options.error(requestBuilder.getErrorDrawable());
        }
        if (requestBuilder.isSet(RequestBuilder.IS_CACHEABLE)) {
            options = options.skipMemoryCache(requestBuilder.isSkipMemory());
        }
        if (requestBuilder.isSet(RequestBuilder.DISK_CACHE_STRATEGY)) {
            // Maps the builder's codes to Glide strategies; a code outside 1–5 throws here, before
            // any load starts.
            switch (requestBuilder.getDiskStratege()) {
                case RequestBuilder.DISK_STRATEGE_ALL:
                    options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case RequestBuilder.DISK_STRATEGE_NONE:
                    options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case RequestBuilder.DISK_STRATEGE_DATA:
                    options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
                    break;
                case RequestBuilder.DISK_STRATEGE_AUTOMATIC:
                    options = options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    break;
                case RequestBuilder.DISK_STRATEGE_RESOURCE:
                    options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    break;
                default:
                    throw new RuntimeException("disk cache stragegy type wrong");
            }
        }
        if (requestBuilder.isSet(RequestBuilder.ONLY_RETRIEVE_FROM_CACHE)) {
            options = options.onlyRetrieveFromCache(requestBuilder.isOnlyFromCache());
        }
        if (requestBuilder.isSet(RequestBuilder.PRIORITY)) {
            switch (requestBuilder.getPriority()) {
                case RequestBuilder.IMMEDIATE:
                    options = options.priority(Priority.IMMEDIATE);
                    break;
                case RequestBuilder.HIGH:
                    options = options.priority(Priority.HIGH);
                    break;
                case RequestBuilder.LOW:
                    options = options.priority(Priority.LOW);
                    break;
                case RequestBuilder.NORMAL:
                    options = options.priority(Priority.NORMAL);
                    break;
                // Unknown priority codes leave the priority unset.
                default:

            }
        }
        // Stays null when no callback was registered, and Glide then runs without a listener.
        RequestListener listener = null;
        if (requestBuilder.isSet(RequestBuilder.CALLBACK)) {
            listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Reposted through ThreadHelper so the callback runs on the UI thread;
                    // returning false lets Glide go on to show the error drawable in the target.
                    ThreadHelper.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            requestBuilder.getCallback().onLoadError(e);
                        }
                    });


                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Only BitmapDrawable and GifDrawable reach the callback; any other Drawable
                    // subclass produces no success call. Returning false lets Glide still set the
                    // image into the view.
                    ThreadHelper.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resource instanceof BitmapDrawable){
                                requestBuilder.getCallback().onLoadSuccess((BitmapDrawable) resource);
                            }
                            if(resource instanceof GifDrawable){
                                requestBuilder.getCallback().onLoadSuccess((GifDrawable) resource);
                            }
                        }
                    });


                    return false;
                }
            };
        }
        if (requestBuilder.isSet(RequestBuilder.ORIGINAL_SIZE)) {
            // Requests the full source size and caches only the original data on disk. E.g. with
            // setOverride(200, 200) also set, the image is still loaded at original size.
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        if (requestBuilder.isSet(RequestBuilder.ROUND_CORNER)) {
            // Center crop runs first, so the rounding transform receives a center-cropped bitmap.
            options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundTransform(requestBuilder.getRoundRadis())));
        }
        if (requestBuilder.isSet(RequestBuilder.ROUND_CORNER_WITH_BORDER)) {
            float radis = requestBuilder.getRoundRadis();
            float borderWidth = requestBuilder.getBorderWidth();
            int borderColor = requestBuilder.getBorderColor();
            options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundTransform(radis, borderWidth, borderColor)));
        }
        if (requestBuilder.isSet(RequestBuilder.NO_ANIMATION)) {
            options = options.dontAnimate();
        }
        final Uri uri = manager.getUri();
        final Context context = manager.getContext();
        if (context == null) {
            throw new RuntimeException("cannot load with empty context");
        }
        // A null uri is logged but still handed to Glide with the same options and listener,
        // rather than returning early.
        if (uri == null) {
            L.e(getClass(), "url should not be empty");
            Glide.with(context).load(uri).apply(options).listener(listener).into(imageView);
            return;
        }

        String schema = uri.getScheme();
        String path = uri.getPath();

        // E.g. a bare path with no scheme has an empty scheme and takes this branch, loading the
        // Uri object directly with no fade transition.
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(path)) {
            L.e(getClass(), "path or schema should not be empty");
            Glide.with(context).load(uri).apply(options).listener(listener).into(imageView);
        } else {
            if (schema.startsWith("res")) {
                int id = Integer.parseInt(path.substring(1, path.length()));
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(), id, null)).apply(options).listener(listener).into(imageView);
            } else {
                // Other schemes, such as http or file, load by the uri string, and only this
                // branch adds the fade-in transition.
                Glide.with(context).load(uri.toString()).apply(options).listener(listener).transition(GenericTransitionOptions.with(R.anim.fade_in_anim)).into(imageView);
            }
        }

    }

    /**
     * 清除内存和磁盘的图片缓存
     */
    @Override
    public void deleteCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it. Each branch
        // therefore runs the call allowed on the current thread directly and moves the other to
        // the thread it needs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(BaseApplication.getContext()).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(BaseApplication.getContext()).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(BaseApplication.getContext()).clearDiskCache();
            ThreadHelper.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(BaseApplication.getContext()).clearMemory();
                }
            });
        }
    }

    /**
     * 取消请求
     */
    @Override
    public void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }

    @Override
    public boolean isUrlCached(Context context, String url) {
        DiskCache diskCache = getUrlDiskCache(context);
        // Looks up a key built from the url and Glide's empty signature in the shared disk cache;
        // a stored file means the url is cached.
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        File file = diskCache.get(originalKey);
        return file != null;
    }

    @Override
    public boolean deleteUrlCache(Context context, String url) {
        DiskCache diskCache = getUrlDiskCache(context);
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        diskCache.delete(originalKey);
        // Success is judged by re-checking the cache after the delete, so true means the url's
        // entry is no longer found.
        return !isUrlCached(context,url);
    }

    private static DiskCache urlDiskCache;

    /** The one photo-cache handle, shared with GalleryImageRequest, which looks up the same folder. */
    static synchronized DiskCache getUrlDiskCache(Context context) {
        if (urlDiskCache == null) {
            // Capacity is 1024 * 1024 * 750 = 786,432,000 bytes; synchronized creation yields one
            // wrapper per process for the photo cache directory.
            urlDiskCache = DiskLruCacheWrapper.create(Glide.getPhotoCacheDir(context), 1024 * 1024 * 750);
        }
        return urlDiskCache;
    }
}
