package com.melsanor.internal.imsdk.imservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsanor.internal.imsdk.common.ContextHelper;
import com.melsanor.internal.imsdk.imservice.manager.IMGroupManager;
import com.melsanor.internal.imsdk.imservice.manager.IMHeartBeatManager;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.melsanor.internal.imsdk.imservice.manager.IMReconnectManager;

/**
 * Keeps the IM SDK alive in the background and gives its managers the application context.
 * running is set by whoever starts it, so a second start is not attempted.
 */
public class IMService extends Service {
    public static boolean running = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHelper.setContext(getApplicationContext());
        // Created now so they listen for connection and sign-in changes from the start.
        IMLoginManager.getInstance();
        IMReconnectManager.getInstance();
        IMGroupManager.getInstance().init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        IMHeartBeatManager.getInstance().resetHeartbeat();
        IMReconnectManager.getInstance().reset();
        running = false;
        super.onDestroy();
    }
}
