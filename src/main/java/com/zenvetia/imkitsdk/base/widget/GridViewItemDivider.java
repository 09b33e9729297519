package com.zenvetia.imkitsdk.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even gaps between the cells of a grid RecyclerView: half a gap on each side of every cell.
 */
public class GridViewItemDivider extends RecyclerView.ItemDecoration {

    private final int halfGap;

    public GridViewItemDivider(Context context) {
        halfGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
