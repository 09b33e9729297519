/*
 * A stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not that SDK: it registers
 * nothing outside the device and only offers the members this app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * registerPush gives this install a token of its own (made once and kept on the device) and
 * reports it to the callback on the main thread; no push server is contacted.
 */
public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getToken(appContext), 0);
                }
            }
        });
    }

    static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
