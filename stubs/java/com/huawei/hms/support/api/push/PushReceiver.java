/*
 * A stand-in for the Huawei HMS push SDK (com.huawei.hms.support.api.push), not that SDK: it
 * registers nothing outside the device and only offers the members this app calls.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Turns the push broadcasts into calls: ACTION_RECEIVE (extras msg_data as bytes, device_token) to
 * onPushMsg, ACTION_CLICK (its extras, with "pushMsg") to onEvent NOTIFICATION_OPENED.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            byte[] msg = intent.getByteArrayExtra("msg_data");
            onPushMsg(context, msg == null ? new byte[0] : msg, intent.getStringExtra("device_token"));
        } else if (ACTION_CLICK.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onEvent(context, Event.NOTIFICATION_OPENED, extras == null ? new Bundle() : extras);
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String deviceToken) {
    }
}
