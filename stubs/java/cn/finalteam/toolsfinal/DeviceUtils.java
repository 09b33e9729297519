/*
 * A stand-in for toolsfinal's DeviceUtils (cn.finalteam.toolsfinal), not that library: only the
 * members this app calls, written from its callers.
 */
package cn.finalteam.toolsfinal;

import android.content.Context;

public class DeviceUtils {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
