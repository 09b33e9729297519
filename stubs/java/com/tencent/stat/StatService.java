// A stand-in for Tencent MTA analytics (com.tencent.stat), not the MTA SDK: only the members the
// app calls. Events go to the log (tag "MTA") instead of an analytics service.
package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

/**
 * Keeps only a started flag: startStatService sets it once it has a context and a non-empty app
 * key (requiredMtaVersion is not read), and each track call writes a log line only after that or
 * while debug is on.
 */
public class StatService {
    private static final String TAG = "MTA";
    private static boolean started;

    public static boolean startStatService(Context context, String appKey, String requiredMtaVersion)
            throws MtaSDkException {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new MtaSDkException("MTA needs a context and an app key");
        }
        started = true;
        return true;
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        log("event", eventId, args == null ? "" : Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        log("kv", eventId, String.valueOf(properties));
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        log("begin", eventId, args == null ? "" : Arrays.toString(args));
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        log("end", eventId, args == null ? "" : Arrays.toString(args));
    }

    private static void log(String kind, String eventId, String detail) {
        if (StatConfig.isDebugEnable() || started) {
            Log.d(TAG, kind + " " + eventId + " " + detail);
        }
    }
}
