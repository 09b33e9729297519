/*
 * Keeps one receiver for the system connectivity broadcast, shared by every caller through the
 * single instance, and re-broadcasts each change with the current connection state and network
 * type. register and unregister are counted: the receiver is registered on the application context
 * by the first register and removed when the count falls back to zero, so each register needs a
 * matching unregister.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Watches the device's connectivity and passes each change on to the channels as the broadcast
 * "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE" (extras "available", "netType").
 */
public class NetworkMonitor {

    public static final String ACTION_NETWORK_CHANGE = "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private int registerCount;
    private Context appContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read from NetworkUtils when the system broadcast arrives, not taken
            // from the incoming intent.
            Intent change = new Intent(ACTION_NETWORK_CHANGE);
            change.putExtra("available", NetworkUtils.isConnected());
            change.putExtra("netType", NetworkUtils.getNetworkType());
            context.sendBroadcast(change);
        }
    };

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (context == null) {
            return;
        }
        // Post-increment: only the call that moves the count from 0 to 1 registers the receiver,
        // so three registers leave the count at 3 with one receiver.
        if (registerCount++ == 0) {
            // The application context is kept, so the receiver is not tied to the caller, and
            // unregister does not need the same context.
            appContext = context.getApplicationContext();
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(Context context) {
        // An unregister with nothing registered is ignored, so the count never goes below zero.
        if (registerCount == 0) {
            return;
        }
        if (--registerCount == 0 && appContext != null) {
            appContext.unregisterReceiver(receiver);
            appContext = null;
        }
    }
}
