/*
 * Draws a ring-shaped progress indicator centred in the largest square that fits the view. The
 * setters only store values and call invalidate. All geometry is worked out in onDraw from the
 * view's current size, so the drawing follows size changes without any size callback.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows progress out of max as an arc starting at twelve o'clock: a grey track with
 * the reached part drawn over it.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocating a rectangle inside onDraw.
     */
    private final RectF oval = new RectF();
    /**
     * Defaults to 100, so progress reads as a percentage until setMax is called.
     */
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, for example 24 px at density 3. Both paints use the same width so the
        // arc lies exactly over the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps make each end of the arc extend half a stroke beyond the swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7B78"));
    }

    public void setMax(int max) {
        // A zero or negative max becomes 1, so the division in onDraw never divides by zero. For
        // example, setMax(0) followed by progress 1 draws a full ring.
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Values outside 0..max are drawn as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the square. A
        // 200x300 view with a 24 px stroke gets size 200 and an oval from (12,62) to (188,238).
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        int shown = Math.max(0, Math.min(progress, max));
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise. The float product
        // avoids integer truncation: with max 100 and progress 30, the sweep is 108 degrees.
        canvas.drawArc(oval, -90, 360f * shown / max, false, progressPaint);
    }
}
