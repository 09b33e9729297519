/*
 * Center-crops the incoming bitmap to the requested size and paints it through a BitmapShader into
 * a pooled ARGB_8888 bitmap, inside a rounded rectangle. When a border width is set, it also
 * strokes a border along the same rounded outline. Radius and border are turned from dp into
 * pixels once, in the constructor. equals, hashCode and updateDiskCacheKey all draw on the same
 * three pixel values, so Glide's caches keep transforms with different settings apart.
 */
package com.zenvetia.core.image.newversion.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds an image's corners, optionally with a border; sizes are in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Prefixes the hash and disk-key strings, so another transformation with the same numbers
     * yields a different key.
     */
    private static final String ID = "com.zenvetia.core.image.newversion.glide.GlideRoundTransform";

    private final float radius;
    private final float borderWidth;
    private final int borderColor;

    public GlideRoundTransform(float radiusDp) {
        this(radiusDp, 0, 0);
    }

    public GlideRoundTransform(float radiusDp, float borderWidthDp, int borderColor) {
        // Uses the system display's density, not a Context's; for example 8 dp at density 2.0
        // gives a 16 px radius.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.borderWidth = borderWidthDp * density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
        // After cropping, source is exactly outWidth by outHeight, so the shader drawn from the
        // origin fills the rectangle with no clamped edge showing.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 keeps an alpha channel, so the corners cut off by the rounded rectangle can
        // stay transparent.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, outWidth, outHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The stroke straddles the rectangle's edge, so half of it falls outside the bitmap: 2 dp
        // at density 2.0 is a 4 px stroke of which 2 px show.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        // centerCrop may hand back its input unchanged; only a separate intermediate bitmap is
        // returned to the pool here.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return radius == other.radius && borderWidth == other.borderWidth
                && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + radius + borderWidth + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + borderWidth + borderColor)
                .getBytes(Charset.forName("UTF-8")));
    }
}
