/*
 * Draws solid-color dividers between the items of a RecyclerView laid out in one direction.
 * getItemOffsets reserves dividerSize pixels after each item, on the right for HORIZONTAL and at
 * the bottom otherwise. onDraw then fills that reserved gap behind each visible child except the
 * last, using a ColorDrawable built once from a color resource.
 */
package com.zenvetia.imkitsdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {

    public final int dividerSize;
    public final int orientation;
    /**
     * Reused for every divider; only its bounds change between draws.
     */
    public final Drawable colorDrawable;

    public LinearLayoutColorDivider(Context context, @ColorRes int color, int size, int orientation) {
        colorDrawable = new ColorDrawable(ContextCompat.getColor(context, color));
        this.dividerSize = size;
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State s) {
        int left, right, top, bottom;
        // Any orientation value other than HORIZONTAL is treated as vertical, both here and in
        // getItemOffsets.
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            // The loop stops one short of the child count, so the last visible child gets no
            // divider drawn even though getItemOffsets still reserves its gap.
            for (int i = 0, n = parent.getChildCount() - 1; i < n; ++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                left = child.getRight() + params.rightMargin;
                right = left + this.dividerSize;
                this.colorDrawable.setBounds(left, top, right, bottom);
                this.colorDrawable.draw(canvas);
            }
        } else {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0, n = parent.getChildCount() - 1; i < n; ++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts past the child's bottom margin: a child with bottom 300,
                // bottomMargin 8 and dividerSize 2 gets a divider spanning y 308 to 310.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + this.dividerSize;
                this.colorDrawable.setBounds(left, top, right, bottom);
                this.colorDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL)
            outRect.set(0, 0, dividerSize, 0);
        else
            outRect.set(0, 0, 0, dividerSize);
    }
}
