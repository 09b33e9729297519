/*
 * Both methods build the same explicit intent from the class and the action. A stop must name the
 * class that was started.
 */
package com.zenvetia.core.poll;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops a polling service by its class and action.
 */
public class PollingUtils {

    public static void startPollingService(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // A started service runs until it is stopped, however many times it was started.
        context.startService(intent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        context.stopService(intent);
    }
}
