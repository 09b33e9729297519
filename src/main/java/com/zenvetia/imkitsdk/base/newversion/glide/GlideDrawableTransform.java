/*
 * Masks a loaded bitmap with the shape of a drawable resource. The drawable is painted first, then
 * the bitmap is drawn over it with SRC_IN, so the bitmap shows only where the drawable has pixels.
 * The output size follows the drawable's aspect ratio, with the bitmap's shorter side kept.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * @description 生成一个xfermode的图片转换
 */

public class GlideDrawableTransform extends BitmapTransformation {
    public final int drawableResId;
    public final Context context;
    public Drawable drawable;
    public final Paint maskPaint;

    public GlideDrawableTransform(Context context, int drawableResId) {
        this.context = context;
        this.drawableResId = drawableResId;
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The drawable is loaded again from the resource id on each transform call.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        float drawableW = drawable.getMinimumWidth(), drawableH = drawable.getMinimumHeight();
        float bitmapW = toTransform.getWidth(), bitmapH = toTransform.getHeight();

        // For a 200x300 bitmap and a 100x150 drawable, the else branch gives 200x300. The side
        // computed from the ratio is not clamped to the bitmap's size.
        if (bitmapW > bitmapH) {
            outWidth = (int) (bitmapH * (drawableW / drawableH));
            outHeight = (int) bitmapH;
        } else {
            outWidth = (int) bitmapW;
            outHeight = (int) (bitmapW * (drawableH / drawableW));
        }

        Bitmap returnBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (null == returnBitmap) {
            returnBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(returnBitmap);
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(canvas);
        // The bitmap is drawn at the origin without scaling, so only its top-left part is kept
        // when it is larger than the output.
        canvas.drawBitmap(toTransform, 0f, 0f, maskPaint);
        return returnBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the class name and resource id enter the key, so each mask drawable gets its own
        // cache entries.
        messageDigest.update((GlideDrawableTransform.class.getName() + drawableResId).getBytes(Key.CHARSET));
    }
}
