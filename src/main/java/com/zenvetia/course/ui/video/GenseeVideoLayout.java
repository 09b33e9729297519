/*
 * Lets the user drag this frame layout around its parent. Touches farther than 20 dp from its left
 * or top edge are taken from child views. Each move then shifts the view by the finger's raw
 * screen movement since the previous event, and Y is never allowed to fall below maxHeight.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zenvetia.core.util.Utils;

public class GenseeVideoLayout extends FrameLayout{
    private float lastRawX;
    private float lastRawY;
    private Context mContext;
    private float maxHeight;

    /**
     * Sets the smallest Y the view may be dragged to. Without this call it stays 0.
     */
    public void setMaxHight(float h){
        maxHeight = h;
    }
    private VideoLayoutCallBack callBack;

    public void setCallBack(VideoLayoutCallBack selectVideo) {
        this.callBack = selectVideo;
    }

    public GenseeVideoLayout(Context context){
        this(context, null);
        mContext = context;
    }

    public GenseeVideoLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        mContext = context;
    }

    public GenseeVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x;
        float y;
        x = event.getX();
        y = event.getY();
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        float Threshold = Utils.dip2px(getContext(), 20.0F);
        // Children keep the touch only when both x and y are within the threshold. The raw
        // position saved above is the starting point for the drag.
        if (x > Threshold || y > Threshold) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float dx;
        float dy;
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The callback is used without a null check, so setCallBack must run before the
                // first press.
                callBack.onclickDown();
                break;
            case MotionEvent.ACTION_UP:
                rawX = 0;
                rawY = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                // For example, a last raw position of (100, 200) and a new one of (130, 190) give
                // dx 30 and dy -10. The view moves 30 right and 10 up, unless Y would drop under
                // maxHeight, in which case it is pinned there.
                dx = rawX - lastRawX;
                dy = rawY - lastRawY;

                setX(getX() + dx);
                if(getY() + dy < maxHeight){
                    setY(maxHeight);
                }else{
                    setY(getY() + dy);
                }
                break;
        }
        lastRawX = rawX;
        lastRawY = rawY;
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }


    public interface VideoLayoutCallBack {
        void onclickDown();
    }
}
