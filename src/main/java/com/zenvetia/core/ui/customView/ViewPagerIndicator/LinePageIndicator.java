/*
 * Draws one horizontal line per adapter page, centred in the view, and paints the selected page's
 * line in solid white and the others in partially transparent white. setViewPager registers the
 * indicator as a page listener and reads the current item. After that, only onPageSelected moves
 * the highlight, so the line jumps when a page is selected and does not follow scroll progress.
 */
package com.zenvetia.core.ui.customView.ViewPagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines under a ViewPager, one per page, the current one highlighted.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line and gap lengths are set in the constructor from dp, 12dp and 4dp.
     */
    private final float mLineWidth;
    private final float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        float strokeWidth = 2 * density;
        mPaintUnselected.setColor(Color.parseColor("#88FFFFFF"));
        mPaintUnselected.setStrokeWidth(strokeWidth);
        mPaintSelected.setColor(Color.WHITE);
        mPaintSelected.setStrokeWidth(strokeWidth);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the previous pager stops its page changes from moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // For example, with 3 pages at density 1, total = 3*12 + 2*4 = 44px; in a 100px-wide view,
        // left is 28, so the lines start at x = 28, 44 and 60.
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        float left = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(x, y, x + mLineWidth, y,
                    i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter count is read again in onDraw, so the line count follows the adapter on
        // every redraw.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
