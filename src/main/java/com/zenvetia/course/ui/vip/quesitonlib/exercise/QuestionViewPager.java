/*
 * Detects the horizontal drag direction of a pager from successive scroll offsets and reports it
 * to a single ChangeViewCallback. Both constructors attach the page change listener defined below.
 * During a drag, its callbacks update the left/right flags. The switch to settling delivers those
 * flags through changeView and then clears them. The return to idle resets the counter that
 * reports a drag which no longer moves the page.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zenvetia.core.util.L;

public class QuestionViewPager extends ViewPager {
    private boolean left = false;
    private boolean right = false;
    /**
     * True only while the state is dragging, so offsets from settling or programmatic scrolls
     * never change the direction flags.
     */
    private boolean isScrolling=false;
    /**
     * Offset in pixels from the previous onPageScrolled call; starting at -1 makes a first
     * reported offset of 0 count as increasing.
     */
    private int lastValue = -1;
    private ChangeViewCallback changeViewCallback;
    private static final String TAG = QuestionViewPager.class.getSimpleName();
    /**
     * Number of equal-offset callbacks since the last idle state; onSwipeOut fires only when it
     * reaches 1, so at most once per gesture.
     */
    int count = 0;


    public QuestionViewPager(Context context) {
        super(context);
        init();
    }

    public QuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The listener field is initialized before any constructor body runs, so it is already
        // non-null here.
        this.addOnPageChangeListener(listener);
    }

    public interface ChangeViewCallback {
        void changeView(boolean left, boolean right);

        void getCurrentPageIndex(int index);

        void onSwipeOut(int order);

    }

    public boolean getMoveRight() {
        return right;
    }

    public boolean getMoveLeft() {
        return left;
    }

    public OnPageChangeListener listener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
            L.i(TAG, "QuestionViewPager  onPageScrollStateChanged" +
                    " : " + "state:" + state);

            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                L.i(TAG, "QuestionViewPager  onPageScrollStateChanged" +
                        "" + "  direction left ? " + left);
                L.i(TAG, "QuestionViewPager  onPageScrollStateChanged" +
                        "" + "  direction right ? " + right);
                if (changeViewCallback != null) {
                    changeViewCallback.changeView(left, right);
                }
                // Cleared after reporting so the next gesture starts with no direction set.
                right = left = false;
            }

            if (state == ViewPager.SCROLL_STATE_IDLE){
                count = 0;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            if (isScrolling) {
                // For example, 300 then 250 pixels sets right, while 250 then 300 sets left.
                if (lastValue > positionOffsetPixels) {
                    //递减，向右侧滑动
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    //递增，向左侧滑动
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    // Same offset twice in a row while dragging, for example 0 then 0 when the
                    // page does not move.
                    count++;
                    L.i(TAG, "onPageScrolled: count ---------> " + count);
                    if (changeViewCallback != null && count == 1) {
                        changeViewCallback.onSwipeOut(position);
                    }

                    right = false;
                    left = false;
                }
            }

            L.i(TAG, "QuestionViewPager onPageScrolled" +
                    "" + "  last :" + "positionOffsetPixels  ," +
                    lastValue + ":" + positionOffsetPixels);
            // Updated on every callback, dragging or not, so the next comparison always uses the
            // latest offset.
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            if (changeViewCallback != null) {
                changeViewCallback.getCurrentPageIndex(position);
            }
        }
    };


    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

}
