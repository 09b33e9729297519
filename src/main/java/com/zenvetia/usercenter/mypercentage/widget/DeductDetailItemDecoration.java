/*
 * Each row gets a strip of space below it, reserved in getItemOffsets, and onDraw paints the line
 * into that strip. Pixel sizes are worked out from the screen density once, in the constructor.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel grey line under every row of the commission detail list, inset by 15dp on the left.
 */
public class DeductDetailItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;
    private final int leftInset;

    public DeductDetailItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Half a dp, truncated, but never under one pixel: at density 1.5 it gives 0.75 → 0 → 1,
        // and at density 3 it gives 1.5 → 1.
        dividerHeight = Math.max(1, (int) (0.5f * density));
        leftInset = (int) (15 * density);
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider height under every item, the last one too, so the line drawn in
        // onDraw sits in this gap and does not cover the next row.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The line runs from the left padding plus the inset to the right padding, with its
            // top at the child's bottom edge, which is the gap getItemOffsets reserved.
            c.drawRect(parent.getPaddingLeft() + leftInset, top, right, top + dividerHeight, paint);
        }
    }
}
