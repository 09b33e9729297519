/*
 * Draws a half-transparent black band over the lower part of the view, which shrinks as progress
 * grows, with the percentage centred in white. setProgress clamps the value and redraws.
 */
package com.zenvetia.imkitsdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey veil over a picture being sent: the part not yet uploaded stays veiled, and the percentage
 * shows in the middle.
 */
public class ForegroundProgressView extends View {

    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ForegroundProgressView(Context context) {
        this(context, null);
    }

    public ForegroundProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        veilPaint.setColor(Color.argb(0x80, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the text follows the user's font size.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 0..100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // With height 200 and progress 30 the band runs from 60 down to 200; at 100 it is empty.
        float veiledTop = height * progress / 100f;
        canvas.drawRect(0, veiledTop, width, height, veilPaint);
        // Moves the baseline so the box from the text's ascent to its descent is centred
        // vertically.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", width / 2f, baseline, textPaint);
    }
}
