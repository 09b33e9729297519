/*
 * Wraps an activity's content so it can be dragged to the right from the left edge. A
 * ViewDragHelper, fed by onInterceptTouchEvent and onTouchEvent, drives the drag. DragCallback
 * captures the content only for left-edge touches and tracks its left offset and the slid
 * fraction. On release it settles the content back to 0 or out to the full width. Reaching the
 * full width finishes the activity with no animation, drawChild darks the uncovered strip, and
 * computeScroll keeps the settle animation running.
 */
package com.zenvetia.imkitsdk.base.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes an activity's content into itself (attachToActivity) and lets a drag from the left edge
 * slide it away; a slide past FINISH_FRACTION of the width (or a fling right) finishes the
 * activity. The edge's width is set by setEdgeLevel; listeners hear the drag.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width past which a slow release finishes the activity instead of springing
     * back.
     */
    private static final float FINISH_FRACTION = 0.4f;

    /** Edge widths: a fifth (MIN), a third (MED) or half (MAX) of the screen. */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    /** Hears a swipe-back drag. */
    public interface OnSwipeListener {
        /** state: ViewDragHelper.STATE_IDLE, STATE_DRAGGING or STATE_SETTLING. */
        void onDragStateChange(int state);

        /** The drag started at edge (ViewDragHelper.EDGE_LEFT). */
        void onEdgeTouch(int edge);

        /** How far the content slid, 0..1 of the width. */
        void onDragScrolled(float scrollPercent);
    }

    private final ViewDragHelper mDragHelper;
    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * Current left of the content, kept so that onLayout can restore the offset.
     */
    private int mContentLeft;
    /**
     * mContentLeft divided by the width, from 0 to 1.
     */
    private float mScrollPercent;

    public SwipeBackLayout(@NonNull Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only the left edge is tracked, so touches elsewhere never start a swipe.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the window's content. It is moved into this layout, and
        // this layout becomes the decor's child instead.
        View content = decor.getChildAt(0);
        // When there is nothing to move, or this layout is already attached, the tree is left as
        // it is.
        if (content == null || content == this) {
            return;
        }
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        // Sizes come from the screen width; for 1080 px, MAX gives 540, MED 360 and MIN 216.
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (edgeLevel) {
            case MAX:
                setEdgeLevel(width / 2);
                break;
            case MED:
                setEdgeLevel(width / 3);
                break;
            case MIN:
            default:
                setEdgeLevel(width / 5);
                break;
        }
    }

    /** The width from the left edge, in px, where a drag starts a swipe back. */
    public void setEdgeLevel(int size) {
        try {
            // ViewDragHelper keeps the edge size in a private field, so it is set by reflection.
            // If the field is missing, the error is printed and the default edge size stays.
            Field edgeSize = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeSize.setAccessible(true);
            edgeSize.setInt(mDragHelper, size);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        try {
            // If the helper throws on an event, that event is simply not intercepted.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Consumes every event while enabled, so the helper sees the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass would put the content back at 0; the stored offset is applied again, so a
        // relayout in the middle of a drag does not make the content jump.
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // The darkening fades as the content slides: 0x99 (153) at the start, 114 at 0.25
            // slid, and close to 0 when the content is almost gone.
            int alpha = (int) (0x99 * (1 - mScrollPercent));
            canvas.save();
            // Clipped to the area left of the content, which is the part the slide has uncovered.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation each frame until the helper reports it is done.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Captures only the content view, and only when the pointer went down on the left
            // edge.
            return mEnable && child == mContentView
                    && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if ((edgeFlags & ViewDragHelper.EDGE_LEFT) != 0) {
                for (OnSwipeListener listener : mListeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mContentView != null) {
                // Captures the content directly when an edge drag starts; captureChildView does
                // not go through tryCaptureView.
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener listener : mListeners) {
                listener.onDragStateChange(state);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper start horizontal drags; the full width is the
            // longest slide.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between 0 and the width, so it cannot move left of its home
            // position or past the right edge.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // Guarded against a zero width before the first layout.
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            invalidate();
            for (OnSwipeListener listener : mListeners) {
                listener.onDragScrolled(mScrollPercent);
            }
            // At the full width the content is off screen. The activity finishes with no exit
            // animation, and the isFinishing check stops this from repeating.
            if (mScrollPercent >= 1f && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward velocity, or a slide past 0.4, sends the content off screen. With a
            // width of 1000, a release at 450 with no speed gives 0.45 and finishes; a release at
            // 300 springs back to 0.
            int left = (xvel > 0 || mScrollPercent > FINISH_FRACTION) ? getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
