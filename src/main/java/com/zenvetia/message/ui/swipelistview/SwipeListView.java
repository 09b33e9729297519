package com.zenvetia.message.ui.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows slide to the left to uncover an action behind them. The row's front view has
 * the id swipelist_frontview and the view behind it swipelist_backview; without them the whole
 * row slides. Taps and swipes are reported to the SwipeListViewListener.
 */
public class SwipeListView extends ListView {
    public final SwipeListViewTouchListener touchListener;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchListener = new SwipeListViewTouchListener(this);
        setOnTouchListener(touchListener);
        setOnScrollListener(touchListener.makeScrollListener());
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        touchListener.setSwipeListViewListener(listener);
    }

    /**
     * Slides every opened row back.
     */
    public void closeOpenedItems() {
        touchListener.closeOpenedItems();
    }
}
