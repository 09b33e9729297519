package com.zenvetia.imkitsdk.base.newversion;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.zenvetia.imkitsdk.base.newversion.glide.GlideImageRequest;

/**
 * Entry of the IM kit's image loading: ImageLoad.with(context).load(uri)...into(imageView); the
 * request goes to the strategy (Glide by default).
 */
public class ImageLoad {

    private static final ImageRequestStrategy sStrategy = new GlideImageRequest();

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /** Fetches url into the caches ahead of its display. */
    public static void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    static ImageRequestStrategy getStrategy() {
        return sStrategy;
    }
}
