package com.renbelia.android;

import android.content.Context;

/**
 * A request for the monitoring rules; returns the rules text, or null.
 */
public interface CloudRequest {
    String request(Context context, String appId, String sdkVersion, String appVersion, String product);
}
