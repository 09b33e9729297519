/*
 * Circular progress indicator. The constructor paints a thin translucent white ring once into a
 * bitmap, and draw copies that bitmap, then fills a pie wedge from the top whose sweep follows the
 * drawable level. Level changes reach onLevelChange, which maps 0 to 10000 onto a 30 to 360 degree
 * sweep and requests a redraw. recycle releases the bitmap and drops the paint and rectangle that
 * draw creates lazily.
 */
package com.zenvetia.core.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;

public class CustomProgressDrawable extends Drawable {
    private Bitmap circleDrawable;
    private Paint paint;
    private float progress = 30;
    private RectF rectF;
    private int width, height;
    private int progressWidth;

    public CustomProgressDrawable(Context context, int width, int height) {
        // Sizes below 1 are raised to 1, because Bitmap.createBitmap rejects zero or negative
        // dimensions.
        if (width < 1) width = 1;
        if (height < 1) height = 1;
        this.width = width;
        this.height = height;
        // The wedge is drawn in a 30 dp square centred in the bounds, inside the ring, whose
        // radius is 17.5 dp.
        progressWidth = (int) Utils.dip2px(context, 30);
        // The bitmap is width by height, matching the circle's centre.
        circleDrawable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(circleDrawable);
        // This local paint only draws the ring; the paint field stays null until draw creates it.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#80ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dip2px(context, 1));
        canvas.drawCircle(width / 2, height / 2, Utils.dip2px(context, 17.5f), paint);
    }


    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(circleDrawable, 0, 0, new Paint());
        if (rectF == null) {
            // Built on the first draw from the width and height passed to the constructor, not
            // from getBounds.
            rectF = new RectF((width - progressWidth) / 2, (height - progressWidth) / 2, (width + progressWidth) / 2, (height + progressWidth) / 2);
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#80ffffff"));
        }
        L.d("duoduo","progress:"+(progress-90));
        // Start angle 270 is twelve o'clock; the sweep runs clockwise, and useCenter true makes it
        // a filled wedge rather than an arc.
        canvas.drawArc(rectF, 270, progress, true, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (level < 0)
            progress = 0;
        else if (level > 10000)
            progress = 10000;
        else progress = level;
        // Example: level 5000 becomes 50, then 3.3 * 50 + 30 = 195 degrees; level 0 still shows a
        // 30 degree wedge and 10000 a full circle.
        progress = progress / 100.0f;
        progress = 3.3f * progress + 30;
        invalidateSelf();
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    public void recycle() {
        paint = null;
        rectF = null;
        if (circleDrawable != null)
            circleDrawable.recycle();
    }
}
