/*
 * Draws an image, clipped to rounded corners when a radius is set, and then paints an optional
 * overlay drawable over the whole view. Setting a radius or an overlay invalidates the view, so
 * onDraw applies the change on the next frame. The path and rectangle are fields that are reused
 * on every draw.
 */
package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image with optional rounded corners and a drawable drawn over it (a count or a flag).
 */
public class OverlayImageView extends AppCompatImageView {

    private Drawable mOverlay;
    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverlayDrawable(Drawable overlay) {
        mOverlay = overlay;
        invalidate();
    }

    /**
     * @param radiusDp the corner radius in dp
     */
    public void setRoundCorner(int radiusDp) {
        // dp to pixels, for example 8dp at density 3 gives a 24px radius.
        mCornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero, the default, skips clipping and draws the image as is.
        if (mCornerRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            // The clip is undone before the overlay is drawn, so the overlay is never clipped by
            // the rounded corners.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mOverlay != null) {
            // The overlay is stretched to the view's full size on every draw.
            mOverlay.setBounds(0, 0, getWidth(), getHeight());
            mOverlay.draw(canvas);
        }
    }
}
