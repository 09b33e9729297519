/*
 * Lets a ViewPager report a leftward drag on its last page as a "swipe out". On the last page,
 * onTouchEvent records where the press started and, on move, compares the distance with a
 * threshold set in the constructor. Crossing it calls the listener once and sets a flag that stops
 * further calls. On other pages, and after the check, events go to the normal ViewPager handling.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zenvetia.staffapp.util.Utils;

public class EndSwipeOutViewPager extends ViewPager {
    private static final String TAG = EndSwipeOutViewPager.class.getSimpleName();
    float downX;
    /**
     * Static, so every instance shares the one value, and each constructor call rewrites it.
     */
    private static float swipeThreshold;
    private OnSwipeOutListener swipeOutListener;
    /**
     * Once set, later moves skip the listener, because nothing shown clears the flag.
     */
    private boolean swipeOutTriggered;

    public EndSwipeOutViewPager(Context context) {
        this(context, null);
    }

    public EndSwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeThreshold = Utils.dipToPx(context, 5);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // only the last page watches for a swipe out
        if (getCurrentItem() != getAdapter().getCount() - 1) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent called, ACTION_DOWN x = " + x);
                downX = x;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent called, ACTION_MOVE x = " + x);
                // The finger moving left makes downX - x positive: pressing at 300 and moving to
                // 290 gives 10, which triggers the listener if it is above the threshold.
                if (downX - x > swipeThreshold) {
                    if (!swipeOutTriggered && swipeOutListener != null) {
                        swipeOutTriggered = true;
                        swipeOutListener.onSwipeOut();
                    }
                }
        }
        // The event still reaches ViewPager, so the page keeps its normal drag and bounce.
        return super.onTouchEvent(event);
    }

    public interface OnSwipeOutListener {
        void onSwipeOut();
    }
}
