/*
 * Closes the soft input when a touch lands outside one chosen edit child of this RelativeLayout.
 * The HideInputListner supplies that child's id, reports whether the input is showing, and hides
 * it. The child is captured in onViewAdded if the listener is already set, or looked up in
 * setHideListner if the children already exist. On an ACTION_DOWN outside the child while input
 * shows, onInterceptTouchEvent takes the gesture from the children, and onTouchEvent then hides
 * the input and consumes the DOWN.
 */
package com.zenvetia.bbs.customview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 输入框相关控件的父布局
 */
public class EditLayout extends RelativeLayout {
    private HideInputListner hideListner;
    private View viewEdit;

    public EditLayout(Context context) {
        super(context);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Matching only works once a listener is set; children added earlier are found by
        // setHideListner instead.
        if(hideListner != null && child.getId() == hideListner.getEditViewId()) {
            viewEdit = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(viewEdit != null && hideListner != null
                && hideListner.isInputShowing()
                && MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN
                && !isTouchInViewArea(viewEdit, ev)) {
            // Intercepting the DOWN sends it to this layout's onTouchEvent, so the tapped child
            // never receives it.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached without interception when no child consumed the DOWN, so the same condition
        // is checked again here.
        if(viewEdit != null && hideListner != null
                && hideListner.isInputShowing()
                && MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN
                && !isTouchInViewArea(viewEdit, ev)) {
            hideListner.hideInput();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 点击位置是否在给定视图区域中
     */
    private boolean isTouchInViewArea(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        // An invisible or gone edit view counts as outside, so any tap hides the input.
        if (view.getVisibility() != VISIBLE){
            return false;
        }
        // Raw coordinates are screen-based, matching getLocationOnScreen below.
        float x = event.getRawX();
        float y = event.getRawY();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        // Edges are inclusive: a view at top 100 with height 50 counts a touch at rawY 150 as
        // inside.
        if (x >= left && x <= right
                && y >= top && y <= bottom) {
            return true;
        } else {
            return false;
        }
    }

    public void setHideListner(HideInputListner hideListner) {
        this.hideListner = hideListner;
        if(viewEdit == null) {
            // findViewById searches this layout's descendants; if nothing matches, viewEdit stays
            // null until onViewAdded sees the id.
            viewEdit = findViewById(hideListner.getEditViewId());
        }
    }

    public interface HideInputListner {
        /**
         * 是否已经显示输入法
         */
        boolean isInputShowing();

        /**
         * 隐藏输入法
         */
        void hideInput();

        /**
         * 获取输入View的ID
         */
        int getEditViewId();
    }
}
