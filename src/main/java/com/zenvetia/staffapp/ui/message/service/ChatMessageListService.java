/*
 * Background service that polls the server for chat messages while a client is bound, stores each
 * batch in the local database and reports the unread total through a callback that the client sets
 * on the binder. Binding reads the newest stored message id and schedules a one-shot timer task
 * five seconds out. Each reply or error schedules the next task, so polling repeats until unbind,
 * destroy or logout cancels the timer. The largest and smallest message ids seen are kept in
 * fields and sent with every request. Batches that arrive while the app is in the background, with
 * message tips enabled, may post one notification per message.
 */
package com.zenvetia.staffapp.ui.message.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.staffapp.daoutils.ChatMassageEntityDaoUtil;
import com.zenvetia.staffapp.daoutils.ChatMessageEntityUtil;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.util.OpenCourseTipUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageListService extends Service {
    private static final String TAG = ChatMessageListService.class.getSimpleName();
    /**
     * Created in onCreate, which runs before onBind reads the latest stored id through it.
     */
    private ChatMassageEntityDaoUtil chatMessageDaoUtil;

    /**消息拉取定时器*/
    private Timer timer;

    /**消息拉取定时器任务*/
    private TimerTask syncTask;

    /**bindService 返回的中间人*/
    private ChatMessageListBinder binder = new ChatMessageListBinder();

    /**当前本地最大messageId*/
    private int maxMessageId;

    /**当前本地最小messageId*/
    private int minMessageId = Integer.MAX_VALUE;

    /**消息变化回调*/
    private ChatMessageCountCallback countCallback;

    /**
     * The first timer is made here; after cancelSync has nulled it, only onRebind makes a new one.
     */
    public ChatMessageListService() {
        timer = new Timer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        chatMessageDaoUtil = new ChatMassageEntityDaoUtil(this);
        Log.d(TAG, "onCreate called.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind called.");

        // Seeds the upper bound from the database, so the first request sends the newest stored id
        // rather than 0.
        maxMessageId = chatMessageDaoUtil.getLatestMessageId();

        Log.d("onBind", "curMaxMessageId: " + maxMessageId);

        scheduleSync();

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind called.");
        super.onRebind(intent);
        timer = new Timer();
        scheduleSync();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand called.");
        // Returns 0, which is START_STICKY_COMPATIBILITY; a start does no work, and polling
        // happens only while the service is bound.
        return 0;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind called.");
        cancelSync();
        // Returning true makes the system call onRebind, not onBind, for later binds; onRebind
        // makes a new timer, since cancelSync has nulled this one, and schedules the sync again.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        cancelSync();
    }

    /**
     * The only thing a bound client can do through this binder is set the callback that receives
     * unread totals.
     */
    public class ChatMessageListBinder extends Binder {
        public void setCountCallback(ChatMessageCountCallback callback) {
            countCallback = callback;
        }
    }

    /**
     * Cancels any pending task before making a new one, because a TimerTask can be scheduled only
     * once. The task runs once after 5000 ms, and repetition comes from the response and error
     * callbacks calling this again. When timer is null, as after cancelSync, the new task is built
     * but never scheduled, so polling stops.
     */
    private void scheduleSync() {
        if (syncTask != null)
            syncTask.cancel();

        syncTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "TimerTask is running, begin to sync message.");
                syncMessages();
            }
        };

        if (timer != null && syncTask != null)
            timer.schedule(syncTask, 5000L);
    }

    private void cancelSync() {
        if (timer != null) {
            // Timer.cancel ends the timer's thread, and a cancelled Timer can't schedule again,
            // which is why the field is nulled and onRebind builds a fresh one.
            timer.cancel();
            timer = null;
        }

        if (syncTask != null) {
            syncTask.cancel();
            syncTask = null;
        }
    }

    private void syncMessages() {
        // A logged-out user stops polling until the next rebind, because cancelSync nulls the
        // timer and the later scheduleSync then schedules nothing.
        if (!AccountUtils.getLoginStatus(this)) {
            cancelSync();
            return;
        }

        // Asks for one page of up to 50 messages with the current id bounds; minMessageId is still
        // Integer.MAX_VALUE until a message has been cached.
        ZenvetiaOkHttp.post()
                .url(NetConstant.chatMessageListUrl)
                .putParams("userId", AccountUtils.getIntUserId(this))
                .putParams("reqTime", "2016-03-24 09:00:00")
                .putParams("pageSize", 50)
                .putParams("pageNo", 1)
                .putParams("direction", 1)
                .putParams("curMaxMessageId", maxMessageId)
                .putParams("curMinMessageId", minMessageId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSyncResponse(response, id);
                    }

                    public void handleSyncResponse(JSONObject jsonObject, int id) {
                        // The next poll is scheduled before parsing, so a JSONException below does
                        // not stop polling.
                        scheduleSync();


                        if (jsonObject != null) {
                            try {
                                // getJSONArray throws when resultList is missing, which skips
                                // caching, the count callback and notifications for that reply.
                                JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                                List<ChatMessageEntity> messageEntities = ChatMessageEntityUtil.fromJsonArray(jsonArray);
                                // cacheMessages updates the id bounds and swaps fields in these
                                // same objects, so the notifications below read the swapped
                                // from-user fields.
                                cacheMessages(messageEntities);

                                // The unread sum is reported after every parsed reply, even when
                                // the batch was empty.
                                if (countCallback != null) {
                                    countCallback.onCountChanged(queryUnreadCount());
                                }


                                if (messageEntities.size() > 0) {
                                    if (!OpenCourseTipUtil.isAppOnForeground(ChatMessageListService.this)
                                            && AccountUtils.getMessageTip(ChatMessageListService.this)) {
                                        for (int i = 0; i < messageEntities.size(); i++) {
                                            showNotification(messageEntities.get(i));
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request still schedules the next poll five seconds later,
                        // unless the timer has been cancelled.
                        super.onError(call, e, id);
                        scheduleSync();
                    }
                });
    }

    /**
     * Sums MessageCount over the CHAT_MESSAGE_ENTITY rows whose SessionType is not 4. It returns 0
     * when there is no database or the query throws, and the cursor is closed on every path.
     */
    public int queryUnreadCount() {
        int count = 0;
        String sum = "select sum(" + ChatMessageEntityDao.Properties.MessageCount.columnName + ") from CHAT_MESSAGE_ENTITY where " +
                ChatMessageEntityDao.Properties.SessionType.columnName + " != 4";

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DaoUtil.getSQLDatebase(this);
            if (db == null) return count;

            cursor = db.rawQuery(sum, null);
            if (cursor != null && cursor.moveToFirst())
                count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return count;
    }

    private void showNotification(ChatMessageEntity messageEntity) {
        // No notification is posted when the from-user id equals the current user's id; this check
        // reads the fields after cacheMessages has swapped them.
        if (messageEntity.getFromUserId() != AccountUtils.getIntUserId(this)) {
            try {
                // Types 1 and 2 put the sender's nickname in the text and types 3, 4 and 7 use
                // fixed texts. Any other type posts nothing. Every notification is sent with the
                // message id.
                if (messageEntity.getMessageType() == 1) {
                    OpenCourseTipUtil.sendNotification(this, "chatMessage", messageEntity.getMessageId(),
                            messageEntity.getFromUserNickName() + " : " + messageEntity.getContent());
                } else if (messageEntity.getMessageType() == 2) {
                    OpenCourseTipUtil.sendNotification(this, "chatMessage", messageEntity.getMessageId(),
                            messageEntity.getFromUserNickName() + "发来一张图片");
                } else if (messageEntity.getMessageType() == 3) {
                    OpenCourseTipUtil.sendNotification(this, "chatMessage", messageEntity.getMessageId(),
                            "您有一条班主任服务评价消息");
                } else if (messageEntity.getMessageType() == 4) {
                    OpenCourseTipUtil.sendNotification(this, "chatMessage", messageEntity.getMessageId(),
                            "[文件]");
                } else if (messageEntity.getMessageType() == 7) {
                    OpenCourseTipUtil.sendNotification(this, "chatMessage", messageEntity.getMessageId(),
                            "评价成功哦");
                }

            } catch (Exception e) {
                // A failure for one message is only logged, so the loop in the caller goes on to
                // the next message.
                Log.e("chatNotify", e.toString());
            }
        }

    }


    /**
     * 缓存消息
     */
    private void cacheMessages(List<ChatMessageEntity> messageEntities) {
        if (messageEntities == null || messageEntities.size() == 0) {
            return;
        } else {
            for (int i = 0; i < messageEntities.size(); i++) {
                ChatMessageEntity me = messageEntities.get(i);
                // Example: with maxMessageId at 100 and minMessageId at Integer.MAX_VALUE, ids 103
                // and then 105 leave the max at 105 and the min at 103.
                int id = me.getMessageId(); // 当前接收到的消息 id
                if (id > maxMessageId) {
                    maxMessageId = id;
                }
                if (id < minMessageId) {
                    minMessageId = id;
                }

                // 交换发送方与接收方信息
                if (me.getSendFlag() == 0) {
                    // When sendFlag is 0, the from and to id, account, nickname and name are
                    // exchanged. The from values are held in locals first so they are not lost
                    // when overwritten.
                    int fromUserId = me.getFromUserId();
                    String fromUserAccount = me.getFromUserAccount();
                    String fromUserNickName = me.getFromUserNickName();
                    String fromUserName = me.getFromUserName();

                    me.setFromUserId(me.getToUserId());
                    me.setFromUserAccount(me.getToUserAccount());
                    me.setFromUserNickName(me.getToUserNickName());
                    me.setFromUserName(me.getToUserName());

                    me.setToUserId(fromUserId);
                    me.setToUserAccount(fromUserAccount);
                    me.setToUserNickName(fromUserNickName);
                    me.setToUserName(fromUserName);

                }
            }

            // The whole batch is saved in one call, after every swap and bound update is done.
            IMDBHelper.saveChatMessages(this, messageEntities);
        }

    }

    /**
     * Receives the sum from queryUnreadCount after each poll reply that parses, and only when a
     * client has set the callback.
     */
    public interface ChatMessageCountCallback {
        void onCountChanged(int count);
    }
}
