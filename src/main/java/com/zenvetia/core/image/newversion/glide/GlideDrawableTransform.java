/*
 * Glide BitmapTransformation that masks the loaded bitmap with a drawable resource. transform
 * sizes the output to the drawable's aspect ratio and draws the drawable. It then draws the bitmap
 * with SRC_IN so that only the pixels over the drawable's painted area remain. equals, hashCode
 * and updateDiskCacheKey all depend only on drawableResId, so Glide treats two instances with the
 * same resource as one transformation for its caches.
 */
package com.zenvetia.core.image.newversion.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts an image to the shape of a drawable: the result takes the drawable's proportions and shows
 * the image only where the drawable paints.
 */
public class GlideDrawableTransform extends BitmapTransformation {

    private static final String ID =
            "com.zenvetia.core.image.newversion.glide.GlideDrawableTransform";

    private final Context context;
    private final int drawableResId;

    public GlideDrawableTransform(Context context, int drawableResId) {
        // Keeps the application context, not the caller's, so holding this object does not hold an
        // Activity.
        this.context = context.getApplicationContext();
        this.drawableResId = drawableResId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
        Drawable mask = ContextCompat.getDrawable(context, drawableResId);
        // A drawable with no intrinsic size reports 0 here. The floor of 1 prevents dividing by
        // zero in the ratios below.
        float maskW = Math.max(1, mask.getMinimumWidth());
        float maskH = Math.max(1, mask.getMinimumHeight());
        int width;
        int height;
        // The source's shorter side is kept and the other side follows the mask's ratio. For
        // example, a 200x100 source with a 50x100 mask gives height 100 and width 100*50/100 = 50.
        if (toTransform.getWidth() > toTransform.getHeight()) {
            height = toTransform.getHeight();
            width = (int) (height * maskW / maskH);
        } else {
            width = toTransform.getWidth();
            height = (int) (width * maskH / maskW);
        }
        // The truncating casts above can give 0 for a very thin mask. Each side is floored at 1
        // because a bitmap cannot have a zero side.
        Bitmap result = pool.get(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source's colours only where the mask already drawn has alpha, so the
        // mask must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole bitmap into the result, stretching it when its ratio
        // differs from the mask's.
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, width, height), paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideDrawableTransform
                && ((GlideDrawableTransform) o).drawableResId == drawableResId;
    }

    @Override
    public int hashCode() {
        return (ID + drawableResId).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The bytes repeat hashCode's string, so each drawable resource gets its own disk cache
        // entry.
        messageDigest.update((ID + drawableResId).getBytes(Charset.forName("UTF-8")));
    }
}
