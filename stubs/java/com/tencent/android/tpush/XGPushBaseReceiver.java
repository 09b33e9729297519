/*
 * A stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not that SDK: it registers
 * nothing outside the device and only offers the members this app calls.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push broadcasts into calls. ACTION_PUSH_MESSAGE (extras title, content,
 * custom_content) is a text message; ACTION_FEEDBACK carries feedback_type: 1 register result
 * (error_code, token), 2 unregister, 3 tag set, 4 tag deleted (tag), 5 notification clicked
 * (action_type, title, content, custom_content), 6 notification shown.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra("error_code", 0);
        switch (intent.getIntExtra("feedback_type", 0)) {
            case 1:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case 2:
                onUnregisterResult(context, errorCode);
                break;
            case 3:
                onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
                break;
            case 4:
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
                break;
            case 5:
                onNotifactionClickedResult(context,
                        new XGPushClickedResult(intent.getLongExtra("action_type", 0L), title, content, custom));
                break;
            case 6:
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
