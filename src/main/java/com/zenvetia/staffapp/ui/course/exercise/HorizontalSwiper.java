package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.OverScroller;

/**
 * swiper interface, asks for some measures and do swipe.
 */

public abstract class HorizontalSwiper {

    /**
     * Subclasses supply the gesture tests and the scrolling. This base only holds the menu width,
     * the view being moved, and one Checker.
     */
    private int menuWidth;  //swipe menu width
    private View targetView; //swipe menu view
    /**
     * The single Checker is created here, once per swiper. Subclasses can fill it in and return it
     * from check.
     */
    protected Checker checker; //check offset & open info

    /**
     * swipe strategy
     * @param menuWidth
     * @param targetView
     */
    public HorizontalSwiper(int menuWidth, View targetView) {
        this.menuWidth = menuWidth;
        this.targetView = targetView;
        checker = new Checker();
    }
    /**
     * judge conditions
     * @param dX distance of moving on x-axis
     * @param dY distance of moving on y-axis
     * @return if meets the conditions
     */
    public abstract boolean shouldIntercept(int dX, float dY);

    /**
     * open or close the menu
     * @param scroller
     * @param startX
     * @param dx
     */
    public abstract void startScroll(OverScroller scroller, int startX, int dx);

    /**
     * continue to open or close the menu
     * @param scroller
     * @param offset
     * @param xVelocity
     */
    public abstract void continueScroll(OverScroller scroller, int offset, int xVelocity);

    /**
     * callback and get the offset & open info
     * @param endX
     * @param velocityX
     * @return
     */
    public abstract Checker check(int endX, int velocityX);

    /**
     * whether can start swipe
     * @param mPointerId
     * @return
     */
    public abstract boolean canSwipe(final int mPointerId);

    public int getMenuWidth() {
        return menuWidth;
    }

    public View getTargetView() {
        return targetView;
    }

    /**
     * Result of check: whether the menu ends open, the current offset, and the largest allowed
     * offset.
     */
    public static final class Checker{
        public boolean opened;
        public int offset;
        public  int maxOffset;
    }
}
