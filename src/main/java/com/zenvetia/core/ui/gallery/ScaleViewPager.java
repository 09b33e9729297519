/*
 * Pages pictures sideways and, when one finger drags the current picture mostly downward, takes
 * the gesture from the ViewPager. onInterceptTouchEvent decides whether a drag starts, and
 * onTouchEvent then moves and shrinks the page with the finger. On release, the listener closes
 * the gallery if the drag went far enough; otherwise the page springs back. The touch origin and
 * mDragging carry one gesture between the two methods.
 */
package com.zenvetia.core.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The picture pager of the gallery: besides paging sideways, a picture dragged down shrinks with
 * the finger, and let go far enough it closes the gallery.
 */
public class ScaleViewPager extends MultiTouchViewPager {

    /**
     * Dragged down past this part of the height, the gallery closes.
     */
    private static final float CLOSE_FRACTION = 0.2f;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private OnDragCloseListener mListener;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragCloseListener(OnDragCloseListener listener) {
        mListener = listener;
    }

    /**
     * Finds the shown page by its tag, so the adapter must tag each page view with its position as
     * an Integer. With no such child it returns null, and pageAllowsDrag then refuses the drag.
     */
    private View currentPage() {
        int current = getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == current) {
                return child;
            }
        }
        return null;
    }

    private boolean pageAllowsDrag(View page) {
        return page instanceof GalleryImageView && ((GalleryImageView) page).isCanScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // A downward drag starts past the touch slop and at more than twice the sideways
                // distance. It needs one finger so pinches stay with the zoom. With slop 16 and dx
                // 10, dy 25 starts it and dy 20 does not.
                if (ev.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx) * 2
                        && pageAllowsDrag(currentPage())) {
                    mDragging = true;
                    // Returning true sends the rest of the gesture to onTouchEvent, where
                    // mDragging keeps the ViewPager from paging.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        View page = currentPage();
        // Upward movement counts as zero, so the page never rises above its place.
        float dy = Math.max(0, ev.getRawY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (page != null) {
                    // The page shrinks with the drag but not below half size: height 2000 and dy
                    // 500 give 0.75. The max with 1 avoids dividing by zero before layout.
                    float scale = Math.max(0.5f, 1 - dy / Math.max(1, getHeight()));
                    page.setTranslationX(ev.getRawX() - mDownX);
                    page.setTranslationY(dy);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // At height 2000 the threshold is 400 px. With no listener the page springs back
                // even past it.
                if (dy > getHeight() * CLOSE_FRACTION && mListener != null) {
                    mListener.onDragClose();
                } else if (page != null) {
                    page.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                            .setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnDragCloseListener {
        void onDragClose();
    }
}
