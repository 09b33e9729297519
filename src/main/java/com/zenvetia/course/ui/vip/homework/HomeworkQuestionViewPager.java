/*
 * Extends ViewPager with its own page-change listener that works out the drag direction and tells
 * a registered callback when to move on. While the user drags, each onPageScrolled compares the
 * pixel offset with the previous one and sets the left, right and scrollLeft flags. When the pager
 * starts settling, the callback's homeworkChangeView runs if scrollLeft is set, and all flags are
 * cleared. Each selected page is passed to getCurrentPageIndex, and getMoveLeft and getMoveRight
 * report a direction only between a drag step and the start of settling.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zenvetia.core.util.L;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.QuestionViewPager;

/**
 * 作业的ViewPager
 */

public class HomeworkQuestionViewPager extends ViewPager {

    private static final String TAG = QuestionViewPager.class.getSimpleName();
    /**
     * Set from the latest offset change during a drag; cleared when settling starts or when two
     * offsets are equal.
     */
    private boolean left = false;
    private boolean right = false;
    private HomeworkChangeViewCallback changeViewCallback;
    private boolean isScrolling = false;
    /**
     * Offset from the previous onPageScrolled call; -1 before any call, so a first offset of 0 or
     * more counts as an increase.
     */
    private int lastValue = -1;
    /**
     * Once a shrinking offset is seen it stays true until settling begins, and it decides whether
     * homeworkChangeView fires.
     */
    private boolean scrollLeft;
    /**
     * Counts drag callbacks with an unchanged offset and is reset to 0 when the pager goes idle;
     * it is only logged.
     */
    int count = 0;

    public HomeworkQuestionViewPager(Context context) {
        super(context);
        init();
    }

    public HomeworkQuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Field initializers run before the constructor body, so listener is already set when it
        // is added here.
        addOnPageChangeListener(listener);
    }

    /**
     * Registered on this pager in init, so every drag updates the direction flags. In
     * onPageScrolled, positionOffsetPixels is the current page's offset in pixels.
     */
    public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // isScrolling is true only while dragging, so offsets produced while settling or idle
            // leave the direction flags alone.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
            L.i(TAG, "QuestionViewPager  onPageScrollStateChanged : state:" + state);
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                L.i(TAG, "QuestionViewPager  onPageScrollStateChanged  direction left ? " + left);
                L.i(TAG, "QuestionViewPager  onPageScrollStateChanged  direction right ? " + right);
                if (changeViewCallback != null) {
                    // Example: offsets 300 then 280 during a drag set scrollLeft, so the callback
                    // fires once as the page settles.
                    if (scrollLeft) {
                        changeViewCallback.homeworkChangeView();
                    }
                }
                // Clearing here means the next drag starts with no direction.
                scrollLeft = false;
                right = left = false;
            }
            if(state == ViewPager.SCROLL_STATE_IDLE){
                count = 0;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
            if (isScrolling) {

                if (lastValue > positionOffsetPixels) {
                    //递减，向右侧滑动
                    scrollLeft = true;
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    //递增，向左侧滑动
                    scrollLeft = false;
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    count++;
                    L.i(TAG, "onPageScrolled: count ---------> " + count);
                    right = left = false;
                }
            }
            L.i(TAG, "QuestionViewPager onPageScrolled  last :positionOffsetPixels  ," + lastValue + ":" + positionOffsetPixels);
            // Updated even when not dragging, so the first comparison of the next drag uses the
            // offset left by the last settle.
            lastValue = positionOffsetPixels;

        }

        @Override
        public void onPageSelected(int position) {
            // Passes on every selected position; a null callback is skipped.
            if (changeViewCallback != null) {
                changeViewCallback.getCurrentPageIndex(position);
            }
        }
    };
    

    public boolean getMoveRight() {
        return right;
    }

    public boolean getMoveLeft() {
        return left;
    }

    public void setChangeViewCallback(HomeworkChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    /**
     * Both methods are called only from the listener, and only when a callback has been set.
     */
    public interface HomeworkChangeViewCallback {

        /**
         * 需要切换到下一页
         */
        void homeworkChangeView();

        void getCurrentPageIndex(int pageIndex);
    }
}
