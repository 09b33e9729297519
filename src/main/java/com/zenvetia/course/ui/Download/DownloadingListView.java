/*
 * A ListView that can drop layout requests while scrolling and that steers touches among
 * DownloadingResourceItemView rows that have a right-side button. On ACTION_DOWN it scans the
 * visible rows. A press on a row's button makes that row the block view, which then takes every
 * event until UP or CANCEL; other rows are told to hide their buttons. Without a block view,
 * events get normal ListView handling.
 */
package com.zenvetia.course.ui.Download;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 避免在滑动的时候重新布局
 *
 */

public class DownloadingListView extends ListView {

    /**是否正在滑动**/
    private boolean isScrolling = false;
    /**阻塞touch事件的view，可能是左滑按钮也可能是
     * DownloadingResourceItemView
     * **/
    private View blockView;

    public void setBlockTouchEventView(View view) {
        this.blockView = view;
    }

    public DownloadingListView(Context context) {
        super(context);
    }

    public DownloadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        // Requests made while the flag is set are dropped, not queued; the list lays out again
        // only on a later request after setScrolling(false).
        if (!isScrolling) {
            super.requestLayout();
        }
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int first = 0;
                // getChildAt counts from the first visible row, so indexes 0 to last cover the
                // visible rows; with rows 5 to 9 visible, last is 4.
                int last = getLastVisiblePosition() - getFirstVisiblePosition();
                for (; first <= last; ++first) {
                    if (getChildAt(first) instanceof DownloadingResourceItemView) {
                        DownloadingResourceItemView itemView = (DownloadingResourceItemView) getChildAt(first);
                        if (itemView.isTouchInViewArea(ev)) {
                            if (itemView.isTouchInRightButtonArea(ev)) {
                                blockView = itemView;
                                return itemView.dispatchTouchEvent(ev);
                            } else if (itemView.vanishRightButton()) {
                                return false;
                            } else {
                                break;
                            }
                        }
                        // Rows checked before the touched one have their buttons hidden; rows
                        // after it are not visited.
                        itemView.vanishRightButton();
                    }
                }
        }
        if (blockView != null) {
            boolean bool = blockView.dispatchTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blockView = null;
            }
            return bool;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
