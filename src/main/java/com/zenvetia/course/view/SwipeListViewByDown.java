/*
 * A ListView that lets its SwipeRefreshLayout act only while the first item is in view, so a
 * downward swipe scrolls the list rather than starting a refresh.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeListViewByDown extends ListView {
    public SwipeListViewByDown(Context context) {
        this(context, null);
    }

    public SwipeListViewByDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListViewByDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ListView holds one scroll listener, so calling setOnScrollListener later replaces this
        // one and ends the refresh toggling.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(refreshLayout != null) {
                    // firstVisibleItem is 0 even when the first row is only partly scrolled off,
                    // so refresh is on again as soon as any part of row 0 shows.
                    if(firstVisibleItem == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Until this is set, scrolling leaves every refresh layout unchanged.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private SwipeRefreshLayout refreshLayout;
}
