/*
 * Reads the battery level, but the two branches return it on different scales.
 */
package com.zenvetia.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

/**
 * 获取电量
 */


public class BatteryUtil {

    public static float getBatteryCapacity(Context context) {
        BatteryManager manager = (BatteryManager) context.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
        // From Lollipop on, BATTERY_PROPERTY_CAPACITY returns an integer percentage, for example
        // 85. Earlier versions divide level by scale from the sticky ACTION_BATTERY_CHANGED
        // intent, giving 85/100 = 0.85, or 0 if no intent is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.getApplicationContext().registerReceiver(null, filter);
            if (intent != null) {
                return 1f * intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            } else {
                return 0f;
            }
        }
    }
}
