/*
 * A frame layout that takes touch gestures away from its children everywhere except a small square
 * in its top-left corner, and reports each finger-down it receives to a registered callback.
 * onInterceptTouchEvent decides whether a gesture is taken, and onTouchEvent then handles the
 * taken events.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zenvetia.core.util.Utils;

public class VideoLayout extends FrameLayout {

    private SubVideoLayoutCallBack callBack;

    public VideoLayout(Context context) {
        this(context, null);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 拦截所有触摸事件,左上角 20dp 以内的区域除外
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        // The 20dp corner size is converted to pixels on every event. With a 40 px margin, a touch
        // at (30, 30) returns false and reaches the child, while (30, 50) is intercepted.
        float margin = Utils.dip2px(getContext(), 20.0F);

        return !(x <= margin && y <= margin);
    }

    public void setCallBack(SubVideoLayoutCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float downX = ev.getRawX();
        float downY = ev.getRawY();

        int action = MotionEventCompat.getActionMasked(ev);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // setCallBack must be called before the first intercepted touch, because callBack
                // is used here with no null check.
                callBack.onSubVideoClickDown();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:

                break;
        }

        // Returning true for every action consumes the gesture, so the MOVE and UP events that
        // follow keep coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public interface SubVideoLayoutCallBack{
        void onSubVideoClickDown();
    }
}
