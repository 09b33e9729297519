package com.zenvetia.message.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCourseTipUtil {

    /**
     * Written by the request callbacks and returned by the getters on later calls.
     */
    public static int newSystemMsgCount;
    public static int newRelpyMessageCount;
    public static String newSysMsgRemark = "";
    public static String replyMsgRemark = "";

    /**
     * 程序是否在前台运行
     */
    public static boolean isAppOnForeground(Context context) {
        //whether the application runs in the foreground
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        // Return a list of the tasks that are currently running,
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // An empty task list counts as not in the foreground.
        if (runningTaskInfos.size() > 0 &&
                TextUtils.equals(packageName, runningTaskInfos.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取新的系统消息数
     */
    public static int getNewSystemMessage(Context context) {
        // The request is asynchronous, so the return is the count stored by an earlier response, 0
        // before any.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_GET_NEW_SYSTEM_MESSAGE_COUNT)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .putParams("reqTime", "2016-03-24 09:00:00")
                .build()
                .execute(new JSONObjectCallback2() {
                    // On error the previous count and remark are kept.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int i) {
                        try {
                            // If the count parses but remark is missing, the count is updated and
                            // the remark is not.
                            newSystemMsgCount = response.getInt("resultMessage");
                            newSysMsgRemark = response.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return newSystemMsgCount;
    }

    /**
     * 获取新回复消息总数
     */
    public static int getNewReplyMessageTotalCount(Context context) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_NEW_REPLYMESSAGE_COUNT)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int i) {
                        try {
                            newRelpyMessageCount = response.getInt("resultMessage");
                            replyMsgRemark = response.getString("remark");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        return newRelpyMessageCount;
    }

    /**
     * 发送消息
     *
     * @param context 上下文
     * @param type    类型
     */
    public static void sendNotification(Context context, String type, int messageContentID, String content) {
        Intent intent = new Intent();
        // Only "chatMessage" sets a target class. Other types give an intent with no component.
        if (type.equals("chatMessage")) {
            intent.setClass(context,((Activity) ARouter.getInstance().build("/main/HomeActivity").navigation()).getClass());
            Bundle bundle = new Bundle();
            bundle.putBoolean("WhetherPush", true);
            intent.putExtras(bundle);
        }
        // NEW_TASK is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, and the newest extras replace older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 自定义消息
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager == null) {
            return;
        }

        String channelId = Utils.createNotificationChannel(manager);
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context, channelId)
                .setTicker("示例教育")
                .setContentTitle("示例教育")
                .setContentText(content)
                .setSmallIcon(R.drawable.melsanor_sign_in_logo)
                .setContentIntent(pendingIntent);
        Notification n = builder.build();
        // Assignment drops any other flags; the notification is removed when tapped.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Reusing a messageContentID replaces the shown notification instead of adding one.
        manager.notify(messageContentID, n);
    }


}
