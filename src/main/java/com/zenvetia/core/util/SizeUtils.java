package com.zenvetia.core.util;

import android.content.res.Resources;

/**
 * Unit conversions on the system display metrics.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
