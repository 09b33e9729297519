package com.melsanor.internal.imsdk.utils;

import android.util.Log;

/**
 * Trace output of the IM SDK's connection steps.
 */
public class CommonUtil {
    private static final String TAG = "IMSDK";

    public static void printLog(String msg) {
        Log.d(TAG, msg);
    }
}
