/*
 * Draws a line after each attached child but the last, and reserves room for it after every item.
 * One ColorDrawable is reused, and its bounds are reset before each line is drawn.
 */
package com.zenvetia.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid-colour lines of size pixels between the items of a linear RecyclerView; orientation is
 * the layout manager's.
 */
public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {

    private final ColorDrawable mDrawable;
    private final int mSize;
    /**
     * Only LinearLayoutManager.HORIZONTAL gives vertical lines; any other value is treated as a
     * vertical list. It is not read from the layout manager, so it must match it.
     */
    private final int mOrientation;

    public LinearLayoutColorDivider(Context context, @ColorRes int color, int size, int orientation) {
        mDrawable = new ColorDrawable(ContextCompat.getColor(context, color));
        mSize = size;
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Stopping at count - 1 draws no line after the last attached child. With zero or one
        // child nothing is drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts past the child's right margin. With right 200, margin 8 and size
                // 2, it covers x 208 to 210 and spans the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                mDrawable.setBounds(left, parent.getPaddingTop(), left + mSize,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin;
                mDrawable.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize);
            }
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // This room after each item is where onDraw paints. Without it the line would overlap
            // the next item.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }
}
