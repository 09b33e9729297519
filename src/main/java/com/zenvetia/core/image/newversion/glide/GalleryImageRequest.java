/*
 * Turns the options set on a RequestBuilder into Glide RequestOptions and starts a load of the
 * RequestManager's Uri into an ImageView. loadImage first requires a valid manager and, since
 * Glide.with rejects a destroyed Activity, an Activity context that is neither finishing nor
 * destroyed. It then applies each option whose isSet flag is on, in a fixed order where later
 * calls can replace earlier ones, wraps the optional callback in a RequestListener, and picks a
 * String or Uri model. The cache methods look files up in the disk cache from GlideImageRequest
 * under an OriginalKey built from the url, and clear cancels Glide's work for a view.
 */
package com.zenvetia.core.image.newversion.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.zenvetia.core.image.newversion.ImageRequestStrategy;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.image.newversion.RequestManager;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;

import java.io.File;

public class GalleryImageRequest implements ImageRequestStrategy {

    /**
     * 根据RequestBuilder和RequestManager定义图片加载的策略
     * @param imageView 目标控件
     * @param manager RequestManager中包含上下文，url等
     * @param requestBuilder RequestBuilder包含图片加载一些细节信息，比如加载回调，占位图等
     */
    @Override
    public void loadImage(ImageView imageView, RequestManager manager, final RequestBuilder requestBuilder) {
        //activity 或 activity的子类， 先判断上下文是否销毁
        if (manager.isValid() && (!(manager.getContext() instanceof Activity) || (!((Activity) manager.getContext()).isFinishing() &&
                    !((Activity) manager.getContext()).isDestroyed()))) {

            //将传入的参数转化为glide的参数对象
            RequestOptions requestOptions = new RequestOptions();
            // Stays null unless flag 2 is set, in which case the load runs with no callbacks.
            RequestListener listener = null;
            // Each flag is tested on its own, so any combination can be active; the order of this
            // chain decides which call is applied last when two flags set the same option.
            if (requestBuilder.isSet(512)) {
                requestOptions = requestOptions.override(requestBuilder.getOverrideWidth(), requestBuilder
                        .getOverrideHeight());
            }
            if (requestBuilder.isSet(4096)) {
                requestOptions = requestOptions.centerCrop();
            }
            if (requestBuilder.isSet(2048)) {
                requestOptions = requestOptions.circleCrop();
            }
            if (requestBuilder.isSet(64)) {
                // Flags 64 and 128 both set the placeholder, and 32 and 16 both set the error
                // image; when both of a pair are set, the call further down this chain comes last.
                requestOptions = requestOptions.placeholder(requestBuilder.getPlaceHolderDrawable());
            }
            if (requestBuilder.isSet(128)) {
                requestOptions = requestOptions.placeholder(requestBuilder.getPlaceHolderId());
            }
            if (requestBuilder.isSet(32)) {
                requestOptions = requestOptions.error(requestBuilder.getErrorId());
            }
            if (requestBuilder.isSet(16)) {
                requestOptions = requestOptions.error(requestBuilder.getErrorDrawable());
            }
            if (requestBuilder.isSet(256)) {
                requestOptions = requestOptions.skipMemoryCache(requestBuilder.isSkipMemory());
            }
            if (requestBuilder.isSet(4)) {
                int diskStragrgy = requestBuilder.getDiskStratege();
                // Only values 1 to 5 are accepted; any other value with flag 4 set throws and the
                // load never starts.
                switch (diskStragrgy) {
                    case 1: {
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        break;
                    }
                    case 2: {
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        break;
                    }
                    case 3: {
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                        break;
                    }
                    case 4: {
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        break;
                    }
                    case 5: {
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        break;
                    }
                    default: {
                        throw new RuntimeException("disk cache stragegy type wrong");
                    }
                }
            }
            if (requestBuilder.isSet(1024)) {
                requestOptions = requestOptions.onlyRetrieveFromCache(requestBuilder.isOnlyFromCache());
            }
            if (requestBuilder.isSet(8)) {
                // Values 6 to 9 map to IMMEDIATE, HIGH, NORMAL and LOW; any other value is ignored
                // and the options keep their default priority.
                switch (requestBuilder.getPriority()) {
                    case 6: {
                        requestOptions = requestOptions.priority(Priority.IMMEDIATE);
                        break;
                    }
                    case 7: {
                        requestOptions = requestOptions.priority(Priority.HIGH);
                        break;
                    }
                    case 8: {
                        requestOptions = requestOptions.priority(Priority.NORMAL);
                        break;
                    }
                    case 9: {
                        requestOptions = requestOptions.priority(Priority.LOW);
                        break;
                    }
                }
            }
            if (requestBuilder.isSet(2)) {
                listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The callback is posted to the UI thread. Only BitmapDrawable and
                        // GifDrawable results are reported, so any other Drawable type still
                        // reaches the view but produces no onLoadSuccess.
                        ThreadHelper.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resource instanceof BitmapDrawable) {
                                    requestBuilder.getCallback().onLoadSuccess((BitmapDrawable) resource);
                                }
                                if (resource instanceof GifDrawable) {
                                    requestBuilder.getCallback().onLoadSuccess((GifDrawable) resource);
                                }
                            }
                        });
                        // Returning false lets Glide go on and set the resource on the ImageView;
                        // true would mean the listener consumed it.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        ThreadHelper.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                requestBuilder.getCallback().onLoadError(e);
                            }
                        });
                        // False likewise leaves the error placeholder to Glide; the GlideException
                        // passed on may be null.
                        return false;
                    }
                };
            }
            //原图尺寸加载，磁盘只缓存原始数据
            if (requestBuilder.isSet(8192)) {
                // Checked after flags 512 and 4, so it replaces their size and disk strategy: the
                // full-size image is loaded and DATA caches only the source data.
                requestOptions = requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy
                        (DiskCacheStrategy.DATA);
            }

            if (requestBuilder.isSet(16384)) {
                // CenterCrop runs before the rounding transform inside the MultiTransformation, so
                // corners are cut from the already cropped image.
                requestOptions = requestOptions.transform(new MultiTransformation<>(new CenterCrop(), new
                        GlideRoundTransform(requestBuilder.getRoundRadis())));
            }

            if (requestBuilder.isSet(32768)) {
                // Uses the same radius getter as flag 16384 plus border width and colour; as the
                // later check, its transform is the last one passed when both flags are set.
                float radis = requestBuilder.getRoundRadis();
                float borderWidth = requestBuilder.getBorderWidth();
                int boderColor = requestBuilder.getBorderColor();
                requestOptions = requestOptions.transform(new MultiTransformation<>(new CenterCrop(), new
                        GlideRoundTransform(radis,
                        borderWidth, boderColor)));
            }

            if (requestBuilder.isSet(65536)) {
                requestOptions = requestOptions.dontAnimate();
            }

            Uri url = manager.getUri();
            Context usingContext = manager.getContext();
            // A null context passes the Activity check above, because instanceof is false for
            // null, and is rejected only here after all options were built.
            if (usingContext == null) {
                throw new RuntimeException("cannot load with empty context");
            } else if (url == null) {
                L.e(getClass(), "url should not be empty");
                // A null Uri is logged but still handed to Glide with the same options, listener
                // and fade-in transition instead of returning early.
                Glide.with(usingContext).load(url).apply(requestOptions).listener(listener).transition
                        (GenericTransitionOptions.with(com.zenvetia.core.R.anim.fade_in_anim)).into(imageView);
            } else {
                String schema = url.getScheme();
                String path = url.getPath();
                // With both scheme and path present the Uri's string form is the model; otherwise
                // the Uri object itself is. For example, a bare "a.jpg" has no scheme and takes
                // the else branch.
                if (!TextUtils.isEmpty(schema) && !TextUtils.isEmpty(path)) {
                    Glide.with(usingContext).load(url.toString()).apply(requestOptions).listener(listener).transition
                            (GenericTransitionOptions.with(com.zenvetia.core.R.anim.fade_in_anim)).into(imageView);

                } else {
                    L.e(getClass(),"path or schema should not be empty");
                    Glide.with(usingContext).load(url).apply(requestOptions).listener(listener).transition
                            (GenericTransitionOptions.with(com.zenvetia.core.R.anim.fade_in_anim)).into(imageView);
                }
            }
        }

    }

    @Override
    public void deleteCache() {

    }

    @Override
    public void clear(Context context, View view) {
        // Cancels any load Glide has for the view and frees its resources, using the context given
        // here rather than the one from loadImage.
        Glide.with(context).clear(view);
    }

    @Override
    public boolean isUrlCached(Context context, String url) {
        DiskCache diskCache = GlideImageRequest.getUrlDiskCache(context);
        Key key = new OriginalKey(url, EmptySignature.obtain());
        // DiskCache.get returns null when nothing is stored under the key, so a non-null file
        // means the url is cached.
        File file = diskCache.get(key);
        return file != null ? true : false;
    }

    @Override
    public boolean deleteUrlCache(Context context, String url) {
        DiskCache diskCache = GlideImageRequest.getUrlDiskCache(context);
        // Deletes and then re-checks through isUrlCached, so true means no file remains for the
        // key, including when none existed before.
        diskCache.delete(new OriginalKey(url, EmptySignature.obtain()));
        return !isUrlCached(context, url);
    }
}
