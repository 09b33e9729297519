/*
 * Returns the default display's size in pixels from the window manager, choosing the older width
 * and height getters or Display.getSize depending on the running API level.
 */
package com.zenvetia.staffapp.ui.material.adpage.selmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getScreenSize(Context context) {
        Display w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Display.getSize only exists from API 13, so older devices fall back to the separate
        // getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new Point(w.getWidth(), w.getHeight());
        } else {
            Point point = new Point();
            w.getSize(point);
            return point;
        }
    }

}
