/*
 * Lays its children side by side with the first stretched to the full width, so scrolling the view
 * right by the last child's width brings that child into view. A horizontal drag past the touch
 * slop is taken from the children and moves scrollX between 0 and the menu width. On release the
 * Scroller settles the row open or closed depending on which half it was in. A static field holds
 * the single open row, so opening or touching a row first closes any other. The field is cleared
 * when that row closes or is detached.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A row whose first child is the content and whose last child is a menu hidden past the right
 * edge. Dragging the row left reveals the menu; closeMenu hides it again. At most one row is open
 * at a time.
 */
public class SwipeMenuLayout extends LinearLayout {

    /**
     * Shared by every instance; clearing it on detach keeps it from holding a row that is no
     * longer on screen.
     */
    private static SwipeMenuLayout openLayout;

    @Override
    protected void onDetachedFromWindow() {
        if (openLayout == this) {
            openLayout = null;
        }
        super.onDetachedFromWindow();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content takes the whole width so the menu starts off screen.
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            // Re-measured after super so it uses the row's final size; the other children keep the
            // widths super gave them.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ends; with the content at full width, the
            // menu begins at x equal to the row's width, off screen.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        // The last child is the menu; with one child or none the width is 0, so the row can never
        // open.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getMeasuredWidth() : 0;
    }

    public boolean isMenuOpen() {
        // Any rightward scroll counts as open, including a partial drag or a close still
        // animating.
        return getScrollX() > 0;
    }

    public void openMenu() {
        if (openLayout != null && openLayout != this) {
            openLayout.closeMenu();
        }
        // Moves from the current position to the full menu width; for example, at 40 with a
        // 160-wide menu it scrolls 120 more.
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        openLayout = this;
        invalidate();
    }

    public void closeMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        if (openLayout == this) {
            openLayout = null;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame takes the Scroller's next position; invalidate triggers another draw and so
        // another computeScroll, until the scroll ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downX is the origin for the slop test, while lastX is the origin for each
                // per-move delta.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (openLayout != null && openLayout != this) {
                    openLayout.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag is horizontal only when the x move beats both the slop and the y move, so
                // vertical list scrolling passes through.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent list from taking the rest of this gesture back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float mx = ev.getX() - downX;
                    // The same horizontal test as in interception, for gestures that reach this
                    // view with no child taking the down.
                    if (Math.abs(mx) <= touchSlop || Math.abs(mx) <= Math.abs(ev.getY() - downY)) {
                        return super.onTouchEvent(ev);
                    }
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A copy sent as CANCEL ends the base handler's pressed or click state from
                    // the down before the drag takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // dx is the finger's leftward move since the last event. scrollX grows by it,
                // clamped to 0 through the menu width; for example, scrollX 100 plus a 30 move on
                // a 160 menu gives 130.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                int target = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                scrollTo(target, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half opens, otherwise it closes: with a 160 menu, scrollX 81 opens and
                    // 80 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev) || dragging;
    }
}
