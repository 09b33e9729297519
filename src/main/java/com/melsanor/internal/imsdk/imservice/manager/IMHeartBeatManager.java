/*
 * Keeps the IM socket connection alive by sending a heartbeat packet every 30000 ms, driven by
 * AlarmManager wake-up alarms and a broadcast receiver. startHeartbeat registers the receiver and
 * arms the first alarm. Each alarm broadcast makes the receiver send one packet and, on KitKat and
 * later, arm the next one-shot alarm. resetHeartbeat unregisters the receiver and cancels the
 * alarm, while onChannelDisconnected only cancels the alarm. The alarmCancelled flag is shared by
 * these paths and the packet callbacks, and it stops both sending and disconnect reports once the
 * alarm is cancelled.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.melsanor.internal.imsdk.common.ContextHelper;
import com.melsanor.internal.imsdk.imservice.listeners.PacketListener;
import com.melsanor.internal.imsdk.protobuf.IMOther;
import com.melsanor.internal.imsdk.utils.CommonUtil;
import com.melsanor.internal.imsdk.utils.Logger;

/**
 * Description：心跳包
 */
public class IMHeartBeatManager extends IMManager {

    private Logger logger = Logger.getLogger(IMHeartBeatManager.class);

    // 心跳间隔
    private final int heartbeatInterval = 30000;

    // 心跳action
    private final String heartbeatAction = "com.melsanor.internal.imsdk.imheartbeatmanager";

    // 是否暂停发送
    private boolean alarmCancelled = true;

    /**
     * Created by the first scheduleHeartbeat that has a Context, then reused, so cancel() in
     * cancelHeartbeatTimer targets the same alarm that was set; it stays non-null after
     * cancelling.
     */
    private PendingIntent heartbeatPendingIntent;

    private static final IMHeartBeatManager instance = new IMHeartBeatManager();

    public static IMHeartBeatManager getInstance() {
        return instance;
    }

    private IMHeartBeatManager() {
    }

    @Override
    public void onRelease() {

    }

    /**
     * 需要在外部调用，开启心跳定时任务
     */
    public void startHeartbeat() {
        logger.error("heartbeat#onLocalNetOk");
        CommonUtil.printLog("IMHeartBeatManager, " + IMLoginManager.getInstance().getLoginId() +
                "登录成功，准备发送心跳包！");
        // 开启心跳
        IntentFilter filter = new IntentFilter();
        // The filter matches only heartbeatAction, which is the action the alarm's PendingIntent
        // broadcasts, so this receiver handles nothing else.
        filter.addAction(heartbeatAction);
        logger.debug("heartbeat#register actions");
        // 注册广播
        if (ContextHelper.getContext() != null) {
            ContextHelper.getContext().registerReceiver(heartbeatReceiver, filter);
        } else {
            CommonUtil.printLog("IMHeartBeatManager, 获取Context为空，onlogin" +
                    "NetSuccess不能注册心跳广播！");
        }
        // The first heartbeat goes out 30000 ms from now, not immediately; with a null Context,
        // scheduleHeartbeat returns without arming anything.
        scheduleHeartbeat(heartbeatInterval);
    }

    /**
     * 用户退出
     */
    public void resetHeartbeat() {
        logger.debug("heartbeat#reset begin");
        CommonUtil.printLog("IMHeartBeatManager, reset 用户登出，取消心跳包设置！");
        try {
            // 广播注销
            if (ContextHelper.getContext() != null) {
                ContextHelper.getContext().unregisterReceiver(heartbeatReceiver);
            } else {
                CommonUtil.printLog("IMHeartBeatManager, 获取Context为空，reset" +
                        "不能取消心跳广播！");
            }
            // 取消定时发送心跳
            cancelHeartbeatTimer();
            logger.debug("heartbeat#reset stop");
        } catch (Exception e) {
            logger.error("heartbeat#reset error:%s", e.getCause());
        }
    }

