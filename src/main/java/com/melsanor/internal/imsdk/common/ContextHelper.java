package com.melsanor.internal.imsdk.common;

import android.content.Context;

/**
 * The application context the SDK's managers use (alarms, broadcasts, wake locks). IMService sets
 * it when it is created; until then getContext returns null and the managers skip that work.
 */
public class ContextHelper {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
