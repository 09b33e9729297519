/*
 * Crops a bitmap to a centered square and draws it as a circle with an optional stroked ring,
 * reusing a pool bitmap when one of that size is available. The border width is converted from dp
 * once in the constructor and feeds both the drawing and the disk cache key.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * @description 圆型带边框的图片转换
 */

public class GlideCircleTransformWithBorder extends BitmapTransformation {

    public Paint borderPaint;
    public float borderWidth;

    public GlideCircleTransformWithBorder(float borderWidthDp, int borderColor) {
        // Converts dp to pixels with the system display density: for example, 2dp at density 3
        // gives 6px.
        borderWidth = borderWidthDp * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return drawCircleWithBorder(pool, toTransform);
    }

    private Bitmap drawCircleWithBorder(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The square side is the shorter edge minus half the border width. For example, a 200x100
        // source with a 4px border gives 98, cut from offset (51, 1).
        int width = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - width) / 2, width, width);
        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = width / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // Insetting the ring radius by half the stroke width keeps the whole stroke inside the
            // bitmap.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Width and color go into the key so that circles with different borders are cached
        // separately.
        String key = "com.zenvetia.imkitsdk.base.newversion.glide.GlideCircleTransformWithBorder;"
                + borderWidth + ";" + (borderPaint == null ? "none" : String.valueOf(borderPaint.getColor()));
        messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
    }
}
