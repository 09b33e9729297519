/*
 * A RelativeLayout that takes over mostly vertical drags from its children while selectable is
 * true, and reports a downward pull to a listener. dispatchTouchEvent records the raw down point
 * before any child sees the event. onInterceptTouchEvent compares each move with that point, and
 * once the layout owns the gesture, onTouchEvent calls notifyScrollBack on every move.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScheduleAllDateLayout extends RelativeLayout {
    private ScheduleAllDateScrollerBackListener scrollBackListener;
    private Context context;
    /**
     * Raw screen x and y of the last ACTION_DOWN; raw coordinates stay valid even if the layout
     * moves during the drag.
     */
    private float[] downPosition = new float[2];
    private int touchSlop;

    public void setScrollBackListener(ScheduleAllDateScrollerBackListener listener) {
        scrollBackListener = listener;
    }

    public ScheduleAllDateLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScheduleAllDateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScheduleAllDateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Pixel size read from a dimension resource; a drag must travel further than this
        // vertically before it can be intercepted.
        this.touchSlop = this.getResources().getDimensionPixelSize(2131296371);
    }

    /**
     * When false, even qualifying vertical drags are left to the children.
     */
    public boolean selectable;

    public void setSelectStatus(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                float distanceX = Math.abs(x - this.downPosition[0]);
                float distanceY = Math.abs(y - this.downPosition[1]);
                // A move counts as vertical when it passes the slop and is more than twice the
                // horizontal travel. With slop 24, moving 40 down and 15 across qualifies, but 40
                // down and 25 across does not and falls through to the default case.
                if (distanceY > this.touchSlop && distanceY > distanceX * 2.0F) {
                    intercept = this.selectable;
                    break;
                }
            default:
                intercept = super.onInterceptTouchEvent(event);
                break;
        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded during dispatch because that step sees the down event even when a child
                // goes on to consume it.
                this.downPosition[0] = event.getRawX();
                this.downPosition[1] = event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        e.getRawX();
        e.getRawY();
        switch (MotionEventCompat.a(e)) {
            case MotionEvent.ACTION_MOVE:
                notifyScrollBack(e);
                break;
        }

        // Returns true for every event, so once touches reach this layout it keeps the rest of the
        // gesture.
        return true;
    }

    private void notifyScrollBack(MotionEvent e) {
        float y = e.getRawY() - this.downPosition[1];
        // Fires once the finger is more than 150 px below the down point, and again on each later
        // move past that line, so one drag can call the listener many times.
        if (y > 150.0F) {
            scrollBackListener.onScrollBack();
        }
    }
}