    /**
     * 链接断开，取消定时任务
     */
    public void onChannelDisconnected() {
        // Only the alarm is cancelled and the receiver stays registered; setting alarmCancelled
        // also makes any heartbeat callback still pending skip its disconnect report.
        logger.warn("heartbeat#onChannelDisconn");
        CommonUtil.printLog("IMHeartBeatManager, onMsgServerDisconn" +
                "ect 服务器断开，停止发送心跳包!");
        // 取消定时发送心跳
        cancelHeartbeatTimer();
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.warn("heartbeat#im#receive action:%s", action);
            if (action.equals(heartbeatAction)) {
                sendHeartbeatPacket();
                // 4.4以上设置的闹钟只触发一次，需要重新设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    logger.warn("onReceive reset alarm!");
                    // Alarms set with setExact or setExactAndAllowWhileIdle fire once, so each
                    // delivery arms the next one 30000 ms later; below KitKat the setRepeating
                    // alarm repeats by itself and needs no re-arming.
                    scheduleHeartbeat(heartbeatInterval);
                }
            }
        }
    };

    /**
     * 取消定时任务
     */
    private void cancelHeartbeatTimer() {
        logger.warn("heartbeat#cancelHeartbeatTimer");
        // A null PendingIntent means no alarm was ever armed, so there is nothing to cancel and
        // the flag keeps its value.
        if (heartbeatPendingIntent == null) {
            logger.warn("heartbeat#pi is null");
            return;
        }
        if (ContextHelper.getContext() != null) {
            AlarmManager am = (AlarmManager) ContextHelper.getContext().getSystemService(Context.ALARM_SERVICE);
            am.cancel(heartbeatPendingIntent);
        } else {
            CommonUtil.printLog("IMHeartBeatManager, 获取Context为空，cancelHeartbeat" +
                    "Timer不能取消心跳设置！");
        }
        // Set even when the Context was null and the alarm could not be cancelled, so
        // sendHeartbeatPacket and the packet callbacks stop acting either way.
        alarmCancelled = true;
    }

    /**
     * 定时发送心跳
     */
    private void scheduleHeartbeat(int delayMillis) {
        logger.debug("heartbeat#scheduleHeartbeat every %d milliseconds", delayMillis);
        Context context = ContextHelper.getContext();
        if (context == null) {
            CommonUtil.printLog("IMHeartBeatManager, 获取Context为空，scheduleHeartbeat" +
                    "不能进行心跳闹钟设置！");
            return;
        }
        if (heartbeatPendingIntent == null) {
            logger.warn("heartbeat#fill in pendingintent");
            Intent intent = new Intent(heartbeatAction);
            // FLAG_IMMUTABLE exists only from API 23 (M), hence the version check;
            // FLAG_UPDATE_CURRENT with request code 0 keeps one PendingIntent for this action.
            int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                piFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            heartbeatPendingIntent = PendingIntent.getBroadcast(context, 0, intent, piFlags);
            if (heartbeatPendingIntent == null) {
                logger.warn("heartbeat#scheduleHeartbeat#pi is null");
                return;
            }
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上
            logger.info("set alarm with setExactAndAllowWhileIdle");
            // RTC_WAKEUP wakes the device at wall-clock time now + delayMillis, for example 30000
            // ms ahead, and setExactAndAllowWhileIdle lets the alarm fire while the device is idle
            // in Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + delayMillis, heartbeatPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以上
            logger.info("set alarm with setExact");
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                    heartbeatPendingIntent);
        } else {
            logger.info("set alarm with setRepeating");
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                    delayMillis, heartbeatPendingIntent);
        }
        alarmCancelled = false;
    }

    /**
     * 在这里进行心跳逻辑的检测
     */
    public void sendHeartbeatPacket() {
        logger.debug("heartbeat#reqSendHeartbeat");
        // alarmCancelled starts true and is cleared only after scheduleHeartbeat arms an alarm, so
        // a call before startHeartbeat or after a cancel sends nothing.
        if (alarmCancelled) {
            return;
        }
        if (ContextHelper.getContext() == null) {
            CommonUtil.printLog("IMHeartBeatManager, 获取Context为空，sendHeartBeatPa" +
                    "cket无法请求电源锁！");
            return;
        }
        PowerManager pm = (PowerManager) ContextHelper.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "imframe_heartBeat_wakelock");
        // The partial wake lock keeps the CPU running for the duration of the sendRequest call and
        // is released in finally even if that call throws.
        wakeLock.acquire();
        try {
            IMOther.IMHeartBeat heartBeat = IMOther.IMHeartBeat.newBuilder().build();
            IMSocketManager.getInstance().sendRequest(heartBeat, 7,
                    1793, new PacketListener(5000L) {
                @Override
                public void onSuccess(Object packet) {
                    logger.debug("heartbeat#心跳成功，链接保活");
                }

                @Override
                public void onFailure() {
                    logger.warn("heartbeat#心跳包发送失败");
                    CommonUtil.printLog("IMHeartBeatManager, 心跳包发送失败!");
                    // Checked again at callback time because up to 5000 ms may pass after sending,
                    // during which resetHeartbeat or onChannelDisconnected can set the flag;
                    // without this check a deliberate stop would be reported as a server
                    // disconnect.
                    if (!alarmCancelled) {
                        IMSocketManager.getInstance().onMsgServerDisconnect();
                    }
                }

                @Override
                public void onTimeout() {
                    logger.warn("heartbeat#心跳包发送超时");
                    CommonUtil.printLog("IMHeartBeatManager, 心跳包发送超时!");
                    if (!alarmCancelled) {
                        IMSocketManager.getInstance().onMsgServerDisconnect();
                    }
                }
            });
            logger.debug("heartbeat#send packet to server");
        } finally {
            wakeLock.release();
        }
    }

}
