/*
 * Turns each connectivity broadcast into one of three listener callbacks, chosen by the active
 * network: none, Wi-Fi or mobile. The listener field is the only state, and each setter call
 * replaces it, so only the latest listener is notified.
 */
package com.zenvetia.course.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Forwards connectivity broadcasts; does nothing until setConnectionChangeOnClickLister has been called.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private ConnectionChangeOnClickLister listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context also returns early, because the system service lookup below needs it.
        if (listener==null||context==null){
            return;
        }
        ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=cm.getActiveNetworkInfo();
        if (cm!=null){
            // No active network is reported as disconnected.
            if (info==null){
                listener.onNetNoLink();
            }else {
                // Types other than Wi-Fi and mobile trigger no callback.
                if (info.getType()== ConnectivityManager.TYPE_WIFI){
                    listener.onTypeWifiStatus();
                }else if (info.getType()== ConnectivityManager.TYPE_MOBILE){
                    listener.onTypeMobileStatus();
                }
            }
        }
    }

    public interface ConnectionChangeOnClickLister{
        void onTypeWifiStatus();
        void onTypeMobileStatus();
        void onNetNoLink();
    }

    /**
     * Passing null switches forwarding off again, since onReceive returns early on a null
     * listener.
     */
    public void setConnectionChangeOnClickLister(ConnectionChangeOnClickLister listener) {
        this.listener = listener;
    }
}
