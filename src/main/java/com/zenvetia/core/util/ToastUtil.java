/*
 * Shows a toast-like message by inflating R.layout.common_toast and adding it to the decor view of
 * the activity that LifecycleHandler reports as current, then removing it after a fixed time: 1500
 * ms for the short variants and 2500 ms for the long ones. Every public method funnels into show,
 * which posts the work through ThreadHelper.postOnUIThread after an optional delay. The view sits
 * at the bottom centre and is raised above whatever hides the bottom of the window. An earlier
 * toast from the same layout is removed before the new one is added.
 */
package com.zenvetia.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.R;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;

/**
 * Toast提示
 */
public class ToastUtil {
    /**
     * The resource variants skip the empty check that the CharSequence variants make, and they
     * resolve the string through the BaseApplication context.
     */
    public static void showShort(@StringRes int stringRes) {
        show(BaseApplication.getContext().getString(stringRes), 1500, 0);
    }

    public static void showLong(@StringRes int stringRes) {
        show(BaseApplication.getContext().getString(stringRes), 2500, 0);
    }

    public static void showShort(@NonNull CharSequence message) {
        // A null or empty message is ignored and nothing is posted.
        if(TextUtils.isEmpty(message)) {
            return;
        }
        show(message, 1500, 0);
    }

    /**
     * 指定延时时间显示短时间的Toast
     */
    public static void showShortDelay(CharSequence message, int delayMillis) {
        if(TextUtils.isEmpty(message)) {
            return;
        }
        show(message, 1500, delayMillis);
    }


    /**
     * 指定延时时间显示长时间的Toast
     */
    public static void showLongDelay(CharSequence message, int delayMillis) {
        if(TextUtils.isEmpty(message)) {
            return;
        }
        show(message, 2500, delayMillis);
    }

    public static void showLong(@NonNull CharSequence message) {
        if(TextUtils.isEmpty(message)) {
            return;
        }
        show(message, 2500, 0);
    }

    private static void show(final CharSequence message, final int duration, int delayMillis) {
        ThreadHelper.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the runnable runs, not when show is called, so a
                // delayed toast appears on whichever activity is current at that moment. If there
                // is no activity or window, the toast is silently dropped.
                final Activity curActivity = LifecycleHandler.getInstance().getCurActivity();
                if (null == curActivity || null == curActivity.getWindow()) {
                    return;
                }
                final ViewGroup decorView = (ViewGroup) curActivity.getWindow().getDecorView();
                // 计算软键盘遮挡的高度
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Screen height minus the bottom of the visible frame is positive while part of
                // the window's bottom is hidden, as by the soft keyboard.
                int softKeyHeight = Utils.getScreenHeight(curActivity) - r.bottom;
                final View toast = View.inflate(curActivity, R.layout.common_toast, null);
                AppCompatTextView toastMessage = (AppCompatTextView) toast.findViewById(R.id.toast_message);
                toastMessage.setText(message);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity
                        .CENTER_HORIZONTAL);
                // When part of the window is hidden, the margin also adds the virtual navigation
                // bar height to lift the toast above it; otherwise the toast sits a quarter of the
                // screen height above the bottom.
                if (softKeyHeight > 0) {
                    layoutParams.bottomMargin = softKeyHeight + ScreenUtil.getVirtualNavigationBarHeight(curActivity);
                }else{
                    layoutParams.bottomMargin = Utils.getScreenHeight(curActivity) / 4;
                }
                // An existing toast_message is removed only when its parent's id equals the new
                // root's id, which limits removal to an earlier toast of this layout and keeps one
                // on screen at a time.
                View child = decorView.findViewById(R.id.toast_message);
                if (child != null) {
                    boolean isCommonMessage = ((View) child.getParent()).getId() == toast.getId();
                    if (isCommonMessage) {
                        decorView.removeView((View) child.getParent());
                    }
                }
                decorView.addView(toast, layoutParams);
                // Removal runs duration ms after adding, and the parent check covers a toast that
                // a newer one has already taken down.
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != toast.getParent()) {
                            ((ViewGroup) toast.getParent()).removeView(toast);
                        }
                    }
                }, duration);
            }
        }, delayMillis);
    }

}
