package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NoScrollableRecyclerView extends RecyclerView {
    private final int touchSlop;
    private int lastRawX, lastRawY;

    public NoScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is blocked from intercepting from the first touch.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent may intercept when the horizontal step is at least the vertical step
                // since the previous move. lastRawX/Y are also set on the down event, so the first
                // move of a gesture is measured from where that gesture started.
                if (Math.abs(rawX - lastRawX) + Math.abs(0) >= Math.abs(rawY - lastRawY) + Math.abs(0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
