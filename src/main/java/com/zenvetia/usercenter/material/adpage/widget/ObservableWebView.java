/*
 * Extends WebView to forward its scroll and touch activity to one listener set with
 * setScrollViewCallbacks. onTouchEvent marks the start and end of a touch. onScrollChanged reports
 * each new vertical position and tracks which way the page moved since the last change. When the
 * finger lifts, the direction gathered during that touch is passed on. With no listener set,
 * nothing is tracked and both overrides only do the WebView's own handling.
 */
package com.zenvetia.usercenter.material.adpage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to an ObservableScrollViewCallbacks: every scroll change,
 * the touch down, and on lifting the finger the direction the page was scrolled in.
 */
public class ObservableWebView extends WebView {

    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * The last vertical position seen, compared with each new one to decide the direction.
     */
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks == null) {
            return;
        }
        // The listener sees the flags as they were before this event, so the first scroll after a
        // touch down arrives with firstScroll true exactly once.
        mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
        if (mFirstScroll) {
            mFirstScroll = false;
        }
        // E.g. a move from 100 to 140 sets UP and one from 140 to 90 sets DOWN; an unchanged
        // position keeps the previous state.
        if (mPrevScrollY < t) {
            mScrollState = ScrollState.UP;
        } else if (t < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = t;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFirstScroll = true;
                    mDragging = true;
                    // Resetting to STOP means a touch that scrolls nothing reports STOP when
                    // lifted.
                    mScrollState = ScrollState.STOP;
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                default:
                    break;
            }
        }
        // The event always reaches WebView, so the page still scrolls and handles taps.
        return super.onTouchEvent(ev);
    }
}
