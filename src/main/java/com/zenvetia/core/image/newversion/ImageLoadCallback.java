/*
 * Result hooks: a static image arrives as BitmapDrawable, an animated one as GifDrawable, and
 * failures as the exception.
 */
package com.zenvetia.core.image.newversion;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public interface ImageLoadCallback {
    void onLoadSuccess(BitmapDrawable resource);

    void onLoadSuccess(GifDrawable resource);

    void onLoadError(Exception e);
}
