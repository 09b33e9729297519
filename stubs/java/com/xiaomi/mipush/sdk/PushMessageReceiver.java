/*
 * A stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not that SDK: it registers nothing
 * outside the device and only offers the members this app calls.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push broadcasts into calls. Extra "key_message" (a MiPushMessage) with "message_type"
 * 1 pass-through, 2 clicked, 3 arrived; extra "key_command" (a MiPushCommandMessage) is a command
 * result, and a "register" command is also reported to onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Object message = intent.getSerializableExtra("key_message");
        if (message instanceof MiPushMessage) {
            switch (intent.getIntExtra("message_type", 0)) {
                case 1:
                    onReceivePassThroughMessage(context, (MiPushMessage) message);
                    break;
                case 2:
                    onNotificationMessageClicked(context, (MiPushMessage) message);
                    break;
                case 3:
                    onNotificationMessageArrived(context, (MiPushMessage) message);
                    break;
                default:
                    break;
            }
        }
        Object command = intent.getSerializableExtra("key_command");
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            onCommandResult(context, commandMessage);
            if ("register".equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
