/*
 * Spacing decoration that gives every grid cell equal outer and inner gaps across spanCount
 * columns.
 */
package com.zenvetia.course.push.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RoomItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public RoomItemDecoration( int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        // Each column gets a share of the left and right gaps. With spanCount 2 and spacing 10,
        // column 0 gets left 10 and right 5, and column 1 gets left 5 and right 10, so the middle
        // gap is 5 + 5 = 10, the same as the edges.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap, while every row gets a bottom gap, so vertical
        // spacing stays even.
        if (position < spanCount)
            outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
