/*
 * Builds a full-screen FrameLayout backdrop with a content container. It shows either by adding
 * the backdrop to the Activity's decor view with a slide from below, or inside a Dialog when asked
 * to or when the context wraps no Activity. Subclasses call initViews() before show(), because
 * show() and dismiss() use rootView and contentContainer. mShowing and mDismissing guard both
 * calls against repeats. Every way out ends in notifyDismiss(), which applies the dismiss status
 * colour and calls the dismiss listener; cancel() reports its reason first.
 */
package com.zenvetia.core.ui.semi.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zenvetia.core.ui.semi.listener.OnCancelListerner;
import com.zenvetia.core.ui.semi.listener.OnDismissListener;
import com.zenvetia.core.util.StatusBarUtils;

/**
 * A panel shown over the current screen on a dimmed backdrop (or in a dialog): by default it
 * slides up from the bottom. Cancelling it tells the OnCancelListerner how: CANCEL_OUTSIDE,
 * CANCEL_LEFT, CANCEL_RIGHT or CANCEL_BACK_KEY.
 */
public abstract class BaseView {

    public static final int CANCEL_OUTSIDE = 1;
    public static final int CANCEL_LEFT = 2;
    public static final int CANCEL_RIGHT = 3;
    public static final int CANCEL_BACK_KEY = 4;

    /**
     * Duration in milliseconds of both the slide in and the slide out.
     */
    private static final long ANIM_DURATION = 250;

    protected Context mContext;
    /**
     * Where the content sits on the backdrop; null picks the full width at the given gravity.
     */
    protected FrameLayout.LayoutParams mParams;
    protected boolean mIsAnim = true;
    protected boolean mIsDialog;
    protected FrameLayout rootView;
    protected FrameLayout contentContainer;

    private Dialog mDialog;
    private boolean mOutSideCancelable = true;
    private boolean mKeyBackCancelable = true;
    private boolean mShowing;
    private boolean mDismissing;
    /**
     * Parsed with Color.parseColor on each show or dismissal.
     */
    private String mShowColor;
    private String mDismissColor;
    private OnDismissListener mOnDismissListener;
    private OnCancelListerner mOnCancelListerner;

    public BaseView(Context context) {
        mContext = context;
    }

    /**
     * Builds the backdrop and the content container; subclasses add their content after.
     */
    protected void initViews(int gravity) {
        rootView = new FrameLayout(mContext);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A dialog draws its own window, so the backdrop stays transparent there.
        rootView.setBackgroundColor(mIsDialog ? Color.TRANSPARENT : Color.parseColor("#60000000"));
        // A tap on the backdrop outside the content counts as an outside cancel, when that is
        // allowed.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutSideCancelable) {
                    cancel(CANCEL_OUTSIDE);
                }
            }
        });
        // Lets the backdrop take focus in touch mode so the back key reaches its key listener;
        // show() requests focus after adding it.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes both the down and the up of the back key while shown but cancels only
                // on the up, so one press cancels once; when back isn't cancelable, the key is
                // still swallowed.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mKeyBackCancelable) {
                        cancel(CANCEL_BACK_KEY);
                    }
                    return true;
                }
                return false;
            }
        });

        contentContainer = new FrameLayout(mContext);
        // Clickable, so taps on the content are consumed there and don't reach the backdrop's
        // outside-cancel listener.
        contentContainer.setClickable(true);
        // Example: gravity 0 gives a full-width, wrap-height container at the bottom, while
        // Gravity.TOP puts it at the top.
        FrameLayout.LayoutParams params = mParams != null ? mParams
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        gravity == 0 ? Gravity.BOTTOM : gravity);
        rootView.addView(contentContainer, params);
    }

    public View findViewById(int id) {
        return contentContainer == null ? null : contentContainer.findViewById(id);
    }

    public BaseView setOutSideCancelable(boolean cancelable) {
        mOutSideCancelable = cancelable;
        return this;
    }

    public BaseView setKeyBackCancelable(boolean cancelable) {
        mKeyBackCancelable = cancelable;
        return this;
    }

    public BaseView setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public BaseView setOnCancelListerner(OnCancelListerner listener) {
        mOnCancelListerner = listener;
        return this;
    }

    /**
     * Status bar colours ("#rrggbb") while shown and after dismissal; null leaves the bar alone.
     */
    protected void setStatusColors(String showColor, String dismissColor) {
        mShowColor = showColor;
        mDismissColor = dismissColor;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing) {
            return;
        }
        Activity activity = activity();
        // Without an Activity there is no decor view to attach to, so the dialog path is taken.
        if (mIsDialog || activity == null) {
            mDialog = new Dialog(mContext);
            mDialog.setCancelable(mKeyBackCancelable);
            mDialog.setCanceledOnTouchOutside(mOutSideCancelable);
            mDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mKeyBackCancelable) {
                        cancel(CANCEL_BACK_KEY);
                    }
                    return true;
                }
                return false;
            });
            // Cancellations the dialog raises itself, such as a touch outside, are reported as
            // CANCEL_OUTSIDE and then as a dismissal.
            mDialog.setOnCancelListener(dialog -> {
                mShowing = false;
                notifyCancel(CANCEL_OUTSIDE);
                notifyDismiss();
            });
            // A view can have only one parent, so any earlier parent gives it up first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            mDialog.setContentView(rootView);
            mShowing = true;
            mDialog.show();
        } else {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            decor.addView(rootView);
            mShowing = true;
            rootView.requestFocus();
            if (mIsAnim) {
                // Starts one full container height below its place and slides up to it.
                TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                in.setDuration(ANIM_DURATION);
                contentContainer.startAnimation(in);
            }
        }
        // Setting the colour needs an Activity, so a dialog shown from a non-Activity context
        // leaves the status bar alone.
        if (mShowColor != null && activity != null) {
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor(mShowColor));
        }
    }

    public void dismiss() {
        // Ignored when not shown or while the slide-out runs, so the dismiss listener fires once
        // per show.
        if (!mShowing || mDismissing) {
            return;
        }
        if (mDialog != null) {
            mShowing = false;
            // Clears the cancel listener before dismissing, then reports the dismissal directly,
            // without an animation.
            mDialog.setOnCancelListener(null);
            mDialog.dismiss();
            mDialog = null;
            notifyDismiss();
            return;
        }
        if (mIsAnim) {
            // Set for the length of the animation; mShowing stays true until removeFromWindow, so
            // isShowing() is true while the panel slides out.
            mDismissing = true;
            TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            out.setDuration(ANIM_DURATION);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted, so it runs after the animation callback returns rather
                    // than changing the view tree inside it.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            removeFromWindow();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentContainer.startAnimation(out);
        } else {
            removeFromWindow();
        }
    }

    private void removeFromWindow() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Clears both flags before notifying, so a dismiss listener may show the panel again.
        mDismissing = false;
        mShowing = false;
        notifyDismiss();
    }

    /**
     * Tells the cancel listener why, then dismisses.
     */
    protected void cancel(int how) {
        // Notifying first lets the cancel listener see the reason before the dismiss listener
        // runs; with the animation, the dismiss listener follows later.
        notifyCancel(how);
        dismiss();
    }

    private void notifyCancel(int how) {
        if (mOnCancelListerner != null) {
            mOnCancelListerner.onCancel(how);
        }
    }

    private void notifyDismiss() {
        Activity activity = activity();
        if (mDismissColor != null && activity != null) {
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor(mDismissColor));
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    private Activity activity() {
        Context context = mContext;
        // Walks base contexts until it finds an Activity. Activity is itself a ContextWrapper,
        // hence the check inside the loop; a plain application context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
