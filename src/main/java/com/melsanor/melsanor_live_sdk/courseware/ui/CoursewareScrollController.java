/*
 * Stores a courseware page's scroll position and applies it to the view, either at once or as a
 * 300 ms animation. Every new move and every reset first cancels a running animation, so two
 * animations never compete for the position.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.animation.ValueAnimator;

/**
 * The scroll position (0-100 %) of a courseware page taller than its canvas; moves the view to it
 * at once or smoothly.
 */
public class CoursewareScrollController {

    private static final long SCROLL_DURATION = 300L;

    private final CourseWareView view;
    private int scrollPosition;
    private ValueAnimator animator;

    public CoursewareScrollController(CourseWareView view) {
        this.view = view;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int position) {
        cancel();
        scrollPosition = position;
        view.scrollTo(position);
    }

    public void smoothScrollTo(int position) {
        cancel();
        animator = ValueAnimator.ofInt(scrollPosition, position);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The field follows each frame, so a later smoothScrollTo starts from wherever
                // this one was interrupted.
                scrollPosition = (Integer) animation.getAnimatedValue();
                view.scrollTo(scrollPosition);
            }
        });
        animator.start();
    }

    public void reset() {
        cancel();
        // Only the stored value goes back to 0; the view doesn't move until the next scroll call.
        scrollPosition = 0;
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
