/*
 * Polls a server for whether the signed-in user has new messages and passes the counts to one
 * bound client. Binding schedules a one-shot timer task five seconds out, and each reply or error
 * schedules the next one. Polling therefore runs as a chain with five-second gaps until unbind,
 * destroy or a missing user id cancels the timer. The first reply only primes the counts through
 * OpenCourseTipUtil. Each later reply writes a has-new-message flag through
 * NewMessageCountProvider and passes counts and remarks to the callback set through the binder.
 */
package com.zenvetia.staffapp.ui.message.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.message.provider.NewMessageCountProvider;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.util.OpenCourseTipUtil;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageCountService extends Service {
    private static final String TAG = NewMessageCountService.class.getSimpleName();

    private NewMessageBinder binder;
    private Timer timer;
    private TimerTask syncTask;
    /**
     * Set by the first successful reply and decides whether a reply primes the counts or reports
     * them; it is never reset, so after a rebind to the same instance the first reply already
     * reports.
     */
    private boolean initialized;

    /**
     * Set through NewMessageBinder and may be null; every call site checks it before use.
     */
    private NewMsgCountCallback  callback;
    public interface NewMsgCountCallback {
        void onCountUpdate(
                int systemMessageCount,
                int replyMessageCount,
                String systemMessageRemark,
                String replyMessageRemark);
    }

    public NewMessageCountService() {
        initialized = false;
        // The first bind uses this timer; once stopSync has cancelled and nulled it, onRebind has
        // to create a new one.
        timer = new Timer();
        binder = new NewMessageBinder();
    }

    public class NewMessageBinder extends Binder {
        public void setCallback(NewMsgCountCallback callback) {
            NewMessageCountService.this.callback = callback;
        }
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate called.");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind called.");
        // Polling starts on bind, not in onStartCommand, so a service that is started but not
        // bound never polls.
        scheduleSyncTask();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind called.");
        super.onRebind(intent);
        // A cancelled Timer cannot schedule again, so a fresh one is needed for polling to resume.
        timer = new Timer();
        scheduleSyncTask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand called.");
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind called.");
        // After this, timer is null, so scheduleSyncTask schedules nothing more until onRebind.
        stopSync();
        // Returning true makes the framework call onRebind instead of onBind when clients bind
        // again, and onRebind is where the timer is recreated.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        stopSync();
    }

    private void scheduleSyncTask() {
        Log.d(TAG, "startSyncNewMessageTask called.");
        // Cancelling the previous task keeps at most one pending. On a JSON error handleResponse
        // calls this twice for one reply, and the second call replaces the task from the first.
        if (syncTask != null) {
            syncTask.cancel();
        }
        syncTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "TimerTask is running, begin to sync message.");
                syncNewMessageCount();
            }
        };
        Log.d(TAG, "Before to schedule sync task!");
        if (timer != null && syncTask != null) {
            Log.d(TAG, "Begin to schedule sync task!");
            // One-shot, not periodic: the next run is scheduled only from the request callbacks,
            // so the next delay starts after the server answers or fails.
            timer.schedule(syncTask, 5000L);
        }
    }

    private void stopSync() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (syncTask != null) {
            syncTask.cancel();
            syncTask = null;
        }
    }

    private void syncNewMessageCount() {
        int userId = AccountUtils.getIntUserId(this);
        // With no signed-in user the whole timer is cancelled, so polling stays off until a rebind
        // creates a new one.
        if (userId <= 0) {
            stopSync();
            return;
        }
        ZenvetiaOkHttp.post()
                .url(NetConstant.ifExistNewMessagesUrl)
                .putParams("userId",userId)
                .putParams("reqTime", "2016-03-24 09:00:00")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        scheduleSyncTask();
                    }

                    public void handleResponse(JSONObject json, int id) {
                        // Rescheduling first means polling continues whatever this reply holds.
                        scheduleSyncTask();
                        // The first response only loads the counts; later ones report them.
                        if (!initialized) {
                            OpenCourseTipUtil.getNewReplyMessageTotalCount(NewMessageCountService.this);
                            OpenCourseTipUtil.getNewSystemMessage(NewMessageCountService.this);
                            initialized = true;
                        } else {
                            try {
                                // Any value above zero counts as new messages, and zero or below
                                // reports zero counts. A missing or non-integer field lands in the
                                // catch, which reschedules again.
                                int newMsgFlag = json.getInt("resultMessage");
                                updateNewMessageFlag(newMsgFlag);
                                // The remarks are read before the count getters run for this
                                // reply.
                                String systemRemark = OpenCourseTipUtil.newSysMsgRemark;
                                String replyRemark = OpenCourseTipUtil.replyMsgRemark;
                                // For example, a flag of 2 fetches both counts; a flag of 0
                                // reports 0 and 0 with the same remarks.
                                if (newMsgFlag > 0) {
                                    int replyMessageCount = OpenCourseTipUtil.getNewReplyMessageTotalCount(NewMessageCountService.this);
                                    int systemMessageCount = OpenCourseTipUtil.getNewSystemMessage(NewMessageCountService.this);
                                    if (callback != null) {
                                        callback.onCountUpdate(systemMessageCount, replyMessageCount, systemRemark, replyRemark);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onCountUpdate(0, 0, systemRemark, replyRemark);
                                    }
                                }
                            } catch (JSONException e) {
                                scheduleSyncTask();
                            }
                        }
                    }

                });
    }


    private void updateNewMessageFlag(int newMsgFlag) {
        boolean hasNewMessage = newMsgFlag > 0 ? true : false;
        ContentValues values = new ContentValues();
        // The flag becomes true for any positive value (for example 3) and false for 0 or
        // negatives. The update passes no selection, so which rows it touches is left to the
        // provider.
        values.put("has_new_message",hasNewMessage);
        getContentResolver().update(NewMessageCountProvider.contentUri, values, null, null);
    }
}
