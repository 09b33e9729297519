/*
 * Draws an image clipped to a rounded rectangle that fills the whole view. The corner radius is
 * fixed at 4dp and converted to pixels once, in the constructor.
 */
package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image clipped to rounded corners of 4dp.
 */
public class RoundImageView extends AppCompatImageView {

    private final float mRadius;
    private final Path mPath = new Path();
    /**
     * Reused on every draw, so onDraw does not allocate.
     */
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip rectangle is rebuilt on each draw, so it follows any change in the view's size.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
