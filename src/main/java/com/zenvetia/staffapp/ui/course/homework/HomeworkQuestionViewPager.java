/*
 * Tracks which way the user drags a question pager and tells a callback when a slide ends and
 * which page is selected. A listener that the pager adds to itself compares each scroll offset in
 * pixels with the previous one while a drag is in progress. When the pager starts settling after
 * release, it fires onSlideFinished only if the last change marked a rightward move, then clears
 * the direction flags. getMoveLeft and getMoveRight expose those flags during the drag.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.zenvetia.staffapp.ui.course.exercise.QuestionViewPager;

/**
 * 作业模块ViewPager
 */

public class HomeworkQuestionViewPager extends ViewPager {
    private static final String TAG = QuestionViewPager.class.getSimpleName();

    /**
     * May stay null; both callback calls check it first.
     */
    private HomeworkChangeViewCallback callback;
    private boolean moveLeft = false;
    private boolean moveRight = false;
    private boolean isScrolling = false;
    private boolean scrollCallbackPending;
    /**
     * Starts at -1, so the first offset seen during a drag, 0 or more, counts as a rise and marks
     * a left move.
     */
    private int lastOffsetPixels = -1;

    public HomeworkQuestionViewPager(Context context) {
        super(context);
        addPageListener();
    }

    public HomeworkQuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPageListener();
    }

    private void addPageListener() {
        addOnPageChangeListener(pageChangeListener);
    }

    public boolean getMoveRight() {
        return moveRight;
    }

    public boolean getMoveLeft() {
        return moveLeft;
    }

    /**
     * 拖动时偏移量未变化的回调次数，滑动停止时清零
     */
    int scrollCount = 0;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging, 2 is settling and 0 is idle, as ViewPager's SCROLL_STATE
            // constants. Direction is tracked only while dragging.
            if (state == 1) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
            Log.i(TAG, "QuestionViewPager  onPageScrollStateChanged : state:" + state);
            // Settling follows release, so here a pending right move is reported once and all
            // flags reset, leaving both getters false after release.
            if (state == 2) {
                Log.i(TAG, "QuestionViewPager  onPageScrollStateChanged  direction left ? " + moveLeft);
                Log.i(TAG, "QuestionViewPager  onPageScrollStateChanged  direction right ? " + moveRight);
                if ((callback != null) && scrollCallbackPending) {
                    callback.onSlideFinished();// 调用左滑右滑方法
                }
                scrollCallbackPending = false;
                moveLeft = moveRight = false;
            }
            if (state == 0) {
                scrollCount = 0;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (isScrolling) {
                // A falling offset, for example 300 then 250 pixels, marks a right move and arms
                // the callback. A rising one marks left and disarms it, and an unchanged one
                // clears both flags and bumps scrollCount.
                if (lastOffsetPixels > positionOffsetPixels) {
                    scrollCallbackPending = true;
                    moveRight = true;
                    moveLeft = false;

                } else if (lastOffsetPixels < positionOffsetPixels) {
                    scrollCallbackPending = false;
                    moveRight = false;
                    moveLeft = true;
                } else if (lastOffsetPixels == positionOffsetPixels) {
                    scrollCount++;
                    Log.i(TAG, "onPageScrolled: count ---------> " + scrollCount);
                    moveRight = moveLeft = false;
                }
            }

            Log.i(TAG, "QuestionViewPager onPageScrolled " + " last :positionOffsetPixels  ," + lastOffsetPixels + ":" + positionOffsetPixels);

            // Stored on every call, settling included, so the next drag compares against the last
            // offset reported.
            lastOffsetPixels = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            if (callback != null) {
                // Forwards the newly selected position unchanged.
                callback.onPageSelected3(position);
            }
        }
    };

    public void setChangeViewCallback(HomeworkChangeViewCallback callback) {
        this.callback = callback;
    }

    public interface HomeworkChangeViewCallback {
        /**
         * 调用左滑，右滑方法
         */
        void onSlideFinished();

        /**
         * 调用是选中条目(左右滑动的时候)
         *
         * @param position 当前选中的条目数
         */
        void onPageSelected3(int position);
    }

}
