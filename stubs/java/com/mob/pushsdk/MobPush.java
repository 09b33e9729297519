/*
 * A stand-in for the MobPush SDK (com.mob), not that SDK: it registers nothing outside the device
 * and only offers the members this app calls.
 */
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the added receivers and gives this install a registration id of its own (made once and
 * kept on the device); no push server is contacted.
 */
public class MobPush {

    private static final List<MobPushReceiver> RECEIVERS = new CopyOnWriteArrayList<>();

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    /** The receivers added so far, in the order they were added (how a message reaches them). */
    public static List<MobPushReceiver> getPushReceivers() {
        return RECEIVERS;
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                Context context = MobSDK.getContext();
                if (context == null) {
                    callback.onCallback(null);
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences("mob_push_standin", Context.MODE_PRIVATE);
                String id = prefs.getString("registration_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("registration_id", id).apply();
                }
                callback.onCallback(id);
            }
        });
    }
}
