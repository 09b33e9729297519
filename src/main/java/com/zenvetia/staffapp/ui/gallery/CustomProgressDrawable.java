/*
 * Draws a loading indicator sized to a given width and height. A thin, translucent white circle is
 * rendered once into a bitmap. A translucent white pie wedge starts at the top and widens as the
 * drawable's level rises. onLevelChange maps levels 0–10000 onto 30–360 degrees and invalidates;
 * draw then paints the cached bitmap and the wedge. release drops the paint and bounds and
 * recycles the bitmap.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenvetia.staffapp.util.Utils;

public class CustomProgressDrawable extends Drawable {
    private int width;
    private int height;
    private Paint arcPaint;
    private RectF bounds;
    /**
     * Wedge angle in degrees, as set by onLevelChange.
     */
    private float sweepAngle = 30; // 30-360
    /**
     * Side, in pixels, of the square the wedge is drawn in: 30dp, so the wedge has a 15dp radius.
     */
    private int ringSize;
    private Bitmap bitmap;

    public CustomProgressDrawable(Context context, int width, int height) {
        // Sizes are raised to at least 1 because Bitmap.createBitmap throws
        // IllegalArgumentException for a zero or negative width or height, for example when the
        // container is not yet measured.
        if (width < 1) {
            width = 1;
        }
        if (height < 1) {
            height = 1;
        }
        this.width = width;
        this.height = height;

        ringSize = (int) Utils.dpToPx(context, 30);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas bitmapCanvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(Color.parseColor("#80ffffff"));
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeWidth(Utils.dpToPx(context, 1));
        // The 17.5dp circle radius puts the ring 2.5dp outside the wedge's 15dp radius.
        bitmapCanvas.drawCircle(width / 2, height / 2, Utils.dpToPx(context, 17.5f), bitmapPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw static background
        Paint backgroundPaint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, backgroundPaint);
        if (bounds == null) {
            // Centres a ringSize square in the drawable. For example, width 300, height 400 and
            // ringSize 90 give (105, 155, 195, 245). The bounds are built again after release sets
            // them to null.
            bounds = new RectF((width - ringSize) / 2, (height - ringSize) / 2, (width
                    + ringSize)
                    / 2, (height + ringSize) / 2);
        }
        if (arcPaint == null) {
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setColor(Color.parseColor("#80ffffff"));
        }
        Log.e("gallerylog", "progress:" + (sweepAngle-90));
        // In Canvas angles, 270 degrees is twelve o'clock and sweeps run clockwise. useCenter true
        // fills a wedge rather than stroking an arc.
        canvas.drawArc(bounds, 270, sweepAngle, true, arcPaint);
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because both colours carry alpha. setAlpha and setColorFilter
        // have no effect.
        return PixelFormat.TRANSLUCENT;
    }

    /* level from 0-10000 */
    @Override
    protected boolean onLevelChange(int level) {
        // The level is clamped to 0–10000 before scaling.
        if (level < 0) {
            sweepAngle = 0;
        } else if (level > 10000) {
            sweepAngle = 10000;
        } else {
            sweepAngle = level;
        }

        /* level/100 from 0-100 */
        /* sweepAngle from 30-360 */
        sweepAngle /= 100.0f;
        // For example, level 0 gives 30 degrees, 5000 gives 50 × 3.3 + 30 = 195, and 10000 gives
        // 360.
        sweepAngle = sweepAngle * 3.3f + 30;
        invalidateSelf();
        // Returning true tells Drawable that the appearance changed.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return super.onStateChange(stateSet);
    }

    /**
     * Called by the owner when the drawable is replaced or the view is destroyed.
     */
    public void release() {
        arcPaint = null;
        bounds = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
