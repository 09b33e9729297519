/*
 * Draws a popup background: a rounded panel pulled in by the leg size on one side, and a triangle
 * that fills that strip and points outward. setBubbleParams picks the side and the position of the
 * tip, then pads the content again and asks for a redraw. onDraw rebuilds a single path from the
 * current size each time. Padding and drawing use the same inset on the leg's side, so children do
 * not overlap the leg.
 */
package com.zenvetia.ehr.cost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 气泡背景: a rounded white panel with a small triangular leg on one side, pointing at the view the
 * popup belongs to. The content is padded so it stays inside the panel.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    /**
     * NONE draws the plain panel, with no leg and no extra padding.
     */
    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mLegSize;
    private final float mCornerRadius;
    /**
     * Padding kept on every side; the side with the leg gets the leg size on top of it.
     */
    private final int mPadding;

    private BubbleLegOrientation mOrientation = BubbleLegOrientation.LEFT;
    /**
     * Distance of the leg's tip from the panel's top (side legs) or left edge (top and bottom
     * legs); 0 centres it.
     */
    private int mLegOffset;

    public BubbleRelativeLayout(Context context) {
        super(context);
        mLegSize = dp(8);
        mCornerRadius = dp(6);
        mPadding = (int) dp(4);
        mFillPaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setColor(Color.parseColor("#DDDDDD"));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(dp(1));
        // A ViewGroup skips onDraw by default; this turns drawing on so the bubble is painted.
        setWillNotDraw(false);
        // Pads for the default left leg at once, before any params are set.
        applyPadding();
    }

    /**
     * @param orientation side of the panel the leg sits on
     * @param moveValue   where the leg's tip is along that side, in pixels
     */
    public void setBubbleParams(BubbleLegOrientation orientation, int moveValue) {
        // A null side is treated as no leg.
        mOrientation = orientation == null ? BubbleLegOrientation.NONE : orientation;
        mLegOffset = moveValue;
        // The content has to move off the leg's side, so padding follows every change of side.
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int leg = (int) mLegSize;
        // At density 1, a LEFT leg gives left padding 4 + 8 = 12 px and 4 px on the other three
        // sides.
        setPadding(mPadding + (mOrientation == BubbleLegOrientation.LEFT ? leg : 0),
                mPadding + (mOrientation == BubbleLegOrientation.TOP ? leg : 0),
                mPadding + (mOrientation == BubbleLegOrientation.RIGHT ? leg : 0),
                mPadding + (mOrientation == BubbleLegOrientation.BOTTOM ? leg : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The panel shrinks by the leg size only on the leg's side; the triangle is drawn in that
        // strip.
        RectF panel = new RectF(
                mOrientation == BubbleLegOrientation.LEFT ? mLegSize : 0,
                mOrientation == BubbleLegOrientation.TOP ? mLegSize : 0,
                w - (mOrientation == BubbleLegOrientation.RIGHT ? mLegSize : 0),
                h - (mOrientation == BubbleLegOrientation.BOTTOM ? mLegSize : 0));
        mPath.reset();
        // The rounded rectangle and the triangle go into one path, so a single fill paints them as
        // one shape.
        mPath.addRoundRect(panel, mCornerRadius, mCornerRadius, Path.Direction.CW);
        float along;
        switch (mOrientation) {
            case LEFT:
            case RIGHT:
                // A positive offset places the tip, and 0 or less centres it. The tip is clamped
                // so the leg's base stays clear of the rounded corners: for a 100 px tall panel
                // with a 6 px radius and an 8 px leg, it lies between 14 and 86.
                along = clamp(mLegOffset > 0 ? mLegOffset : h / 2, panel.top + mCornerRadius + mLegSize,
                        panel.bottom - mCornerRadius - mLegSize);
                float edge = mOrientation == BubbleLegOrientation.LEFT ? panel.left : panel.right;
                // The base sits on the panel's edge and the tip on the view's edge, so the leg
                // spans the whole inset strip.
                float tip = mOrientation == BubbleLegOrientation.LEFT ? 0 : w;
                mPath.moveTo(edge, along - mLegSize);
                mPath.lineTo(tip, along);
                mPath.lineTo(edge, along + mLegSize);
                mPath.close();
                break;
            case TOP:
            case BOTTOM:
                // Same rule along the width: the tip is clamped between the corners of the top or
                // bottom edge.
                along = clamp(mLegOffset > 0 ? mLegOffset : w / 2, panel.left + mCornerRadius + mLegSize,
                        panel.right - mCornerRadius - mLegSize);
                float side = mOrientation == BubbleLegOrientation.TOP ? panel.top : panel.bottom;
                float point = mOrientation == BubbleLegOrientation.TOP ? 0 : h;
                mPath.moveTo(along - mLegSize, side);
                mPath.lineTo(along, point);
                mPath.lineTo(along + mLegSize, side);
                mPath.close();
                break;
            default:
                break;
        }
        canvas.drawPath(mPath, mFillPaint);
        // The stroke outlines only the rounded panel; the leg has no outline.
        canvas.drawRoundRect(panel, mCornerRadius, mCornerRadius, mStrokePaint);
        // Children draw after the background, on top of it.
        super.onDraw(canvas);
    }

    private static float clamp(float value, float min, float max) {
        // When the view is too small for the corner and leg margins, min is above max and their
        // midpoint is used: min 14 and max 6 give 10.
        if (max < min) {
            return (min + max) / 2;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Converts density-independent pixels to pixels for this display.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
