/*
 * Keeps a ViewPager from reacting to swipes until setScrollable(true) is called; programmatic page
 * changes still work.
 */
package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores drags until enabled.
     */
    private boolean scrollable = false ;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the gesture unhandled, so no drag is
        // started.
        return scrollable ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The single-argument form always jumps without animation.
        super.setCurrentItem(item, false);
    }
}
