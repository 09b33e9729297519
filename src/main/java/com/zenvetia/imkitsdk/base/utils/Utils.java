package com.zenvetia.imkitsdk.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.zenvetia.core.util.AppInstance;

/**
 * Application, size and file-opening helpers of the IM kit.
 */
public class Utils {

    public static Application getApp() {
        return AppInstance.INSTANCE;
    }

    /** dp to px on the application's display. */
    public static float dp2px(float dp) {
        return toPx(getApp(), dp);
    }

    /** dp to px on context's display. */
    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** An intent that opens the file at path in an app for its type; null when there is no file. */
    public static Intent getOpenFileIntent(String path) {
        return com.zenvetia.core.util.Utils.getOpenFileIntent(path);
    }
}
