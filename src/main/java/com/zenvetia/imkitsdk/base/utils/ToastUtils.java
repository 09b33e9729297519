/*
 * Shows short or long toasts of a string resource or text from any thread, posting to the main
 * thread when the caller is off it. Every public name ends in show.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the IM kit, shown on the main thread whichever thread asks.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so what it runs shows on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(@StringRes int resId) {
        show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showToastText(CharSequence text) {
        showToast(text);
    }

    public static void showTextRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void i(@StringRes int resId) {
        showToast(resId);
    }

    public static void showErrorToast(CharSequence text) {
        showToast(text);
    }

    /** text for about durationMs: a long toast from 2 s on, a short one below. */
    public static void showToastWithArgs(CharSequence text, int durationMs) {
        // Only two lengths exist: 1500 ms gives a short toast, and 2000 ms or more gives a long
        // one.
        show(text, durationMs >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast shows at once; on any other thread it is posted and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), text, duration).show();
                }
            });
        }
    }
}
