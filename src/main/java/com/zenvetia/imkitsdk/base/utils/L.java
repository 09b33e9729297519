/*
 * Routes messages to android.util.Log at info, debug, error and verbose level under one of three
 * tags: the fixed TAG, the fully qualified name of a given class, or a caller-supplied tag. Every
 * method first drops the call when the message is null or empty, or when the class is null or the
 * tag empty. It then logs only if the shared enabled flag is true at that moment, so switching the
 * flag off silences all later calls.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具，enabled 为 false 时不输出日志
 */
public class L {

    /**
     * Public and mutable, and read on each call rather than cached, so a change applies to the
     * next call.
     */
    public static boolean enabled = true;

    public static final String TAG = "MELSANOR";

    public static void logInfo(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (enabled)Log.i(TAG, message);
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (enabled)Log.d(TAG, message);
    }

    public static void logError(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (enabled)Log.e(TAG, message);
    }

    public static void logVerbose(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (enabled)Log.v(TAG, message);
    }

    /**
     * Uses clazz.getName(), so the tag includes the package, such as a.b.Foo.
     */
    public static void logInfo(Class<?> clazz, String message) {
        if (TextUtils.isEmpty(message) || clazz == null) return;
        if (enabled)Log.i(clazz.getName(), message);
    }

    public static void logDebug(Class<?> clazz, String message) {
        if (TextUtils.isEmpty(message) || clazz == null) return;
        if (enabled)Log.d(clazz.getName(), message);
    }

    public static void logError(Class<?> clazz, String message) {
        if (TextUtils.isEmpty(message) || clazz == null) return;
        if (enabled)Log.e(clazz.getName(), message);
    }

    public static void logVerbose(Class<?> clazz, String message) {
        if (TextUtils.isEmpty(message) || clazz == null) return;
        if (enabled)Log.v(clazz.getName(), message);
    }

    public static void logInfo(String tag, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(tag)) return;
        if (enabled)Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(tag)) return;
        if (enabled)Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(tag)) return;
        if (enabled)Log.e(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(tag)) return;
        if (enabled)Log.v(tag, message);
    }

}
