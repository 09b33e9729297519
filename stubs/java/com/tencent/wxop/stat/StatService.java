// A stand-in for the older Tencent MTA analytics SDK (com.tencent.wxop.stat), not that SDK: only the
// members the older app code calls. No registry serves the SDK. Events and page visits go to the
// log (tag "MTA") instead of an analytics service.
package com.tencent.wxop.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
    private static final String TAG = "MTA";

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event " + eventId + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args)));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + pageName(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + pageName(context));
    }

    private static String pageName(Context context) {
        return context == null ? "" : context.getClass().getName();
    }
}
