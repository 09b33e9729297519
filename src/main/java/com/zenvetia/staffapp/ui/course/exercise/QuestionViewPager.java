/*
 * ViewPager that works out the drag direction from successive pixel offsets and reports to a
 * ChangeViewCallback. It reports the direction when a drag is released and the pager starts
 * settling, and it forwards each selected page. It also signals, at most once per gesture, when a
 * drag callback repeats the previous offset. Both constructors register the same listener, so the
 * tracking works whether the pager is created in code or from a layout.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

public class QuestionViewPager extends ViewPager {
    private static final String logTag = QuestionViewPager.class.getSimpleName();
    /**
     * Set when the pixel offset grows during a drag.
     */
    private boolean moveLeft = false;     // a flag indicating left
    /**
     * Set when the pixel offset shrinks during a drag.
     */
    private boolean moveRight = false;    //a flag indicating right


    /**
     * True only in the dragging state, so direction is tracked only while the finger is down, not
     * while settling.
     */
    private boolean scrolling = false;
    /**
     * Starts at -1 so that the first drag callback at offset 0 reads as an increase and sets
     * moveLeft.
     */
    private int lastPixelOffset = -1;
    private ChangeViewCallback changeViewCallback;

    /**
     * Counts repeated-offset callbacks in one gesture; reset at idle so onScrollStalled fires once
     * per gesture.
     */
    int scrollCount = 0;

    public QuestionViewPager(Context context) {
        super(context);
        registerPageListener();
    }

    public QuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPageListener();
    }

    private void registerPageListener() {
        this.addOnPageChangeListener(pageChangeListener);
    }


    public interface ChangeViewCallback{
        public void onPageSettled(boolean left, boolean right);
        public void onPageSelected2(int index);
        public void onScrollStalled(int index);
    }
    public boolean getMoveRight() {
        return moveRight;
    }
    public boolean getMoveLeft() {
        return moveLeft;
    }

    public void setChangeViewCallback(ChangeViewCallback callback){
        this.changeViewCallback = callback;
    }
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrolling = true;
            } else {
                scrolling = false;
            }
            Log.i(logTag, "QuestionViewPager  onPageScrollStateChanged : state:" + state);

            //entering SCROLL_STATE_SETTLING: report the drag direction
            if (state == 2) {
                Log.i(logTag, "QuestionViewPager  onPageScrollStateChanged  direction left ? " + moveLeft);
                Log.i(logTag, "QuestionViewPager  onPageScrollStateChanged  direction right ? " + moveRight);

                if(changeViewCallback != null){
                    changeViewCallback.onPageSettled(moveLeft,moveRight);
                }
                // Cleared after each report so the next gesture starts without a direction.
                moveLeft = moveRight = false;
            }

            // State 0 is idle, the end of the gesture.
            if(state == 0){
                scrollCount = 0;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrolling) {
                // For example, a previous offset of 300 and a current offset of 250 means the
                // offset shrank, so moveRight is set.
                if (lastPixelOffset > positionOffsetPixels) {
                    moveRight = true;
                    moveLeft = false;
                } else if (lastPixelOffset < positionOffsetPixels) {
                    moveRight = false;
                    moveLeft = true;
                }else if(lastPixelOffset == positionOffsetPixels){
                    scrollCount++;
                    Log.i(logTag, "onPageScrolled: count ---------> "+scrollCount);
                    if(changeViewCallback != null && scrollCount == 1){
                        changeViewCallback.onScrollStalled(position);
                    }

                    //no movement while dragging: clear the direction flags
                    moveRight = moveLeft = false;
                }
            }
            Log.i(logTag, "QuestionViewPager onPageScrolled  last :positionOffsetPixels  ," + lastPixelOffset + ":" + positionOffsetPixels);
            // Updated on every callback, including during settling, so the next drag compares
            // against the latest offset.
            lastPixelOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            if(changeViewCallback != null){
                changeViewCallback.onPageSelected2(position);
            }
        }
    };

}
