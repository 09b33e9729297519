/*
 * Draws a bitmap into a rounded rectangle of the requested output size, optionally stroking a
 * border along the same outline. Radius and border width are given in dp and converted to pixels
 * once in the constructors. Every value that changes the drawing also feeds the disk cache key.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * @description 默认的圆角转换
 */

public class GlideRoundTransform extends BitmapTransformation {
    public float radius = 0f;
    public Paint borderPaint;
    public float borderWidth;

    public GlideRoundTransform(float radiusDp) {
        super();
        // For example, a 4dp radius at density 2.5 gives 10px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    public GlideRoundTransform(float radiusDp, float borderWidthDp, int borderColor) {
        super();
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        // Only this constructor sets the border fields; otherwise borderPaint stays null and no
        // border is drawn.
        borderWidth = borderWidthDp * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Defaults to a 4dp radius.
     */
    public GlideRoundTransform() {
        this(4);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return drawRoundedBitmap(pool, toTransform, outWidth, outHeight);
    }

    private Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null) {
            return null;
        }

        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the bitmap from the origin without scaling and clamps edge pixels past
        // its bounds. The source should therefore already match the output size, as it does when
        // CenterCrop runs first in GlideImageRequest.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, outWidth, outHeight);

        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (borderPaint != null) {
            // The stroke is centered on the rectangle's edge, so only its inner half falls inside
            // the bitmap.
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        return  result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius, border presence, width and color all go into the key, so results with different
        // styles never share a cache entry.
        String id = GlideRoundTransform.class.getName() + ";r=" + radius
                + ";b=" + (borderPaint != null) + ";w=" + borderWidth
                + ";c=" + (borderPaint != null ? borderPaint.getColor() : 0);
        messageDigest.update(id.getBytes(Key.CHARSET));
    }
}
