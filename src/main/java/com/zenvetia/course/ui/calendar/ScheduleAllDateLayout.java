/*
 * Container that can take over vertical drags from its children. It records where each gesture
 * started and intercepts a move that is mostly vertical and longer than a minimum distance, but
 * only when selectStatus is set. After that, a downward pull of more than 150 pixels from the
 * start point is reported to its scroll-back listener.
 */
package com.zenvetia.course.ui.calendar;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zenvetia.course.R;

public class ScheduleAllDateLayout extends RelativeLayout {

    private Context context;
    private ScheduleAllDateScrollerBackListener listener;

    public void setScrollBackListener(ScheduleAllDateScrollerBackListener listener) {
        this.listener = listener;
    }

    public ScheduleAllDateLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScheduleAllDateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScheduleAllDateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Threshold in pixels, read from a dimension resource; moves at or below it are never
        // intercepted here.
        mMinDistance = getResources().getDimensionPixelSize(R.dimen.calendar_min_distance);
    }

    /**
     * Raw screen x and y of the last down event, recorded in dispatchTouchEvent so they are kept
     * even when a child consumes the down.
     */
    private float[] mDownPosition = new float[2];

    private int mMinDistance;
    public boolean selectStatus;
    public void setSelectStatus(boolean status) {
        selectStatus = status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getRawX();
                final float y = ev.getRawY();

                float dx = Math.abs(x - mDownPosition[0]);
                float dy = Math.abs(y - mDownPosition[1]);

                // The vertical distance must pass the minimum and exceed twice the horizontal:
                // with a minimum of 40, dy 60 and dx 20 qualifies, while dx 35 does not;
                // selectStatus then decides whether to take over.
                if (dy > mMinDistance && dy > dx * 2) {
                    return selectStatus;
                }

                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosition[0] = ev.getRawX();
                mDownPosition[1] = ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                transferEvent(ev);
                break;
        }
        // Returns true for every event, so this layout keeps receiving the rest of a gesture once
        // it has it.
        return true;
    }

    private void transferEvent(MotionEvent ev) {
        final float y = ev.getRawY();
        float dy = y - mDownPosition[1];

        // dy is signed, so only downward pulls count: a down at y 300 and a move at 460 gives 160
        // and fires, while upward moves are negative; it fires again on each later move past the
        // line.
        if (dy > 150) {
            listener.scrollerBack();
        }
    }
}
