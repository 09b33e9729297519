package com.zenvetia.usercenter.material.adpage.widget;

/**
 * Scroll and touch events of an ObservableWebView.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     the new vertical scroll position
     * @param firstScroll true for the first scroll event after a touch down
     * @param dragging    true while the finger is on the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    /**
     * @param scrollState the direction of the scroll made during this touch
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
