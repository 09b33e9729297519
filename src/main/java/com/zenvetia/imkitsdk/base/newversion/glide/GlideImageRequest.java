/*
 * Implements the image-loading strategy on top of Glide. loadImage turns the builder's option bits
 * into a RequestOptions and wraps the caller's listener so results are posted to the main thread.
 * It then chooses a Glide model from the request URI and loads it into the view with a fade-in
 * transition. isCached and removeCached share one lazily created disk cache over Glide's photo
 * cache directory, and look entries up by an OriginalKey built from the URL.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageRequestStrategy;
import com.zenvetia.imkitsdk.base.newversion.RequestBuilder;
import com.zenvetia.imkitsdk.base.newversion.RequestManager;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;

/**
 * @description 策略模式的实现类
 */

public class GlideImageRequest implements ImageRequestStrategy {
    public Context context;

    /**
     * The annotation is required because Activity.isDestroyed exists only from API 17. Loading
     * stops quietly when the manager is invalid or its Activity is finishing or destroyed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void loadImage(ImageView view, RequestManager requestManager, final RequestBuilder builder) {
        if (!requestManager.isValid()) {
            return;
        }
        if (requestManager.getContext() instanceof Activity) {
            if (((Activity) (requestManager.getContext())).isFinishing()
                    || ((Activity) (requestManager.getContext())).isDestroyed()) {
                return;
            }
        }

        // 按请求中设置的选项位组装 RequestOptions
        RequestOptions requestOptions = new RequestOptions();
        // Options are applied in a fixed order and later calls win. Flag 128's placeholder
        // replaces flag 64's, flag 16's error drawable replaces flag 32's, and flag 8192 below
        // overrides the size set here.
        if (builder.hasFlag(512)) {
            requestOptions = requestOptions.override(builder.getWidth(), builder.getHeight());
        }

        if (builder.hasFlag(4096)) {
            requestOptions = requestOptions.centerCrop();
        }

        if (builder.hasFlag(2048)) {
            requestOptions = requestOptions.circleCrop();
        }

        if (builder.hasFlag(64)) {
            requestOptions = requestOptions.placeholder(builder.getPlaceholder());
        }

        if (builder.hasFlag(128)) {
            requestOptions = requestOptions.placeholder(builder.getOtherPlaceholder());
        }

        if (builder.hasFlag(32)) {
            requestOptions = requestOptions.error(builder.getError());
        }

        if (builder.hasFlag(16)) {
            requestOptions = requestOptions.error(builder.getOtherError());
        }

        if (builder.hasFlag(256)) {
            requestOptions = requestOptions.skipMemoryCache(builder.isSkipMemoryCache());
        }

        // Maps the builder's strategy codes 1 to 5 onto Glide disk cache strategies. Any other
        // code throws, so a request with flag 4 set must carry a valid code.
        if (builder.hasFlag(4)) {
            int s = builder.getDiskCacheStrategy();
            DiskCacheStrategy diskCacheStrategy = null;
            switch (s) {
                case 1:
                    diskCacheStrategy = DiskCacheStrategy.ALL;
                    break;
                case 2:
                    diskCacheStrategy = DiskCacheStrategy.NONE;
                    break;
                case 3:
                    diskCacheStrategy = DiskCacheStrategy.DATA;
                    break;
                case 4:
                    diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
                    break;
                case 5:
                    diskCacheStrategy = DiskCacheStrategy.RESOURCE;
                    break;
                default:
                    throw new RuntimeException("disk cache stragegy type wrong");
            }
            requestOptions = requestOptions.diskCacheStrategy(diskCacheStrategy);
        }

        if (builder.hasFlag(1024)) {
            requestOptions = requestOptions.onlyRetrieveFromCache(builder.isOnlyRetrieveFromCache());
        }

        // Priority codes 6 to 9 map from IMMEDIATE down to LOW. Any other value leaves Glide's
        // default priority in place.
        if (builder.hasFlag(8)) {
            int p = builder.getPriority();
            switch (p) {
                case 6:
                    requestOptions = requestOptions.priority(Priority.IMMEDIATE);
                    break;
                case 7:
                    requestOptions = requestOptions.priority(Priority.HIGH);
                    break;
                case 8:
                    requestOptions = requestOptions.priority(Priority.NORMAL);
                    break;
                case 9:
                    requestOptions = requestOptions.priority(Priority.LOW);
                    break;
            }
        }


        // Stays null when flag 2 is not set, and Glide takes a null listener as no listener.
        RequestListener<Drawable> instanceRequestListener = null;
        if (builder.hasFlag(2)) {
            // Both callbacks post to the main thread through ThreadHelper and return false, so
            // Glide still sets the drawable on the view or shows the error drawable.
            instanceRequestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ThreadHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.getListener().onLoadFailed(e);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ThreadHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only bitmap and GIF drawables reach the caller's listener; a
                            // drawable of any other type produces no success callback.
                            if (resource instanceof BitmapDrawable) {
                                builder.getListener().onBitmapReady((BitmapDrawable) resource);
                            }
                            if (resource instanceof GifDrawable) {
                                builder.getListener().onGifReady((GifDrawable) resource);
                            }
                        }
                    });
                    return false;
                }
            };
        }

        // 仅下载：原始尺寸，缓存原始数据
        if (builder.hasFlag(8192)) {
            // Loads at the source's own size and caches only the original data, overriding any
            // earlier size or disk strategy.
            requestOptions = requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        // Each transform call replaces the transformation set earlier, including centerCrop and
        // circleCrop, so when both 16384 and 32768 are set the bordered version wins. CenterCrop
        // runs first, so GlideRoundTransform receives a bitmap already at the target size.
        if (builder.hasFlag(16384)) {
            requestOptions = requestOptions.transform(new MultiTransformation(new CenterCrop(), new GlideRoundTransform(builder.getRadius())));
        }

        if (builder.hasFlag(32768)) {
            float radius = builder.getRadius(), borderWidth = builder.getBorderWidth();
            int borderColor = builder.getBorderColor();
            requestOptions = requestOptions.transform(new MultiTransformation(new CenterCrop(), new GlideRoundTransform(radius, borderWidth, borderColor)));
        }

        if (builder.hasFlag(65536)) {
            requestOptions = requestOptions.dontAnimate();
        }

        final Uri uri = requestManager.getUri();
        final Context ctx = requestManager.getContext();

        if (ctx == null) {
            throw new RuntimeException("cannot load with empty context");
        }

        // A missing context is a hard error, but a missing URI is still passed to Glide as the
        // model.
        if (uri == null) {
            Glide.with(ctx).load(uri).apply(requestOptions)
                    .listener(instanceRequestListener)
                    .transition(GenericTransitionOptions.with(R.anim.fade_in_anim))
                    .into(view);
            return;
        }

        String scheme = uri.getScheme();
        String res = uri.getPath();

        // When the scheme starts with res, the path is read as a drawable resource id. For
        // example, the path "/42" becomes 42 after the leading slash is stripped, and a
        // non-numeric path makes parseInt throw. Other URIs with both a scheme and a path load by
        // their string form, and URIs lacking either load as Uri objects.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(res)) {
            if (scheme.startsWith("res")) {
                res = res.substring(1, res.length());
                int resId = Integer.parseInt(res);
                Glide.with(ctx).load(ResourcesCompat.getDrawable(ctx.getResources(), resId, null)).apply(requestOptions)
                        .listener(instanceRequestListener)
                        .transition(GenericTransitionOptions.with(R.anim.fade_in_anim))
                        .into(view);
            } else {
                Glide.with(ctx)
                        .load(uri.toString())
                        .apply(requestOptions)
                        .listener(instanceRequestListener)
                        .transition(GenericTransitionOptions.with(R.anim.fade_in_anim))
                        .into(view);
            }
        } else {
            Glide.with(ctx).load(uri).apply(requestOptions).listener(instanceRequestListener)
                    .transition(GenericTransitionOptions.with(R.anim.fade_in_anim))
                    .into(view);
        }
    }

    @Override
    public void clearCache(Context ctx) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // one is posted and the other runs on a new thread. The method returns before either
        // finishes.
        final Glide glide = Glide.get(ctx);
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    @Override
    public void clearView(Context ctx, View view) {
        Glide.with(ctx).clear(view);
    }

    /**
     * Shared by isCached and removeCached, and created once under the class lock.
     */
    private static DiskCache sDiskCache;

    private static synchronized DiskCache getDiskCache(Context ctx) {
        if (sDiskCache == null) {
            // 750 << 20 is 750 MiB, which is 786,432,000 bytes.
            sDiskCache = DiskLruCacheWrapper.create(Glide.getPhotoCacheDir(ctx), 750 << 20);
        }
        return sDiskCache;
    }

    @Override
    public boolean isCached(Context ctx, String url) {
        DiskCache diskLruCacheWrapper = getDiskCache(ctx);
        // Looks up the entry keyed by the URL with an empty signature; a non-null file means the
        // entry exists.
        return diskLruCacheWrapper.get(new OriginalKey(url, EmptySignature.obtain())) != null;
    }

    @Override
    public boolean removeCached(Context ctx, String url) {
        DiskCache diskLruCacheWrapper = getDiskCache(ctx);
        // Reports success by querying the cache again after the delete.
        diskLruCacheWrapper.delete(new OriginalKey(url, EmptySignature.obtain()));
        return !isCached(ctx, url);
    }
}
