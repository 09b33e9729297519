/*
 * Paints its whole bounds with a vertical linear gradient between two fixed colours, running from
 * the top edge to the bottom edge.
 */
package com.zenvetia.usercenter.medal.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Background of the medal wall's header: a dark blue to purple gradient from top to bottom.
 */
public class AchievedMedalHeaderDrawable extends Drawable {

    private static final int TOP_COLOR = Color.parseColor("#2B3A67");
    private static final int BOTTOM_COLOR = Color.parseColor("#5B4B8A");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The gradient uses absolute coordinates, so it is rebuilt for each new bounds; before any
        // bounds are set the paint has no shader.
        mPaint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
                TOP_COLOR, BOTTOM_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // Until bounds are set they are empty, so nothing is drawn.
        canvas.drawRect(getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        // Alpha and the colour filter go onto the shared paint and take effect on the next draw,
        // which invalidateSelf requests.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
