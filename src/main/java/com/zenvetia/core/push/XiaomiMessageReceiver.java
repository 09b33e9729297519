/*
 * Handles Xiaomi push callbacks. On a notification click while the app is in the background, it
 * first opens the launching screen marked as push-opened. It then tags the message extras
 * "mipush_click" and routes them through PushBizUtil.processJump. Arrived notifications go to
 * PushHandler. A successful register result stores the regId in the static mRegId, then passes it
 * to PushBizUtil and AccountUtils and calls registerEHR. On MIUI it also uploads the regId as push
 * evidence.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.plantask.OSJudgementUtil;
import com.zenvetia.core.util.AccountUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送，MessageReceiver
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {
    /**
     * Static, so it is shared across receiver instances. It is set only when a "register" command
     * reports result code 0.
     */
    public static String mRegId;
    /**
     * Per instance; each message callback overwrites it with the latest content.
     */
    private String mMessage;


    //透传消息到达
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
    }

    //通知栏消息被点击
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (message != null) {
            mMessage = message.getContent();
            boolean appForeGround = LifecycleHandler.getInstance().isForeground();
            // In the foreground, no launching screen is started and processJump alone handles the
            // click.
            if (!appForeGround) {
                //进入启动页，并标记为由push打开
                ARouter.getInstance()
                        .build("/main/LaunchingActivity")
                        .withBoolean("WhetherPush", true)
                        .withFlags(//在新的Task任务栈中启动，并清除此Activity以上的栈
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
            Map<String, String> extra = message.getExtra();
            // The extras map from the message is modified in place before routing.
            extra.put("push_type", "mipush_click");
            PushBizUtil.processJump(context, extra);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Map<String, String> extra = message.getExtra();
        PushHandler.getInstance().onNotificationMessageArrived(context, extra,mMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is missing or too short. For example, a one-element
        // list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // This callback only records the regId. Saving, registering and uploading happen only in
        // onReceiveRegisterResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d("TPush", "xiaomi regId is " + mRegId);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d("TPush", "xiaomi regId is " + mRegId);
                PushBizUtil.registerRegId(context, mRegId);
                AccountUtils.saveMiPushRegId(context, mRegId);

                PushBizUtil.registerEHR();
                // Uploads only on MIUI, the complement of PushContext.register, so each device
                // uploads one kind of token.
                if (OSJudgementUtil.isMIUI()) {
                    PushEvidence.upload(context, mRegId);
                }
            }
        }
    }
}
