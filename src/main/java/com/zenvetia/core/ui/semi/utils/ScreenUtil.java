/*
 * Static helpers for screen measures and state. Sizes come from the default display: the real size
 * includes system bars, and the navigation bar height is the real height minus the usable height.
 * The status bar height is read from the platform's dimension resource. Brightness and margins are
 * written back to the window or view. Screen-on and keyguard state are read from system services
 * through AppInstance.INSTANCE, so those two calls take no context.
 */
package com.zenvetia.core.ui.semi.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvetia.core.util.AppInstance;

/**
 * Screen sizes and state.
 */
public class ScreenUtil {

    /**
     * Prevents instances; every member is static.
     */
    private ScreenUtil() {
    }

    private static Point realSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes the system decorations, which getSize would subtract.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The full screen width in pixels, system bars included.
     */
    public static int getRealScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return realSize(context).y;
    }

    public static int getStatusHeight(Context context) {
        // Looks the dimension up by name in the "android" package. An id of 0 means it was not
        // found, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The height of the on-screen navigation bar, 0 when the device has none.
     */
    public static int getVirtualNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Real 2340 minus usable 2214 gives 126. Clamping at 0 prevents a negative result if the
        // usable height is ever larger.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A null view, or one whose layout params carry no margins, is left unchanged without any
        // error.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            // The new margins only apply on the next layout pass, so one is requested.
            view.requestLayout();
        }
    }

    /**
     * Sets this window's brightness, 0 to 255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window field takes 0..1: 128 gives about 0.502, and 300 is clamped to 255, giving
        // 1.0.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) AppInstance.INSTANCE.getSystemService(Context.POWER_SERVICE);
        // A missing service counts as off.
        return pm != null && pm.isInteractive();
    }

    /**
     * Whether the keyguard locks the screen.
     */
    public static boolean isScreenClock() {
        KeyguardManager km = (KeyguardManager) AppInstance.INSTANCE
                .getSystemService(Context.KEYGUARD_SERVICE);
        // A missing service counts as unlocked.
        return km != null && km.isKeyguardLocked();
    }
}
