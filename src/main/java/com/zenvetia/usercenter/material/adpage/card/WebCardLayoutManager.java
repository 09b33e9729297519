/*
 * Lays out only the last visibleCount adapter items as a centered stack, with the final item on
 * top at full size and each earlier one narrower, shorter and shifted down by the WebCardConfig
 * steps. Every layout pass scraps all attached views and rebuilds the whole stack from scratch.
 * When the first stacked position equals half of pageSize, the layout pass asks the listener to
 * load more.
 */
package com.zenvetia.usercenter.material.adpage.card;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * 继承RecyclerView.LayoutManager
 * onLayoutChildren设置子View的布局以及摆放位置（缩进效果）
 */

public class WebCardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Used only to pick the stack position that triggers onLoadMore.
     */
    private int pageSize;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public WebCardLayoutManager(int pageSize, OnLoadMoreListener listener) {
        this.pageSize = pageSize;
        this.loadMoreListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.e("olclm", "onLayoutChildren() called with: recycler = [" + recycler + "], state = [" + state + "]");
        detachAndScrapAttachedViews(recycler);
        final int itemCount = getItemCount();
        //没有item时不做布局
        if (itemCount < 1) return;

        Log.d("olclm", "onLayoutChildren itemCount: " + itemCount);
        // First adapter position drawn in the stack, e.g. itemCount 5 and visibleCount 3 give 2,
        // so positions 2, 3 and 4 are shown; with fewer items than visibleCount every item is
        // drawn from 0.
        int bottomPosition;
        if (itemCount < WebCardConfig.visibleCount) {
            bottomPosition = 0;
        } else {
            bottomPosition = itemCount - WebCardConfig.visibleCount;
        }

        // With pageSize 10 this fires when bottomPosition is 5, i.e. when itemCount reaches 8 with
        // three visible cards.
        if (bottomPosition == pageSize / 2) {
            loadMoreListener.onLoadMore();//需要加载更多
        }

        Log.w("olclm", "onLayoutChildren bottomPosition: " + bottomPosition);
        for (int position = bottomPosition; position < itemCount; position++) {

            //遍历可见的子View，并调用getViewForPosition或者传入的position值来重新初始化它
            View view = recycler.getViewForPosition(position);
            // Later positions are added later and so are drawn above earlier ones, which puts the
            // last item on top.
            addView(view);
            //measureChildWithMargins()方法，可以使子View的大小和margin在一起，
            // 任何被RecyclerView.ItemDecoration覆盖的代码也使用这个View的大小
            measureChildWithMargins(view, 0, 0);

            //通知系统展示具有正确转换/偏移量的View
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

            //居中摆放，剩余空间两边各占一半
            layoutDecorated(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));

            // Level counts cards below the top one, e.g. itemCount 5 gives levels 2, 1, 0 for
            // positions 2, 3, 4.
            int level = itemCount - position - 1;
            if (level > 0) {
                view.setScaleX(1 - WebCardConfig.scaleStep * level);
                // With visibleCount 3, level 1 gets scale 0.99 on both axes and one offsetPx down.
                if (level < WebCardConfig.visibleCount - 1) {
                    view.setTranslationY(WebCardConfig.offsetPx * level);
                    view.setScaleY(1 - level * WebCardConfig.scaleStep);
                } else {
                    // The bottom level reuses the Y offset and Y scale of the level above, so with
                    // visibleCount 3 level 2 is 0.98 wide but keeps scaleY 0.99 and one offsetPx,
                    // showing only as a narrower card behind.
                    view.setTranslationY(WebCardConfig.offsetPx * (level - 1));
                    view.setScaleY(1 - (level - 1) * WebCardConfig.scaleStep);
                }
            } else {
                // Recycled views can carry transforms from an earlier level, so the top card is
                // reset explicitly.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationY(0f);
            }
        }
    }
}
