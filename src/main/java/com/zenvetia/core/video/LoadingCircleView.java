/*
 * Draws a progress ring: a faint full circle, a white arc over it starting at the top whose sweep
 * follows a 0–100 value, and optionally that value as a percentage in the centre.
 * setProgerssByWorkThread posts each update to the UI thread and requests a redraw, so onDraw only
 * reads values written on that thread.
 */
package com.zenvetia.core.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as a load progresses, with the percentage in its middle.
 */
public class LoadingCircleView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private boolean mShowText = true;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setColor(Color.parseColor("#66FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the progress (0 to 100) from any thread.
     */
    public void setProgerssByWorkThread(final int progress, final boolean showText) {
        post(new Runnable() {
            @Override
            public void run() {
                // Clamped so the arc never passes a full turn: 150 becomes 100, and -5 becomes 0.
                mProgress = Math.max(0, Math.min(100, progress));
                mShowText = showText;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        // The stroke is centred on the oval edge, so subtracting its width keeps the ring inside
        // the view: a 100×60 view with a 6 px stroke gives size 54 and an oval from 23,3 to 77,57.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mProgressPaint);
        if (mShowText) {
            // Half the sum of ascent (negative) and descent is the baseline shift that centres the
            // text vertically.
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(mProgress + "%", getWidth() / 2f, y, mTextPaint);
        }
    }
}
