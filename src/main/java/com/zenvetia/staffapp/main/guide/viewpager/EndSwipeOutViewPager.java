/*
 * A ViewPager that, while its last page is showing, watches each drag and calls a listener once
 * the finger moves left past a small threshold from where it went down. Every touch event is still
 * passed to ViewPager afterwards, so normal paging keeps working. The hasSwiped flag is only ever
 * set to true here, so the listener fires at most once for the life of each view.
 */
package com.zenvetia.staffapp.main.guide.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zenvetia.core.util.Utils;

public class EndSwipeOutViewPager extends ViewPager {

    private static final String TAG = EndSwipeOutViewPager.class.getSimpleName();

    /**
     * X position of the most recent ACTION_DOWN on the last page; each later ACTION_MOVE is
     * measured against it.
     */
    float startDragX;

    private OnSwipeOutListener listener;

    private boolean hasSwiped;

    /**
     * Static, so all instances share one value, and each construction overwrites it with
     * Utils.dip2px(context, 5).
     */
    private static float SWIPE_THRESHOLD;

    public EndSwipeOutViewPager(Context context) {
        this(context, null);
    }

    public EndSwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        SWIPE_THRESHOLD = Utils.dip2px(context, 5);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drags are tracked only when the current index equals count - 1, for example item 3 of an
        // adapter holding 4 pages.
        if (getCurrentItem() == getAdapter().getCount() - 1) {
            float x = ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouchEvent called, ACTION_DOWN x = " + x);
                    startDragX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "onTouchEvent called, ACTION_MOVE x = " + x);
                    // A leftward drag lowers x, so the test is startDragX - x. For example, down
                    // at 300 and move to 280 gives 20; if that exceeds the threshold, the listener
                    // fires. With no listener set, the flag stays false, so a listener added later
                    // can still fire.
                    if (startDragX - x > SWIPE_THRESHOLD && !hasSwiped) {
                        if (null != listener) {
                            hasSwiped = true;
                            listener.onSwipeOutAtEnd();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return super.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtEnd();
    }
}
