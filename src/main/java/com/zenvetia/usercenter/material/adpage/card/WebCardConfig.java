/*
 * Holds static stacking settings read by WebCardLayoutManager: three visible cards, a 0.01 scale
 * step per level and a 1dp vertical offset in pixels; init must run before any layout.
 */
package com.zenvetia.usercenter.material.adpage.card;

import android.content.Context;
import android.util.TypedValue;

public class WebCardConfig {

    public static int visibleCount;
    public static float scaleStep;//缩放系数
    public static int offsetPx;//Y方向偏差值

    public static void init(Context context) {
        visibleCount = 3;
        scaleStep = 0.01f;
        offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                context.getResources().getDisplayMetrics());
    }

}
