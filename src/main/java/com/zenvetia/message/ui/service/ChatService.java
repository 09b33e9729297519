/*
 * Keeps one chat conversation's local greenDAO message table in step with a chat server, and sends
 * new messages, as an Android bound service. onBind reads the conversation and an optional
 * duty-teacher record from the intent. It seeds curMaxMessageId from the newest stored message
 * with send status 3, then starts a polling loop in which each reply or error schedules the next
 * request two seconds later. Polled rows go through addMessagesToDB, which widens the tracked id
 * window; send results and history pages are written back through the update and add methods, and
 * each write then signals ChatProvider.CONTENT_URI. Requests for the three teacher roles go to the
 * teacher endpoints and all other roles to the user-id endpoints; clients reach the public methods
 * through ChatBinder, and onUnbind stops polling.
 */
package com.zenvetia.message.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.daoutils.ChatMessageToUserIdEntityUtil;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.message.ui.LoadMoreCallBack;
import com.zenvetia.message.ui.provider.ChatProvider;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends Service {
    /**
     * Delay in milliseconds between one sync reply (or error) and the next sync request; it is
     * used as a one-shot delay, not as a fixed rate.
     */
    private static final int SYNC_INTERVAL = 2000;
    /**
     * The three roles that route sync and send requests to the teacher endpoints; they are also
     * the only role values the JSON builders copy into "role" from the bound conversation.
     */
    private static final String ROLE_COUNSELOR = "counselor";
    private static final String ROLE_TEACHER = "teacher";
    private static final String ROLE_ON_DUTY_TEACHER = "dutyteacher";
    private static final String TAG = ChatService.class.getSimpleName();
    /**
     * Local binder returned from every onBind; its getService hands clients this instance.
     */
    private ChatBinder binder = new ChatBinder();
    /**
     * Conversation passed in the bind intent under "chat_message_entity"; its ids, accounts and
     * role drive the startup query and every sync request, and syncMessage reads it directly, so a
     * bind must supply it for polling to run.
     */
    private ChatMessageEntity chatEntity;
    /**
     * Highest message id known for the conversation, sent as curMaxMessageId on each sync; it
     * starts at 0, is seeded by initMaxMessageId and only grows in addMessagesToDB.
     */
    private int curMaxMessageId;
    /**
     * Lowest id seen in synced pages; Integer.MAX_VALUE means none seen yet, so the first synced
     * id always replaces it. Example: synced ids 120 and 118 leave it at 118.
     */
    private int curMinMessageId = Integer.MAX_VALUE;
    /**
     * The pending one-shot sync task; it is replaced on every reschedule because a TimerTask
     * cannot be scheduled twice.
     */
    private TimerTask task;
    /**
     * Background timer thread that runs the sync tasks; stopSyncMessageTask sets it to null, and
     * after that this instance schedules nothing again.
     */
    private Timer timer = new Timer();
    /**
     * True until the first non-null sync reply; it selects a page size of 50 instead of 10.
     */
    private boolean isFirstSync = true;
    /**
     * Duty-teacher details from the "EXTRA_TEACHER_DUTY" extra; read only when building a send
     * body for the duty-teacher role.
     */
    private TeachersOnDutyEntity mTeachersOnDutyEntity;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads both extras on each onBind call and seeds the max id from the database before polling
     * starts; the order matters because the first sync request sends curMaxMessageId as
     * initMaxMessageId left it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind called.");
        chatEntity = intent.getParcelableExtra("chat_message_entity");
        mTeachersOnDutyEntity = intent.getParcelableExtra("EXTRA_TEACHER_DUTY");
        initMaxMessageId();
        startSyncMessageTask();
        return binder;
    }

    /**
     * Sets curMaxMessageId to the messageId of the newest stored row with send status 3 in this
     * conversation. It stays at 0 when chatEntity is null, nothing matches, or no branch applies.
     * For teacher roles the query depends on which side is known by id: a sender id with a peer
     * account, or a sender account with a peer id; with neither pair, queryList stays null. Other
     * roles match rows whose sender and receiver ids are both among the two conversation ids.
     */
    private void initMaxMessageId() {
        List<ChatMessageToUserEntity> queryList = null;
        if (chatEntity != null) {
            String role = chatEntity.getRole();
            if (ROLE_COUNSELOR.equals(role) || ROLE_TEACHER.equals(role) || ROLE_ON_DUTY_TEACHER.equals(role)) {
                if (chatEntity.getFromUserId() > 0 && !TextUtils.isEmpty(chatEntity.getToUserAccount())) {
                    // greenDAO ANDs the separate where and whereOr clauses, so this reads: (sender
                    // or receiver id is the conversation's fromUserId) and (receiver or sender
                    // account is its toUserAccount) and IsFAQ is null or false and status is 3,
                    // newest first.
                    queryList = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                            .queryBuilder()
                            .whereOr(ChatMessageToUserEntityDao.Properties.FromUserId.eq(chatEntity
                                    .getFromUserId()), ChatMessageToUserEntityDao.Properties.ToUserId.eq
                                    (chatEntity.getFromUserId()))
                            .whereOr(ChatMessageToUserEntityDao.Properties.ToUserAccount.eq(chatEntity
                                            .getToUserAccount
                                                    ()),
                                    ChatMessageToUserEntityDao.Properties.FromUserAccount.eq(chatEntity
                                            .getToUserAccount()))
                            .whereOr(ChatMessageToUserEntityDao.Properties.IsFAQ.isNull(), ChatMessageToUserEntityDao
                                    .Properties.IsFAQ.eq(false))
                            .where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(3))
                            .orderDesc(ChatMessageToUserEntityDao.Properties.MessageId)
                            .list();
                } else if (!TextUtils.isEmpty(chatEntity.getFromUserAccount()) && chatEntity
                        .getToUserId() > 0) {
                    // Mirror of the query above with ids and accounts swapped; here IsFAQ must be
                    // null, so rows with IsFAQ false are not counted.
                    queryList = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                            .queryBuilder()
                            .whereOr(ChatMessageToUserEntityDao.Properties.FromUserAccount.eq
                                    (chatEntity.getFromUserAccount()), ChatMessageToUserEntityDao
                                    .Properties.ToUserAccount.
                                    eq(chatEntity.getFromUserAccount()))
                            .whereOr(ChatMessageToUserEntityDao.Properties.ToUserId.eq(chatEntity.getToUserId()),
                                    ChatMessageToUserEntityDao.Properties.FromUserId.eq(chatEntity.getToUserId()))
                            .where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(3))
                            .where(ChatMessageToUserEntityDao.Properties.IsFAQ.isNull())
                            .orderDesc(ChatMessageToUserEntityDao
                                    .Properties.MessageId)
                            .list();
                }
            } else {
                // Both IN clauses use the same pair of ids, so a row matches in either direction
                // between the two users. Example: ids 7 and 9 match both 7→9 and 9→7.
                queryList = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                        .queryBuilder()
                        .where(ChatMessageToUserEntityDao.Properties.FromUserId.
                                in(chatEntity.getFromUserId(),
                                        chatEntity.getToUserId()))
                        .where(ChatMessageToUserEntityDao.Properties.ToUserId.
                                in(chatEntity.getFromUserId(),
                                        chatEntity.getToUserId()))
                        .where(ChatMessageToUserEntityDao.Properties.SendStatues.
                                eq(3))
                        .orderDesc(ChatMessageToUserEntityDao.Properties.MessageId)
                        .list();
            }
            // The list is sorted by messageId descending, so its first element holds the largest
            // id.
            if (!CollectionUtils.isEmpty(queryList)) {
                curMaxMessageId = queryList.get(0).getMessageId();
                Log.d("chatService", "init cur max id: " + curMaxMessageId);
            }
        }
    }

    /**
     * Called instead of onBind for later binds because onUnbind returns true; it only logs, so the
     * extras are not re-read and no polling task is started here.
     */
    @Override
    public void onRebind(Intent i) {
        Log.d(TAG, "onRebind called.");
        super.onRebind(i);
    }

    /**
     * Stops polling when the last client unbinds; returning true asks the system to deliver
     * onRebind rather than onBind on the next bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind called.");
        stopSyncMessageTask();
        return true;
    }

    /**
     * Asks ZenvetiaOkHttp to cancel by this service's tag; here the send requests and the teacher
     * history request are built with tag(this), while the sync requests and the user-id history
     * request are not.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * Schedules one sync to run SYNC_INTERVAL ms from now on the timer thread. It is called at
     * bind and again from every sync callback, which chains the requests into a loop with one
     * request in flight and a two-second gap after each reply.
     */
    private void startSyncMessageTask() {
        // Cancelling the previous task keeps at most one sync pending if this is called while one
        // is still waiting.
        if (task != null) {
            task.cancel();
        }
        // A fresh TimerTask is needed each time because Timer rejects a task that has already been
        // scheduled.
        task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "TimerTask is running, begin to sync message.");
                syncMessage();
            }
        };
        // After stopSyncMessageTask the timer is null, so this check skips scheduling; scheduling
        // on a cancelled Timer would throw IllegalStateException.
        if (timer != null) {
            timer.schedule(task, SYNC_INTERVAL);
        }
    }

    /**
     * Cancels the timer thread and any pending task. A request already sent still reaches its
     * callback, which calls startSyncMessageTask, but the null timer ends the loop there.
     */
    private void stopSyncMessageTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Runs on the Timer thread. It builds the sync body from the current id window and posts it to
     * the teacher or user-id endpoint according to the bound conversation's role; both branches
     * handle replies the same way.
     */
    private void syncMessage() {
        JSONObject jsonObject = getJsonForSyncMessage();
        String role = chatEntity.getRole();
        if (ROLE_COUNSELOR.equals(role) || ROLE_TEACHER.equals(role) || ROLE_ON_DUTY_TEACHER.equals(role)) {
            ZenvetiaOkHttp.post()
                    .url(NetConstant.NET_MESSAGE_GET_CHATMESSAGE_BY_TEACHER)
                    .putParams(jsonObject)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(JSONObject response, int id) {
                            // Rescheduling comes first so the loop continues even when the reply
                            // is null or its "resultList" cannot be read.
                            startSyncMessageTask();

                            if (response != null) {
                                try {
                                    // Cleared on any non-null reply, even one whose list then
                                    // fails to parse; after an error the next request still asks
                                    // for 50 rows.
                                    isFirstSync = false;
                                    JSONArray jsonArray = response.getJSONArray("resultList");
                                    List<ChatMessageToUserEntity> chatList = ChatMessageToUserIdEntityUtil
                                            .parseFromJsonArray(jsonArray);
                                    // Storing the page also moves curMaxMessageId and
                                    // curMinMessageId, so the next request reflects what was just
                                    // received.
                                    addMessagesToDB(chatList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            // Errors reschedule too, so polling goes on through network failures
                            // with the same two-second gap.
                            startSyncMessageTask();
                        }
                    });
        } else {
            // Same handling as the teacher branch, against the user-id endpoint.
            ZenvetiaOkHttp.post()
                    .url(NetConstant.NET_MESSAGE_GET_CHATMESSAGE_TO_USERID)
                    .putParams(jsonObject)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(JSONObject response, int id) {
                            startSyncMessageTask();

                            if (response != null) {
                                try {
                                    isFirstSync = false;
                                    JSONArray jsonArray = response.getJSONArray("resultList");
                                    List<ChatMessageToUserEntity> chatList = ChatMessageToUserIdEntityUtil
                                            .parseFromJsonArray(jsonArray);
                                    addMessagesToDB(chatList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            startSyncMessageTask();
                        }
                    });
        }
    }

    /**
     * Fetches one page of history anchored on chatMsg from the user-id endpoint and hands the
     * parsed rows to loadMoreCallBack without storing them; a caller can persist them with
     * addOldMessagesToDB. Unlike the teacher variant, this request is built without tag(this).
     */
    public void getOldChatMessageToUserId(ChatMessageToUserEntity chatMsg, final LoadMoreCallBack
            loadMoreCallBack) {
        JSONObject jsonObject = getJsonForPreviousMessage(chatMsg);
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_GET_CHATMESSAGE_TO_USERID)
                .putParams(jsonObject)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // With a null reply neither onSuccess nor onError runs, so a caller
                        // waiting on loadMoreCallBack gets no signal.
                        if (response != null) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("resultList");
                                List<ChatMessageToUserEntity> chatList = ChatMessageToUserIdEntityUtil
                                        .parseFromJsonArray(jsonArray);
                                loadMoreCallBack.onSuccess(chatList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing or non-array "resultList" is reported through onError
                                // with the JSONException message.
                                loadMoreCallBack.onError(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        loadMoreCallBack.onError(e.getMessage());
                    }
                });
    }

    /**
     * Teacher-endpoint counterpart of getOldChatMessageToUserId, with the same body and callback
     * handling; this request is tagged with the service, so it is named in the cancelTag call in
     * onDestroy.
     */
    public void getOldChatMessageTeacher(ChatMessageToUserEntity chatMsg, final LoadMoreCallBack
            loadMoreCallBack) {
        JSONObject jsonObject = getJsonForPreviousMessage(chatMsg);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_MESSAGE_GET_CHATMESSAGE_BY_TEACHER)
                .putParams(jsonObject)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response != null) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("resultList");
                                List<ChatMessageToUserEntity> chatList = ChatMessageToUserIdEntityUtil
                                        .parseFromJsonArray(jsonArray);
                                loadMoreCallBack.onSuccess(chatList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadMoreCallBack.onError(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        loadMoreCallBack.onError(e.getMessage());
                    }
                });
    }

    /**
     * Posts one outgoing message and records the outcome on the stored row found by its local id.
     * If "rs" is 2, a separate notice row is inserted and the original row is left unchanged. Any
     * other readable reply sets the server's "resultMessage" id and status 3. A network error or
     * unreadable reply sets status 1. The endpoint is chosen by the message's own role, while the
     * duty-teacher fields in the body depend on the bound conversation's role.
     */
    public void sendMessage(final ChatMessageEntity chatMessage, String sessionId, int
            firstFlag) {
        final JSONObject jsonObject = getJsonForSendMessage(chatMessage, sessionId, firstFlag);
        String role = chatMessage.getRole();
        if (ROLE_COUNSELOR.equals(role) || ROLE_TEACHER.equals(role) || ROLE_ON_DUTY_TEACHER
                .equals(role)) {
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetConstant.NET_MESSAGE_SEND_CHATMESSAGE_TO_TEACHER)
                    .putParams(jsonObject)
                    .build()
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Marks the row with status 1; passing the message's own id changes
                            // the stored id only when that id is above 0.
                            updateMsgDB(chatMessage.getMsgLocalId(), chatMessage.getMessageId(),
                                    chatMessage
                                            .getMessageType(), 1,
                                    chatMessage.getContent());
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            try {
                                int responseValue = response.getInt("rs");
                                // Builds the notice as message type 10 with status 3, with sender
                                // and receiver copied from the attempted message so it lands in
                                // the same conversation.
                                if (responseValue == 2) {//不是好友，向数据库插入提示信息
                                    ChatMessageEntity chatMessageToast = new ChatMessageEntity();
                                    long currentTime = System.currentTimeMillis();
                                    String sendTime = TimeUtil.getTimeSecond(System
                                            .currentTimeMillis());
                                    chatMessageToast.setContent(chatMessage.getToUserNickName() + "" +
                                            "不是您的好友，请添加为好友后再聊天");
                                    chatMessageToast.setMessageType(10);
                                    chatMessageToast.setSendTime(sendTime);
                                    // The notice has no server id, so it gets a time-derived one:
                                    // the text from TimeUtil.getTimeId with its first two
                                    // characters dropped, parsed as an int.
                                    chatMessageToast.setMessageId(
                                            Integer.valueOf(TimeUtil.getTimeId(currentTime).substring(2)));
                                    chatMessageToast.setSendStatues(3);
                                    chatMessageToast.setFromUserId(chatMessage.getFromUserId());
                                    chatMessageToast.setFromUserAccount(chatMessage.getFromUserAccount());
                                    chatMessageToast.setToUserId(chatMessage.getToUserId());
                                    chatMessageToast.setToUserAccount(chatMessage.getToUserAccount());
                                    // Goes through the ChatMessageEntity overload, which copies
                                    // the fields into a new row and plain-inserts it.
                                    addMessageToDB(chatMessageToast);
                                } else {
                                    // "resultMessage" holds the server's id for the sent message;
                                    // getInt throws JSONException if it is absent, which reaches
                                    // the catch below and marks the row failed.
                                    int messageId = response.getInt("resultMessage");
                                    // The content is passed as the last argument, which
                                    // updateMsgDB writes back only for type-2 messages.
                                    updateMsgDB(
                                            chatMessage
                                                    .getMsgLocalId(), messageId, chatMessage
                                                    .getMessageType(),
                                            3, chatMessage
                                                    .getContent());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                updateMsgDB(chatMessage.getMsgLocalId(), chatMessage.getMessageId(),
                                        chatMessage.getMessageType(), 1, chatMessage.getContent());
                            }
                        }
                    });
        } else {
            // Same outcome handling as the teacher branch, against the user-id send endpoint.
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetConstant.NET_MESSAGE_SEND_CHATMESSAGE_TO_USERID)
                    .putParams(jsonObject)
                    .build()
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            updateMsgDB(chatMessage.getMsgLocalId(), chatMessage.getMessageId(),
                                    chatMessage
                                            .getMessageType(), 1,
                                    chatMessage
                                            .getContent());
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            try {
                                int responseValue = response.getInt("rs");
                                if (responseValue == 2) {//不是好友，向数据库插入提示信息
                                    ChatMessageEntity chatMessageToast = new ChatMessageEntity();
                                    long currentTime = System.currentTimeMillis();
                                    String sendTime = TimeUtil.getTimeSecond(currentTime);
                                    chatMessageToast.setContent(chatMessage.getToUserNickName() + "" +
                                            "不是您的好友，请添加为好友后再聊天");
                                    chatMessageToast.setMessageType(10);
                                    chatMessageToast.setSendTime(sendTime);
                                    chatMessageToast.setMessageId(
                                            Integer.valueOf(TimeUtil.getTimeId(currentTime).substring(2)));
                                    chatMessageToast.setSendStatues(3);
                                    chatMessageToast.setFromUserId(chatMessage.getFromUserId());
                                    chatMessageToast.setFromUserAccount(chatMessage.getFromUserAccount());
                                    chatMessageToast.setToUserId(chatMessage.getToUserId());
                                    chatMessageToast.setToUserAccount(chatMessage.getToUserAccount());
                                    addMessageToDB(chatMessageToast);
                                } else {
                                    int messageId = response.getInt("resultMessage");
                                    updateMsgDB(
                                            chatMessage
                                                    .getMsgLocalId(), messageId, chatMessage
                                                    .getMessageType(),
                                            3, chatMessage
                                                    .getContent());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                updateMsgDB(chatMessage.getMsgLocalId(), chatMessage.getMessageId(),
                                        chatMessage.getMessageType(), 1, chatMessage.getContent());
                            }
                        }
                    });
        }
    }

    /**
     * Builds the send body. Ids and accounts are added only when set (id above 0, non-empty
     * string), followed by the role-dependent fields and the message fields. Example: fromUserId 0
     * with fromUserAccount set sends only "fromUserAccount" for the sender.
     */
    @NonNull
    private JSONObject getJsonForSendMessage(ChatMessageEntity chatMessage, String sessionId, int
            firstFlag) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (chatMessage.getFromUserId() > 0) {
                jsonObject.put("fromUserId", chatMessage.getFromUserId());
            }
            if (!TextUtils.isEmpty(chatMessage.getFromUserAccount())) {
                jsonObject.put("fromUserAccount", chatMessage.getFromUserAccount());
            }
            if (chatMessage.getToUserId() > 0) {
                jsonObject.put("toUserId", chatMessage.getToUserId());
            }
            if (!TextUtils.isEmpty(chatMessage.getToUserAccount())) {
                jsonObject.put("toUserAccount", chatMessage.getToUserAccount());
            }

            // This role comes from the bound conversation, not from chatMessage, so the
            // duty-teacher fields below follow the conversation's role.
            String role = chatEntity.getRole();
            if (!TextUtils.isEmpty(role)) {
                boolean valid = false;
                // Only the three teacher roles are written at this step; any other non-empty role
                // adds nothing here.
                if (role.equals(ROLE_COUNSELOR) || role.equals(ROLE_TEACHER)
                        || role.equals(ROLE_ON_DUTY_TEACHER)) {
                    valid = true;
                }
                if (valid) {
                    jsonObject.put("role", role);
                }
                // For the duty-teacher role the body also carries the session, the duty record's
                // school and family names, and firstFlag; mTeachersOnDutyEntity must then have
                // been supplied at bind, since it is read directly.
                if (role.equals(ROLE_ON_DUTY_TEACHER)) {
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("schoolName", mTeachersOnDutyEntity.getSchoolName());
                    jsonObject.put("familyName", mTeachersOnDutyEntity.getFamilyName());
                    jsonObject.put("firstFlag", firstFlag);
                }
            }
            jsonObject.put("fromUserNickName", chatMessage.getFromUserNickName());
            jsonObject.put("toUserNickName", chatMessage.getToUserNickName());
            jsonObject.put("sendTime", chatMessage.getSendTime());
            jsonObject.put("messageType", chatMessage.getMessageType());
            jsonObject.put("sendContent", chatMessage.getContent());
            jsonObject.put("packageID", chatMessage.getPackageID());
            jsonObject.put("packageName", chatMessage.getPackageName());
            // JSONObject.put replaces an existing key, so "role" ends up holding the message's own
            // role, whatever was written above.
            jsonObject.put("role", chatMessage.getRole());
            jsonObject.put("teacherID", chatMessage.getTeacherID());

        } catch (JSONException e) {
            // A JSONException stops filling the body, and the partly filled object is still
            // returned and posted.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the polling body from the bound conversation: its own side as userId/userAccount and
     * the peer as chatUserId/chatUserAccount, each only when set, followed by paging and the
     * current id window.
     */
    @NonNull
    private JSONObject getJsonForSyncMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (chatEntity.getFromUserId() > 0) {
                jsonObject.put("userId", chatEntity.getFromUserId());
            }
            if (!TextUtils.isEmpty(chatEntity.getFromUserAccount())) {
                jsonObject.put("userAccount", chatEntity.getFromUserAccount());
            }
            if (chatEntity.getToUserId() > 0) {
                jsonObject.put("chatUserId", chatEntity.getToUserId());
            }
            if (!TextUtils.isEmpty(chatEntity.getToUserAccount())) {
                jsonObject.put("chatUserAccount", chatEntity.getToUserAccount());
            }
            String role = chatEntity.getRole();
            if (!TextUtils.isEmpty(role)) {
                boolean valid = false;
                if (role.equals(ROLE_COUNSELOR) || role.equals(ROLE_TEACHER)
                        || role.equals(ROLE_ON_DUTY_TEACHER)) {
                    valid = true;
                }
                if (valid) {
                    jsonObject.put("role", role);
                }
            }

            jsonObject.put("reqTime", TimeUtil.getTimeSecond(System.currentTimeMillis()));
            if (isFirstSync) {
                //第一次同步时一页获取50条
                jsonObject.put("pageSize", 50);
            } else {
                jsonObject.put("pageSize", 10);
            }
            jsonObject.put("pageNo", 1);
            // Direction 1 with the tracked window marks the polling request. Example: after a
            // first page holding ids 56 to 105, the next body carries curMaxMessageId 105 and
            // curMinMessageId 56; before any page arrives, curMinMessageId is sent as 2147483647.
            jsonObject.put("direction", 1);
            jsonObject.put("curMaxMessageId", curMaxMessageId);
            jsonObject.put("curMinMessageId", curMinMessageId);
            Log.d("chatService", "sync maxMessageId: " + curMaxMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the history body anchored on the given message. The parameter shadows the field, so
     * ids and accounts come from the anchor message, while the role, read through this.chatEntity,
     * comes from the bound conversation.
     */
    @NonNull
    private JSONObject getJsonForPreviousMessage(ChatMessageToUserEntity chatEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (chatEntity.getFromUserId() > 0) {
                jsonObject.put("userId", chatEntity.getFromUserId());
            }
            if (!TextUtils.isEmpty(chatEntity.getFromUserAccount())) {
                jsonObject.put("userAccount", chatEntity.getFromUserAccount());
            }
            if (chatEntity.getToUserId() > 0) {
                jsonObject.put("chatUserId", chatEntity.getToUserId());
            }
            if (!TextUtils.isEmpty(chatEntity.getToUserAccount())) {
                jsonObject.put("chatUserAccount", chatEntity.getToUserAccount());
            }

            String role = this.chatEntity.getRole();
            if (!TextUtils.isEmpty(role)) {
                boolean valid = false;
                if (role.equals(ROLE_COUNSELOR) || role.equals(ROLE_TEACHER)
                        || role.equals(ROLE_ON_DUTY_TEACHER)) {
                    valid = true;
                }
                if (valid) {
                    jsonObject.put("role", role);
                }
            }

            jsonObject.put("reqTime", TimeUtil.getTimeSecond(System.currentTimeMillis()));
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNo", 1);
            // Direction 2 with curMaxMessageId 0 and the anchor's id as curMinMessageId. Example:
            // an anchor with id 340 sends curMinMessageId 340, page 1, size 10.
            jsonObject.put("direction", 2);
            jsonObject.put("curMaxMessageId", 0);
            jsonObject.put("curMinMessageId", chatEntity.getMessageId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Converts a ChatMessageEntity into a new table row and plain-inserts it in a transaction;
     * fields not copied here keep the new row's defaults. A null message writes nothing.
     */
    public void addMessageToDB(ChatMessageEntity msg) {
        if (msg != null) {
            ChatMessageToUserEntity entity = new ChatMessageToUserEntity();
            entity.setMessageId(msg.getMessageId());
            entity.setMsgLocalId(msg.getMsgLocalId());
            entity.setFromUserId(msg.getFromUserId());
            entity.setFromUserAccount(msg.getFromUserAccount());
            entity.setFromUserNickName(msg.getFromUserNickName());
            entity.setSendTime(msg.getSendTime());
            entity.setToUserId(msg.getToUserId());
            entity.setToUserAccount(msg.getToUserAccount());
            entity.setToUserNickName(msg.getToUserNickName());
            entity.setMessageType(msg.getMessageType());
            entity.setContent(msg.getContent());
            entity.setSendStatues(msg.getSendStatues());
            entity.setFileLocalPath(msg.getFileLocalPath());

            DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                    .insertInTx(entity);
            // Notifying ChatProvider.CONTENT_URI lets content observers registered on it reload
            // after the write; each write method here ends with this call.
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }


    /**
     * Inserts an already built row as it is; unlike addMessagesToDB, it neither forces status 3
     * nor touches the id window.
     */
    public void addMessageToDB(ChatMessageToUserEntity entity) {
        if (entity != null) {
            DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                    .insertInTx(entity);
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }

    /**
     * Stores one synced page; a null or empty list writes nothing. For each row it copies
     * fileLocalPath from a stored row with the same messageId, so a locally saved file path is
     * carried into the row being written. It then widens the id window and forces status 3, and
     * writes the whole page in a single insertOrReplace transaction.
     */
    private void addMessagesToDB(List<ChatMessageToUserEntity> list) {
        if (list != null && list.size() != 0) {
            ChatMessageToUserEntityDao chatDao = DaoUtil.getDaoSession(this)
                    .getChatMessageToUserEntityDao();
            for (int i = 0; i < list.size(); i++) {
                ChatMessageToUserEntity entity = list.get(i);
                int messageId = entity.getMessageId();
                //获取文件本地存储路径
                ChatMessageToUserEntity queryEntity = chatDao.queryBuilder().where
                        (ChatMessageToUserEntityDao.Properties.MessageId.eq(messageId)).unique();
                if (queryEntity != null && !TextUtils.isEmpty(queryEntity.getFileLocalPath())) {
                    entity.setFileLocalPath(queryEntity.getFileLocalPath());
                }
                // Example: with curMaxMessageId 100 and curMinMessageId 90, a page with ids 101
                // and 104 moves the max to 104 and leaves the min at 90.
                if (messageId > curMaxMessageId) {
                    curMaxMessageId = messageId;
                }
                if (messageId < curMinMessageId) {
                    curMinMessageId = messageId;
                }
                entity.setSendStatues(3);
            }
            // insertOrReplaceInTx writes all rows in one transaction, replacing any row with the
            // same primary key.
            chatDao.insertOrReplaceInTx(list);
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }

    /**
     * Stores history pages. Each row gets status 3, and a fromUserId of 0 is replaced by the
     * logged-in user's id from AccountUtils; the id window and file paths are left as they are.
     */
    public void addOldMessagesToDB(List<ChatMessageToUserEntity> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ChatMessageToUserEntity entity = list.get(i);
                entity.setFromUserId(entity.getFromUserId() == 0 ? AccountUtils.getIntUserId
                        (this) : entity.getFromUserId());
                entity.setSendStatues(3);
            }
            DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                    .insertOrReplaceInTx(list);
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }

    /**
     * Looks up the single row with this local id and updates it; nothing happens when no row has
     * that id. messageId replaces the stored id only when above 0, and the last argument replaces
     * the content only for type-2 messages with non-empty text. Example: messageId 587, type 1,
     * status 3 sets id 587 and status 3 and leaves the content unchanged.
     */
    public void updateMsgDB(String localId, int messageId, int msgType, int sendStatues, String
            imgUrl) {
        ChatMessageToUserEntityDao chatDao = DaoUtil.getDaoSession(this)
                .getChatMessageToUserEntityDao();
        ChatMessageToUserEntity unique = chatDao.queryBuilder()
                .where(ChatMessageToUserEntityDao.Properties.MsgLocalId.eq(localId)).unique();
        if (unique != null) {
            if (messageId > 0) {
                unique.setMessageId(messageId);
            }
            if (msgType == 2 && !TextUtils.isEmpty
                    (imgUrl)) {
                unique.setContent(imgUrl);
            }
            unique.setSendStatues(sendStatues);
            DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
                    .updateInTx(unique);
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }

    /**
     * Sets every row with status 2 to status 1, across all conversations because the query has no
     * conversation filter, then notifies once; when no such rows exist, nothing is written.
     */
    public void updateDbOfSendStatus() {
        ChatMessageToUserEntityDao chatMessageToUserEntityDao = DaoUtil.getDaoSession(this)
                .getChatMessageToUserEntityDao();
        List<ChatMessageToUserEntity> chatList =
                chatMessageToUserEntityDao.queryBuilder().where(ChatMessageToUserEntityDao
                        .Properties.SendStatues.eq(2)).list();
        if (!CollectionUtils.isEmpty(chatList)) {
            for (int i = 0; i < chatList.size(); i++) {
                ChatMessageToUserEntity entity = chatList.get(i);
                entity.setSendStatues(1);
            }
            chatMessageToUserEntityDao.updateInTx(chatList);
            getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
        }
    }

    /**
     * Local binder: getService returns this service instance, so a client in the same process can
     * call its public methods directly.
     */
    public class ChatBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }
}
