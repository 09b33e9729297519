/*
 * Hides the soft input when a touch begins outside one chosen child view. The listener names that
 * child by id and decides whether the behaviour is on; the child is found when it is added or when
 * the listener is set. On a down press outside the child, the layout intercepts the touch, and its
 * own onTouchEvent then calls hideInput and consumes the event.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout that hides the input when a touch lands outside the edit view.
 */
public class EditLayout extends RelativeLayout {
    private View mEditView;
    private HideInputListner listener;


    public EditLayout(Context context) {
        super(context);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child is matched only if the listener is already set; otherwise setHideListner looks
        // it up later.
        if (listener != null && child.getId() == listener.getViewId()) {
            mEditView = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down press sends the whole gesture to this layout's onTouchEvent
        // instead of the child that was touched.
        if (mEditView != null && listener != null && listener.isEnabled() && MotionEventCompat.a(ev) == MotionEvent.ACTION_DOWN && !(isTouchInside(mEditView, ev))) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditView != null && listener != null && listener.isEnabled() && MotionEventCompat.a(event) == MotionEvent.ACTION_DOWN && !(isTouchInside(mEditView, event))) {
            // A touch inside the edit view, or any touch that is not a down press, goes to the
            // normal handling below.
            listener.hideInput();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchInside(View mEditView, MotionEvent ev) {
        // A hidden or gone edit view counts as outside, so any down press may hide the input.
        if (mEditView == null || ev == null || mEditView.getVisibility() != View.VISIBLE) {
            return false;
        }
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] l = new int[2];
        mEditView.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int width = mEditView.getWidth();
        int height = mEditView.getHeight();
        // Raw coordinates are compared with screen coordinates, with edges included: for a view at
        // (100, 200) sized 300 by 50, a touch at (250, 240) is inside and one at (250, 260) is
        // outside.
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    public void setHideListner(HideInputListner hideListner) {
        this.listener = hideListner;
        if (mEditView == null) {
            // Covers a listener that is set after the edit view has already been added.
            mEditView = findViewById(hideListner.getViewId());
        }
    }

    public interface HideInputListner {
        public int getViewId();

        public boolean isEnabled();

        public void hideInput();
    }

}
