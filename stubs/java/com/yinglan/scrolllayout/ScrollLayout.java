// A stand-in for the ScrollLayout library (com.yinglan.scrolllayout), not that library: only the
// members the app calls. No registry serves the library. The content is dragged up and down
// between three resting offsets (opened, closed, exit) and snaps to the nearest on release.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The content's top is minus scrollY; a drag clamps it between minOffset and maxOffset (or the
 * larger exit offset when exit is on) and reports top and a 0-to-1 progress, and a release jumps
 * to a resting offset with no animation or fling speed.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;
    private float lastY;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allow) {
        this.allowHorizontalScroll = allow;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the content to the closed offset (the maximum) without a drag. */
    public void resetScrollState() {
        settle(Status.CLOSED);
    }

    private int offsetOf(Status s) {
        switch (s) {
            case OPENED:
                return minOffset;
            case EXIT:
                return exitOffset;
            default:
                return maxOffset;
        }
    }

    private void settle(Status s) {
        status = s;
        scrollTo(0, -offsetOf(s));
        report();
        if (listener != null) {
            listener.onScrollFinished(status);
        }
    }

    private void report() {
        if (listener == null) {
            return;
        }
        int top = -getScrollY();
        listener.onChildScroll(top);
        int range = maxOffset - minOffset;
        float progress = range <= 0 ? 0 : Math.max(0f, Math.min(1f, (top - minOffset) / (float) range));
        listener.onScrollProgressChanged(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                int limit = supportExit ? Math.max(exitOffset, maxOffset) : maxOffset;
                int top = (int) Math.max(minOffset, Math.min(limit, -getScrollY() + dy));
                scrollTo(0, -top);
                report();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int current = -getScrollY();
                // With min 100, max 500 and exit off, a release at top 290 is 190 from OPENED and
                // 210 from CLOSED, so it opens; a tie goes to CLOSED.
                Status nearest = Math.abs(current - minOffset) < Math.abs(current - maxOffset) ? Status.OPENED : Status.CLOSED;
                if (supportExit && Math.abs(current - exitOffset) < Math.abs(current - offsetOf(nearest))) {
                    nearest = Status.EXIT;
                }
                settle(nearest);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
