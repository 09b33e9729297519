/*
 * A RelativeLayout row that keeps every touch for itself and shows a pressed state. While the
 * finger is down or moving, it shows a selection image on a gray background; on release or cancel,
 * it hides the image and turns white.
 */
package com.zenvetia.ehr.attendance.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.ehr.R;

public class AttendanceMonitorItemView extends RelativeLayout {

    private ImageView itemSelectImg;

    public AttendanceMonitorItemView(Context context) {
        super(context);
    }

    public AttendanceMonitorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttendanceMonitorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down action keeps child views from receiving any part of the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                itemSelectImg.setVisibility(View.VISIBLE);
                setBackgroundColor(getResources().getColor(R.color.gray_e7e7e7));
                super.onTouchEvent(event);
                // Returning true on the down action is what lets the view receive the later move
                // and up actions.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                itemSelectImg.setVisibility(View.GONE);
                setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_MOVE:
                itemSelectImg.setVisibility(View.VISIBLE);
                setBackgroundColor(getResources().getColor(R.color.gray_e7e7e7));
                break;
        }
        return super.onTouchEvent(event);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The selection image is found only here, so the row must be inflated from XML that
        // contains that id; otherwise itemSelectImg is null when the row is touched.
        itemSelectImg = (ImageView) findViewById(R.id.attendance_item_sel_bg);
    }
}
