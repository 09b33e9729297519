/*
 * HorizontalSwiper variant created with -1, whose swipe bounds, scroll ranges and open state are
 * computed from the target view's width.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.OverScroller;

public class RightHorizontalSwiper extends HorizontalSwiper {
    public RightHorizontalSwiper(View targetView) {
        super(-1, targetView);
    }

    @Override
    public boolean canSwipe(int edgeFlag) {
        // With a width of 400 and a menu width of 2, any edgeFlag of -800 or more passes.
        return edgeFlag >= -getTargetView().getWidth() * getMenuWidth();
    }

    @Override
    public void startScroll(OverScroller scroller, int edgeFlag, int duration) {
        // Uses the magnitude of edgeFlag. With a width of 400 and edgeFlag -150, it scrolls from
        // 150 by 250 and ends at 400.
        scroller.startScroll(Math.abs(edgeFlag), 0, getTargetView().getWidth() - Math.abs(edgeFlag), 0, duration);
    }

    @Override
    public void continueScroll(OverScroller scroller, int edgeFlag, int duration) {
        // Scrolls from -|edgeFlag| back to 0, for example from -150 to 0.
        scroller.startScroll(-Math.abs(edgeFlag), 0, Math.abs(edgeFlag), 0, duration);
    }

    @Override
    public HorizontalSwiper.Checker check(int dragEdge, int edgeFlag) {
        // Open only when the raw offset is exactly 0. The reported offset is then clamped to the
        // range 0 to width, so -20 becomes 0 and 500 with a width of 400 becomes 400.
        checker.offset = dragEdge;
        checker.maxOffset = edgeFlag;
        checker.opened = false;
        if (checker.offset == 0) {
            checker.opened = true;
        }
        if (checker.offset < 0) {
            checker.offset = 0;
        }
        if (checker.offset > getTargetView().getWidth()) {
            checker.offset = getTargetView().getWidth();
        }
        return checker;
    }

    @Override
    public boolean shouldIntercept(int dragEdge, float distance) {
        // With dragEdge 100 and a width of 400, only distances below -300 are intercepted.
        return distance < dragEdge - getTargetView().getWidth();
    }
}
