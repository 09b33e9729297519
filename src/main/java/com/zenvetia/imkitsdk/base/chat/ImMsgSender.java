/*
 * Sends chat messages over the IM connection and keeps a stored temporary-message record in step
 * with each send's outcome. Each send first queues a create-or-update of the record on the handler
 * thread, then hands the message to ImManager as a single or group send. The ack, failure and
 * timeout listeners mark the record sent or failed through a DAO tied to the current account and
 * tell every registered view. Image and voice messages first go through an outside IuploadRes
 * upload step. uploadVoice stores the message and sender ids in fields that sendPendingText and
 * sendTextMessage reuse later, so it must run before them.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.content.Context;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.FileUtil;
import com.zenvetia.imkitsdk.base.utils.ImageCompressUtil;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImSendGroupMsgAckPacket;
import com.zenvetia.new_im.websocket.packet.ImSendSingleMsgAckPacket;

import java.io.File;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ImMsgSender {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    public static volatile ImMsgSender sInstance;
    public final Context appContext;
    public LinkedList<ImChatContract.View> views = new LinkedList<>();
    public String fromUserId;
    public String fromUserName;
    public TmpMessage pendingMessage;
    public DefaultImDao imDao;

    public ImMsgSender(Context context) {
        // Only the application context is kept, so this process-wide singleton does not hold on to
        // a calling activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ImMsgSender getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImMsgSender.class) {
                if (sInstance == null) {
                    sInstance = new ImMsgSender(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * The write runs on the handler thread and the caller returns at once; an SQLException is only
     * printed, so the caller never learns the save failed.
     */
    private void saveTmpMessage(final TmpMessage tmpMessage) {
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getOrCreateImDao()
                            .createOrUpdateTmpMessage(tmpMessage);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The sender ids are stored even when the file in msgContent is missing; in that case nothing
     * is saved and nothing is uploaded.
     */
    public void uploadImage(final TmpMessage tmpMessage,
                     String fromUserId,
                     String fromUserName,
                     final InterfaceManager.IuploadRes manager) {
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        File file = new File(tmpMessage.getMsgContent());
        if (!file.exists()) {
            return;
        }
        saveTmpMessage(tmpMessage);
        byte[] bytes;
        // 判断是否是Gif
        if (file.getName().toLowerCase().endsWith(".gif")) {
            // GIF bytes are read unchanged instead of going through the decode-and-compress path
            // below.
            bytes = FileUtil.readBytes(file.getAbsolutePath());
        } else {
            // 压缩图片
            bytes = ImageCompressUtil.compressImage(
                    ImageCompressUtil
                            .decodeFile(file));
        }
        // The upload and whatever follows it belong to the manager; no message is sent from here.
        manager.uploadImg(tmpMessage, file, bytes);
    }


    /**
     * Uses the sender ids stored by the most recent uploadImage or uploadVoice call; they are null
     * if neither has run.
     */
    public void sendTextMessage(TmpMessage tmpMessage, String text) {
        tmpMessage.setMsgContent(text);
        sendMessage(tmpMessage, fromUserId, fromUserName);
    }

    public void uploadVoice(final FileUploadResponse.FileUploadResult result,
                     TmpMessage tmpMessage,
                     String fromUserId,
                     String fromUserName,
                     final InterfaceManager.IuploadRes manager) {
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        // Kept so that sendPendingText can later fill in the text and send this same message.
        this.pendingMessage = tmpMessage;

        File file = new File(result.getFileName());
        if (!file.exists()) {
            return;
        }

        saveTmpMessage(tmpMessage);
        // The duration comes from the upload result, not from the file.
        manager.uploadVoice(result.getDuration(),tmpMessage,file);
    }

    /**
     * Needs an earlier uploadVoice call, because pendingMessage is null until then.
     */
    public void sendPendingText(String text) {
        pendingMessage.setMsgContent(text);
        sendMessage(pendingMessage, fromUserId, fromUserName);
    }


    /**
     * 发送消息
     *
     */

    public void sendMessage(final TmpMessage message, String fromUserId, String fromUserName) {
        // Converts the view-model type into the type code that the IM send expects.
        final int msgType = ImViewModelMsgType.convert2ImMsgType(
                message.getMsgType());

        // Queued before the send, so the record's later status writes are posted to the handler
        // thread after this save.
        saveTmpMessage(message);

        // A message whose session type is neither single nor group is saved but never sent.
        if (message.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            ImManager.getInstance().sendSingleMsg(
                    message.getSessionId(),
                    message.getMsgContent(),
                    msgType,
                    message.getUniqueKey(),
                    fromUserId,
                    fromUserName
                    ,
                    new ImPacketListener<ImSendSingleMsgAckPacket>() {
                        @Override
                        public void onSuccess(ImSendSingleMsgAckPacket result) {
                            // A missing ack bean counts as a failure, with a sender id and msgId
                            // of zero.
                            boolean success = false;
                            long fromUserId = 0;
                            int sendTime = 0;
                            ImSendSingleMsgAckPacket.IMMsgDataAckBean imMsgDataAck = result.getiMMsgDataAck();
                            if (imMsgDataAck != null) {
                                // Only result code 0 counts as success.
                                success = imMsgDataAck.getResultCode() == 0;
                                fromUserId = imMsgDataAck.getFromUserId();
                                // The ack's msgId is what gets passed on as sendTime.
                                sendTime = imMsgDataAck.getMsgId();
                            }
                            // A single chat has no receiver count, so "0" is passed.
                            notifySendResult(result.getUniqueKey(), success, fromUserId, sendTime, "0", message);
                        }

                        @Override
                        public void onFailed(String result) {
                            notifyTextFailed(message, result);
                        }

                        @Override
                        public void onTimeOut(String results) {
                            // A timeout marks the record failed but tells views through
                            // onSendTextTimeout, not onSendTextFailed.
                            markTmpMessageFailed(message);
                            if (getViews() != null) {
                                for (ImChatContract.View view : getViews())
                                    if (view != null)
                                        view.onSendTextTimeout(results);
                            }
                        }

                    });

        } else if (message.getSessionType() == ImSessionType.TYPE_GROUP_CHAT) {
            ImManager.getInstance().sendGroupMsg(message.getSessionId(),
                    message.getMsgContent(),
                    msgType,
                    message.getUniqueKey(),
                    fromUserId,
                    fromUserName,
                    message.getSessionName(),
                    message.getImageUrl(),
                    new ImPacketListener<ImSendGroupMsgAckPacket>() {
                        @Override
                        public void onSuccess(ImSendGroupMsgAckPacket result) {
                            boolean success = false;
                            int sendTime = 0;
                            // These defaults stand when the ack carries no group bean, so the
                            // result is a failure with a count of "0".
                            String memberCount ="0";
                            ImSendGroupMsgAckPacket.IMGroupMsgDataAckBean imGroupMsgDataAck = result.getIMGroupMsgDataAck();
                            if (imGroupMsgDataAck != null) {
                                success = imGroupMsgDataAck.getResultCode() == 0;
                                sendTime = imGroupMsgDataAck.getMsgId();
                                memberCount = imGroupMsgDataAck.getReceiverNum();
                            }

                            // The sender id comes from the current account rather than from the
                            // ack.
                            long fromUserId = AccountUtils.getEhrIMId(appContext);
                            notifySendResult(result.getUniqueKey(),success,fromUserId,sendTime,memberCount,message);

                        }

                        @Override
                        public void onFailed(String result) {
                            notifyTextFailed(message, result);
                        }

                        @Override
                        public void onTimeOut(String results) {
                            markTmpMessageFailed(message);
                            for (ImChatContract.View view : getViews())
                                if (view != null)
                                    view.onSendTextTimeout(results);
                        }

                    },

                    message.getGroupAtType(),
                    message.getGroupAtMember()

                    );
        }
    }

    /**
     * Updates the record on the handler thread and only then posts the view callbacks to the main
     * thread, so views hear of a result after its database write has been tried. memberCount is
     * parsed as an int for both steps; for example "12" becomes 12.
     */
    private void notifySendResult(final String uniqueKey, final boolean success ,
                                  final long fromUserId, final int sendTime, final String memberCount,
                                  final TmpMessage message) {
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {

                        //改变数据库状态
                        getOrCreateImDao().markTmpMessageSendOk(message,
                                fromUserId,
                                sendTime,
                                Integer.parseInt(memberCount),
                                1);
                    } else {
                        getOrCreateImDao().markTmpMessageSendFailed(
                                message,
                                1);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // getViews returns a copy, so views added or removed during this loop do
                        // not change it.
                        if (getViews() == null) return;

                        if (success) {
                            for (ImChatContract.View view : getViews())
                                if (view != null)
                                    view.onSendTextSuccess(
                                            uniqueKey,
                                            sendTime,
                                            Integer.parseInt(memberCount),
                                            message);

                        } else {
                            // On failure the unique key is what reaches views as the failure text.
                            notifyTextFailed(message, uniqueKey);
                        }
                    }
                });
            }
        });
    }

    /**
     * Views are told on the caller's thread, while the failed mark is only queued on the handler
     * thread.
     */
    private void notifyTextFailed(final TmpMessage message, final String result) {
        markTmpMessageFailed(message);

        for (ImChatContract.View view : getViews())
            if (view != null)
                view.onSendTextFailed(result);
    }

    private void markTmpMessageFailed(final TmpMessage message) {
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getOrCreateImDao().markTmpMessageSendFailed(
                            message,
                            1);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronized, so concurrent callers share one DAO. A new DAO is built whenever the account's
     * IM id changes. For example, a DAO for id 5 is replaced once the account reports id 7, so
     * records go to the current account's store.
     */
    private synchronized DefaultImDao getOrCreateImDao() {
        long imId = AccountUtils.getEhrIMId(appContext);
        if (imDao == null
                || (imDao != null && imDao.getImId() != imId)) {
            imDao = new DefaultImDao(appContext, imId);
        }
        return imDao;
    }

    /**
     * The views list is guarded by its own monitor, which addView, removeView and getViews all
     * share.
     */
    public void addView(ImChatContract.View view) {
        synchronized (this.views) {
            this.views.add(view);
        }
    }

    public void removeView(ImChatContract.View view) {
        synchronized (this.views) {
            this.views.remove(view);
        }
    }

    /**
     * Returns a snapshot copy taken under the lock, so callers can iterate it without holding the
     * lock.
     */
    private List<ImChatContract.View> getViews() {
        synchronized (this.views) {
            return new LinkedList<>(this.views);
        }
    }


}
