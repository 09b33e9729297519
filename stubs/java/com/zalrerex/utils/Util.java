/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.utils;

import android.content.Context;

/** Helpers of the SDK. */
public class Util {
    public static boolean isNetworkAvailable(Context context) {
        return NetMonitor.isNetworkAvailable(context);
    }
}
