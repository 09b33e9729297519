// A stand-in for the BaiJia player's file log, not the SDK itself: writes to the Android log.
package com.baijiahulian.player;

import android.util.Log;

public class BJFileLog {
    public static void d(Class<?> cls, String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(Class<?> cls, String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(Class<?> cls, String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(Class<?> cls, String tag, String message) {
        Log.e(tag, message);
    }
}
