// A stand-in for the Hubble analytics SDK, not the SDK itself (an analytics service): events are
// logged, nothing is reported.
package com.bjhl.hubble.sdk;

import android.content.Context;
import android.util.Log;

import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.util.Map;

public class HubbleStatisticsSDK {
    private static final String TAG = "Hubble";

    public static void initSDK(Context context, String type, AppInfo appInfo, ReportMode mode) {
        Log.d(TAG, "init " + type + " " + mode);
    }

    public static void onEvent(Context context, String type, String eventType, String event, String page, Map<String, String> properties) {
        Log.d(TAG, type + " " + event + " " + properties);
    }

    public static void release() {
    }
}
