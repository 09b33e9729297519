/*
 * Static wrappers over android.util.Log that log only while isDebug is true and silently drop any
 * call whose message is null or empty. Each level (i, d, e, v) has three overloads: one uses the
 * fixed TAG, one uses a class's fully qualified name as the tag, and one takes a caller-supplied
 * tag. The checks are the same in every method: validate the inputs first, then test isDebug, then
 * forward to the matching Log call.
 */
package com.zenvetia.core.util;

import android.text.TextUtils;
import android.util.Log;

public class L {
    private static final String TAG = "EXAMPLEAPP";
    /**
     * A public mutable switch shared by every method here, so setting it to false at runtime turns
     * off all output from this class at once.
     */
    public static boolean isDebug = true;

    public static void i(String content) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches Log, which would reject a
        // null message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isDebug) {
            Log.i(TAG, content);

        }
    }

    public static void d(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isDebug) {
            Log.d(TAG, content);

        }
    }

    public static void e(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isDebug) {
            Log.e(TAG, content);

        }
    }

    public static void v(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isDebug) {
            Log.v(TAG, content);

        }
    }

    /**
     * The tag is getName(), the fully qualified name, e.g. "com.zenvetia.core.util.L" rather than
     * "L". A null class drops the message instead of falling back to TAG.
     */
    public static void i(Class<?> tClass, String content) {
        if (TextUtils.isEmpty(content) || tClass == null) {
            return;
        }
        if (isDebug) {
            Log.i(tClass.getName(), content);

        }
    }

    public static void d(Class<?> tClass, String content) {
        if (TextUtils.isEmpty(content) || tClass == null) {
            return;
        }
        if (isDebug) {
            Log.d(tClass.getName(), content);

        }
    }

    public static void e(Class<?> tClass, String content) {
        if (TextUtils.isEmpty(content) || tClass == null) {
            return;
        }
        if (isDebug) {
            Log.e(tClass.getName(), content);

        }
    }

    public static void v(Class<?> tClass, String content) {
        if (TextUtils.isEmpty(content) || tClass == null) {
            return;
        }
        if (isDebug) {
            Log.v(tClass.getName(), content);

        }
    }

    /**
     * A null or empty tag drops the message rather than using TAG. A literal null as the first
     * argument does not compile, because it matches both this overload and the Class overload.
     */
    public static void i(String tag, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (isDebug) {
            Log.i(tag, content);

        }
    }

    public static void d(String tag, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (isDebug) {
            Log.d(tag, content);

        }
    }

    public static void e(String tag, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (isDebug) {
            Log.e(tag, content);

        }
    }

    public static void v(String tag, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (isDebug) {
            Log.v(tag, content);

        }
    }
}
