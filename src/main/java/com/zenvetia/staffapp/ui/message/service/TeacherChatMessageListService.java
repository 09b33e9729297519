/*
 * Keeps a local table of teacher chat conversations in step with the server and reports the total
 * unread count to a bound client. Binding loads the stored rows to seed the newest known message
 * id and starts a five-second one-shot polling chain. Each request sends the current max and min
 * message ids, and each reply or error schedules the next run. A reply's messages are merged
 * through TeacherChatMessageProvider as one row per conversation. The messageCount column is then
 * summed for the callback, and notifications are shown when the app is in the background and tips
 * are enabled.
 */
package com.zenvetia.staffapp.ui.message.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.dao.TeacherChatMessageEntity;
import com.zenvetia.staffapp.dao.TeacherChatMessageEntityDao;
import com.zenvetia.staffapp.daoutils.TeacherChatMessageDaoUtil;
import com.zenvetia.staffapp.daoutils.TeacherChatMessageEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.message.provider.TeacherChatMessageProvider;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.OpenCourseTipUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherChatMessageListService extends Service {
    private static final String TAG = TeacherChatMessageListService.class.getSimpleName();

    /**
     * Created in onCreate, cancelled and nulled by stopSync, recreated in onRebind.
     */
    private Timer timer;
    private TeacherChatMessageListBinder binder;
    private TimerTask syncTask;
    private TeacherChatMessageDaoUtil daoUtil;
    /**
     * Starts at Integer.MAX_VALUE so the first saved message id is always lower; until a message
     * is saved, this value is sent as curMinMessageId.
     */
    private int minMessageId = Integer.MAX_VALUE;
    /**
     * Zero until onBind finds a stored row or saveMessages sees a larger id.
     */
    private int maxMessageId;
    /**
     * Filled only in onBind; the list of the same name in handleResponse is a separate local.
     */
    private List<TeacherChatMessageEntity> messages;
    private TeacherMsgCountCallback callback;

    public class TeacherChatMessageListBinder extends Binder {
        public void setCallback(TeacherMsgCountCallback msgCountCallback) {
            // Replaces the receiver; null is accepted because every use checks it first.
            callback = msgCountCallback;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the first loaded entity seeds maxMessageId; with no stored rows it stays at zero.
        // onRebind skips this step, so a rebind keeps the ids from earlier replies.
        messages = daoUtil.loadAll();
        if (messages != null && messages.size() > 0) {
            maxMessageId = messages.get(0).getMessageId();
        }
        scheduleSyncTask();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        timer = new Timer();
        scheduleSyncTask();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        daoUtil = new TeacherChatMessageDaoUtil(this);
        binder = new TeacherChatMessageListBinder();
        timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopSync();
        // Returning true makes later binds go through onRebind, which recreates the timer that
        // stopSync discarded.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSync();
    }

    private void scheduleSyncTask() {
        // Keeps at most one pending task, since both callbacks and onRebind reschedule.
        if (syncTask != null) {
            syncTask.cancel();
        }
        syncTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "TimerTask is running, begin to sync message.");
                syncChatMessages();
            }
        };
        if (timer != null && syncTask != null) {
            // One-shot: the next run is scheduled only from the request callbacks, so the next
            // delay starts after the server answers or fails.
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

    private void syncChatMessages() {
        // Each request asks for the first page of up to 50 messages; the window is bounded by the
        // ids that saveMessages tracks.
        final int pageSize = 50;
        final int pageNo = 1;
        final int direction = 1;

        ZenvetiaOkHttp
                .postJsonBuilder()
                .url(NetConstant.teacherChatMessageListUrl)
                .addParam("userId", AccountUtils.getIntUserId(this))
                .addParam("reqTime", (Object) "2016-03-24 09:00:00")
                .addParam("pageSize", pageSize)
                .addParam("pageNo", pageNo)
                .addParam("direction", direction)
                .addParam("curMaxMessageId", maxMessageId)
                .addParam("curMinMessageId", minMessageId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs first, and polling is then
                        // rescheduled regardless.
                        super.onError(call, e, id);
                        scheduleSyncTask();
                    }

                    public void handleResponse(JSONObject json, int id) {
                        // Rescheduling first means polling continues even if this reply fails to
                        // parse.
                        scheduleSyncTask();
                        if (json != null) {
                            try {
                                // A reply without a resultList array throws into the catch, so
                                // nothing is saved or reported for it, though the next poll is
                                // already scheduled.
                                JSONArray array = json.getJSONArray("resultList");
                                List<TeacherChatMessageEntity> messages = TeacherChatMessageEntityUtil.parseList(array);
                                saveMessages(messages);
                                // The count is the sum over the whole table, not just this reply,
                                // so it is reported even when the reply has no messages.
                                int totalUnreadCount = queryUnreadCount();
                                if (callback != null) {
                                    callback.onUnreadCountChanged(totalUnreadCount);
                                }
                                // Notifications need all three: messages in this reply, the app
                                // not in the foreground, and the user's message-tip setting on.
                                if (messages.size() > 0
                                        && !OpenCourseTipUtil.isAppInForeground(TeacherChatMessageListService.this)
                                        && AccountUtils.isMessageTip(TeacherChatMessageListService.this)) {

                                    for (int i = 0; i < messages.size();i++) {
                                        notifyNewMessage(messages.get(i));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void notifyNewMessage(TeacherChatMessageEntity entity) {
        // Messages the current user sent produce no notification.
        if (entity.getFromUserId() == AccountUtils.getIntUserId(this)) {
            return;
        }
        int messageType = entity.getMessageType();
        // Types 1 to 4 each get a fixed text, the first two prefixed with the sender's nickname;
        // any other type shows nothing. Each notification is passed the message id.
        if (messageType == 1) {
            OpenCourseTipUtil.showNotification(this, "TeacherChatMessage", entity.getMessageId(), entity.getFromUserNickName() + "老师 : " + entity.getContent());
        } else if (messageType == 2) {
            OpenCourseTipUtil.showNotification(this, "TeacherChatMessage", entity.getMessageId(), entity.getFromUserNickName() + "老师发来一张图片");
        } else if (messageType == 3) {
            OpenCourseTipUtil.showNotification(this, "TeacherChatMessage", entity.getMessageId(), "您有一条班主任服务评价消息");
        } else if (messageType == 4) {
            OpenCourseTipUtil.showNotification(this, "TeacherChatMessage", entity.getMessageId(), "[文件]");
        }
    }

    private int queryUnreadCount() {
        String messageCount = TeacherChatMessageEntityDao.Properties.messageCount.columnName;
        // Sums messageCount over every row, so the result is the unread total across all
        // conversations.
        String sql = "select sum(" + messageCount + ") from TEACHER_CHAT_MESSAGE_ENTITY";
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase database = DaoUtil.getDatabase(this);
            if (database == null) {
                // No database, an exception or a cursor without a first row all leave the result
                // at 0.
                return count;
            }
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both success and error.
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private void saveMessages(List<TeacherChatMessageEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // A conversation is keyed by account, teacher id and package id. A new message for an
        // existing conversation overwrites that row's content, type, time and messageCount instead
        // of adding a row.
        String where = TeacherChatMessageEntityDao.Properties.toUserAccount.columnName + " = ? and "
                + TeacherChatMessageEntityDao.Properties.teacherId.columnName + " = ? and "
                + TeacherChatMessageEntityDao.Properties.packageId.columnName + " = ? ";
        ContentValues[] reply = new ContentValues[list.size()];
        int replyCount = 0;
        for (int i = 0; i < list.size(); i++) {
            TeacherChatMessageEntity entity = list.get(i);
            int sendFlag = entity.getSendFlag();
            boolean sending = sendFlag == 1;
            // With sendFlag 1 the match uses the entity's toUserAccount, otherwise its
            // fromUserAccount. The insert below swaps sides for flag 0, so the stored
            // toUserAccount column holds this same account in both cases and later updates find
            // the row.
            String account = sending ? entity.getToUserAccount() : entity.getFromUserAccount();
            int teacherId = entity.getTeacherId();
            int packageId = entity.getPackageId();
            int messageId = entity.getMessageId();

            // Both bounds follow every message in the batch, whether updated or inserted. For
            // example, with max 100 and min still Integer.MAX_VALUE, ids 120, 95 and 130 leave max
            // 130 and min 95.
            if (messageId > maxMessageId) {
                maxMessageId = messageId;
            }
            if (messageId < minMessageId) {
                minMessageId = messageId;
            }

            ContentValues values = new ContentValues();
            values.put(TeacherChatMessageEntityDao.Properties.content.columnName, entity.getContent());
            values.put(TeacherChatMessageEntityDao.Properties.isOnDuty.columnName, entity.getIsOnDuty());
            values.put(TeacherChatMessageEntityDao.Properties.messageId.columnName, messageId);
            values.put(TeacherChatMessageEntityDao.Properties.messageCount.columnName, entity.getMessageCount());
            values.put(TeacherChatMessageEntityDao.Properties.messageType.columnName, entity.getMessageType());
            values.put(TeacherChatMessageEntityDao.Properties.sendFlag.columnName, entity.getSendFlag());
            values.put(TeacherChatMessageEntityDao.Properties.sendTime.columnName, entity.getSendTime());

            int updateCount = 0;
            // A failed update is treated like no match, so the message falls through to insertion.
            try {
                updateCount = getContentResolver().update(TeacherChatMessageProvider.contentUri,
                        values, where, new String[]{account, String.valueOf(teacherId), String.valueOf(packageId)});
            } catch (Exception e) {

            }
            // No row exists for this conversation, so the same values object is extended to a full
            // row and queued for the bulk insert; keys already set are overwritten with the same
            // values.
            if (updateCount < 1) {
                int fromUserId = -1;
                int toUserId = -1;
                String fromUserAccount = "";
                String toUserAccount = "";
                String fromUserNickName = "";
                String toUserNickName = "";
                String fromUserName = "";
                String toUserName = "";
                // sendFlag 1 keeps the sides as sent, and 0 swaps them. Any other flag leaves both
                // ids at -1 and the accounts and names empty.
                if (1 == entity.getSendFlag()) {
                    fromUserId = entity.getFromUserId();
                    fromUserAccount = entity.getFromUserAccount();
                    fromUserNickName = entity.getFromUserNickName();
                    fromUserName = entity.getFromUserName();

                    toUserId = entity.getToUserId();
                    toUserAccount = entity.getToUserAccount();
                    toUserNickName = entity.getToUserNickName();
                    toUserName = entity.getToUserName();
                } else if (entity.getSendFlag() == 0) {
                    fromUserId = entity.getToUserId();
                    fromUserAccount = entity.getToUserAccount();
                    fromUserNickName = entity.getToUserNickName();
                    fromUserName = entity.getToUserName();

                    toUserId = entity.getFromUserId();
                    toUserAccount = entity.getFromUserAccount();
                    toUserNickName = entity.getFromUserNickName();
                    toUserName = entity.getFromUserName();
                }
                values.put(TeacherChatMessageEntityDao.Properties.messageId.columnName, messageId);
                values.put(TeacherChatMessageEntityDao.Properties.messageType.columnName, entity.getMessageType());
                values.put(TeacherChatMessageEntityDao.Properties.content.columnName, entity.getContent());
                values.put(TeacherChatMessageEntityDao.Properties.fromUserAccount.columnName, fromUserAccount);
                values.put(TeacherChatMessageEntityDao.Properties.fromUserId.columnName, fromUserId);
                values.put(TeacherChatMessageEntityDao.Properties.fromUserNickName.columnName, fromUserNickName);
                values.put(TeacherChatMessageEntityDao.Properties.fromUserName.columnName, fromUserName);
                values.put(TeacherChatMessageEntityDao.Properties.sendFlag.columnName, entity.getSendFlag());
                values.put(TeacherChatMessageEntityDao.Properties.messageCount.columnName, entity.getMessageCount());
                values.put(TeacherChatMessageEntityDao.Properties.sendTime.columnName, entity.getSendTime());
                values.put(TeacherChatMessageEntityDao.Properties.toUserAccount.columnName, toUserAccount);
                values.put(TeacherChatMessageEntityDao.Properties.toUserId.columnName, toUserId);
                values.put(TeacherChatMessageEntityDao.Properties.toUserNickName.columnName, toUserNickName);
                values.put(TeacherChatMessageEntityDao.Properties.toUserName.columnName, toUserName);
                values.put(TeacherChatMessageEntityDao.Properties.packageId.columnName, entity.getPackageId());
                values.put(TeacherChatMessageEntityDao.Properties.packageName.columnName, entity.getPackageName());
                values.put(TeacherChatMessageEntityDao.Properties.teacherId.columnName, entity.getTeacherId());
                values.put(TeacherChatMessageEntityDao.Properties.isOnDuty.columnName, entity.getIsOnDuty());
                values.put(TeacherChatMessageEntityDao.Properties.isOnline.columnName, entity.getIsOnline());
                // Queued rows fill reply from index 0, and replyCount counts them.
                reply[replyCount] = values;
                replyCount++;
            }
        }
        // All new conversations go in with one bulkInsert. If it throws IllegalArgumentException,
        // the error is printed and the min and max ids stay advanced for this batch.
        if (replyCount >= 1) {
            try {
                getContentResolver().bulkInsert(TeacherChatMessageProvider.contentUri, reply);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the table-wide unread sum after every reply that parses.
     */
    public interface TeacherMsgCountCallback {
        void onUnreadCountChanged(int totalCount);
    }
}
