/*
 * Work an image library does for ImageLoad: running a built request into a view, clearing caches
 * or a view, and checking or dropping a cached URL.
 */
package com.zenvetia.imkitsdk.base.newversion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The image library ImageLoad hands its requests to.
 */
public interface ImageRequestStrategy {

    void loadImage(ImageView view, RequestManager requestManager, RequestBuilder builder);

    void clearCache(Context context);

    void clearView(Context context, View view);

    boolean isCached(Context context, String url);

    boolean removeCached(Context context, String url);
}
