/*
 * Finds the window's content FrameLayout from any view and inflates a custom view into it, pinned
 * to the bottom. show() adds the view with an optional fade-in and schedules its removal. The same
 * Runnable is posted by show() and removed by dismiss(), so a tap or manual dismissal cancels the
 * pending timer. customLayout() has to run before show(); otherwise show() does nothing.
 */
package com.zenvetia.core.ui.semi.bar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.zenvetia.core.ui.semi.callback.ICustomLayout;

/**
 * A bar shown over the bottom of the screen holding a view: for a while, or until it is tapped
 * or dismissed (LENGTH_INDEFINITE).
 */
public class SnackBar {

    /**
     * The negative codes pick a preset delay; any other value is taken as milliseconds in show().
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final FrameLayout mParent;
    private final int mDuration;
    private View mView;
    private View.OnClickListener mOnClickAction;
    private boolean mAnimate = true;
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private SnackBar(FrameLayout parent, int duration) {
        mParent = parent;
        mDuration = duration;
    }

    /**
     * A bar over the window content of the screen holding view.
     */
    public static SnackBar make(View view, int duration) {
        // Falls back to the root view when android.R.id.content isn't a FrameLayout; the root is
        // then cast to FrameLayout.
        View root = view.getRootView();
        View content = root.findViewById(android.R.id.content);
        FrameLayout parent = content instanceof FrameLayout ? (FrameLayout) content
                : (FrameLayout) root;
        return new SnackBar(parent, duration);
    }

    /**
     * Inflates the bar's content (at the bottom) and hands it to customLayout to fill.
     */
    public SnackBar customLayout(int layoutRes, ICustomLayout customLayout) {
        // Inflating against the parent without attaching gives FrameLayout layout params, which
        // the cast and the bottom gravity rely on.
        mView = LayoutInflater.from(mParent.getContext()).inflate(layoutRes, mParent, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        mView.setLayoutParams(lp);
        if (customLayout != null) {
            customLayout.customLayout(mView);
        }
        return this;
    }

    /**
     * Runs when the bar is tapped; the bar then closes.
     */
    public SnackBar setOnClickAction(View.OnClickListener action) {
        mOnClickAction = action;
        return this;
    }

    public SnackBar shouldAnimate(boolean animate) {
        mAnimate = animate;
        return this;
    }

    public void show() {
        if (mView == null) {
            return;
        }
        // Detaches the view from an earlier parent, so showing twice doesn't add a view that
        // already has one.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before removal, so it still sees the bar attached.
                if (mOnClickAction != null) {
                    mOnClickAction.onClick(v);
                }
                dismiss();
            }
        });
        mParent.addView(mView);
        if (mAnimate) {
            AlphaAnimation in = new AlphaAnimation(0f, 1f);
            in.setDuration(200);
            mView.startAnimation(in);
        }
        if (mDuration != LENGTH_INDEFINITE) {
            // Example: LENGTH_SHORT waits 1500 ms, LENGTH_LONG 2750 ms, and a duration of 4000
            // waits 4000 ms.
            long delay = mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration;
            mView.postDelayed(mDismissRunnable, delay);
        }
    }

    public boolean isShown() {
        return mView != null && mView.getParent() != null && mView.isShown();
    }

    public void dismiss() {
        if (mView != null) {
            // Dropping the pending timer keeps it from firing after an early dismiss; calling
            // dismiss again does nothing.
            mView.removeCallbacks(mDismissRunnable);
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
    }
}
