/*
 * Process-wide sender that delivers chat messages through ImManager and keeps the local
 * temp-message table and the attached chat views in step. sendImage stores the pending message,
 * uploads the image bytes, replaces the content with the upload result JSON and hands the message
 * to sendMsg. sendMsg stores the message again and sends it as a single or group message depending
 * on its session type. Acks, failures and timeouts mark the stored row sent or failed on a
 * background thread and notify every attached view by the message's unique key. Views register
 * with attach and detach, and the DAO is rebuilt whenever the signed-in IM id changes.
 */
package com.zenvetia.new_im.ui.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;
import com.zenvetia.new_im.websocket.packet.ImSendGroupMsgAckPacket;
import com.zenvetia.new_im.websocket.packet.ImSendSingleMsgAckPacket;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * 消息发送者
 */

public class ImMsgSender {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImMsgSender mInstance;
    /**
     * The application context is kept so that the singleton holds no activity.
     */
    private final Context mContext;
    private DefaultImDao mDao;
    /**
     * Views that receive upload progress and send results; add does not check for duplicates, so a
     * view attached twice is notified twice.
     */
    private List<ImChatContract.View> mObserverViewList = new CopyOnWriteArrayList<>();


    private ImMsgSender(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore it.
     */
    public static ImMsgSender getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImMsgSender.class) {
                if (mInstance == null) {
                    mInstance = new ImMsgSender(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The write is queued and not awaited, so the send that follows can start before the row is
     * stored.
     */
    private void createOrUpdateTmpMessage(final TmpMessage tmpMessage) {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getDao().createOrUpdateTmpMessage(tmpMessage);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传并发送图片
     *
     * @param tmpMessage      要发送的图片
     * @param fromUserName    发送者名字
     * @param fromUserHeadPic 发送者头像
     */
    public void sendImage(final TmpMessage tmpMessage, final String fromUserName, final String fromUserHeadPic) {

        // Before upload, an image message's content is its local file path; when that file does
        // not exist the method returns without storing, uploading or notifying anything.
        File compressFile = new File(tmpMessage.getMsgContent());
        if (compressFile.exists()) {

            createOrUpdateTmpMessage(tmpMessage);

            final byte[] fileContent;
            // GIF bytes are read unchanged, while other images go through bitmap compression,
            // which would keep only a single frame of an animation.
            if (compressFile.getName().toLowerCase().endsWith(".gif")) {
                fileContent = FileUtil.file2bytes(compressFile.getAbsolutePath());
            } else {
                fileContent = ImageCompressUtil.Bitmap2Bytes(ImageCompressUtil.compressFile(compressFile));
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("serviceCode", "IM_FILE");
            // The upload is tagged with this sender, and its connect timeout is 5 * 60 * 1000 =
            // 300000 ms, or five minutes.
            ZenvetiaOkHttp.postImage().unSafe()
                    .tag(this)
                    .url(NetEnv.getNewImFileServer() + "ehrFileServer/uploadCommonFile")
                    .addFile("uploadFile", compressFile.getName(), fileContent)
                    .params(params)
                    .build()
                    .connTimeOut(5 * 60 * 1000L)//超时时间
                    .execute(new ZenvetiaResultCallback<FileUploadResponse>() {
                        @Override
                        public void onSuccess(FileUploadResponse result) {
                            //上传成功之后发送图片
                            tmpMessage.setMsgContent(new Gson().toJson(result.getResultMessage()));
                            // The content now holds the upload result as JSON, the form
                            // ImageItem.create parses; sendMsg stores the row again with this
                            // content before sending.
                            sendMsg(tmpMessage, fromUserName, fromUserHeadPic);
                        }

                        @Override
                        public void onFailure(String error, String id) {
                            //上传失败提示客户端
                            markTmpMessageSendFailed(tmpMessage);
                            //外部不为空才会通知
                            if (getMvpView() != null) {
                                for (ImChatContract.View view : getMvpView()) {
                                    if (view != null) {
                                        view.onUploadImageFailed(tmpMessage.getUniqueKey());
                                    }
                                }
                            }

                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            //外部不为空才会通知
                            if (getMvpView() != null) {
                                // The float division avoids integer truncation; for example,
                                // progress 512 of total 2048 gives 0.25 * 100 = 25.
                                int percentage = (int) (progress / total * 100);
                                for (ImChatContract.View view : getMvpView()) {
                                    //上传进度
                                    if (view != null) {
                                        view.onUploadImageProgress(tmpMessage.getUniqueKey(), percentage);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 发送消息
     *
     * @param tmpMessage      要发送的消息
     * @param fromUserName    发送者名字
     * @param fromUserHeadPic 发送者头像
     */
    public void sendMsg(final TmpMessage tmpMessage, String fromUserName, String fromUserHeadPic) {
        // The view-model type is converted to the wire message type before anything is sent.
        int imMsgType = ImViewModelMsgType.convert2ImMsgType(tmpMessage.getMsgType());
        createOrUpdateTmpMessage(tmpMessage);
        // A session type that is neither single nor group still gets its row stored above, but
        // nothing is sent and no callback fires.
        if (tmpMessage.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            ImManager.getInstance().sendSingleMsg(tmpMessage.getSessionId(), tmpMessage.getMsgContent(), imMsgType, tmpMessage.getUniqueKey(),
                    fromUserName, fromUserHeadPic,
                    new ImPacketListener<ImSendSingleMsgAckPacket>() {
                        @Override
                        public void onSuccess(ImSendSingleMsgAckPacket response) {
                            ImSendSingleMsgAckPacket.IMMsgDataAckBean msgDataAck = response.getiMMsgDataAck();
                            boolean isSendSuccess;
                            // Success needs both an ack body and result code 0; a missing body is
                            // treated as a failure, with sender id and message id both 0.
                            if (msgDataAck != null && msgDataAck.getResultCode() == 0) {
                                isSendSuccess = true;
                            } else {
                                isSendSuccess = false;
                            }
                            // Single chats take the sender id from the ack, whereas the group
                            // branch uses the current account's IM id.
                            long fromUserId = msgDataAck != null ? msgDataAck.getFromUserId() : 0;
                            int msgID = msgDataAck != null ? msgDataAck.getMsgId() : 0;
                            handleSendMessageAck(response.getUniqueKey(), isSendSuccess, fromUserId, msgID, tmpMessage);
                        }

                        @Override
                        public void onFailed(String uniqueKey) {
                            markSendFailed(tmpMessage, uniqueKey);
                        }

                        @Override
                        public void onTimeOut(String uniqueKey) {
                            // A timeout marks the row failed but reports onSendTextTimeout rather
                            // than onSendTextFailed.
                            markTmpMessageSendFailed(tmpMessage);
                            if (getMvpView() != null) {
                                for (ImChatContract.View view : getMvpView()) {
                                    if (view != null) {
                                        view.onSendTextTimeout(uniqueKey);
                                    }
                                }
                            }
                        }
                    });
        } else if (tmpMessage.getSessionType() == ImSessionType.TYPE_GROUP_CHAT) {
            ImManager.getInstance().sendGroupMsg(tmpMessage.getSessionId(), tmpMessage.getMsgContent(), imMsgType, tmpMessage.getUniqueKey(),
                    fromUserName, fromUserHeadPic, tmpMessage.getSessionName(), tmpMessage.getImageUrl(),
                    new ImPacketListener<ImSendGroupMsgAckPacket>() {
                        @Override
                        public void onSuccess(ImSendGroupMsgAckPacket response) {
                            ImSendGroupMsgAckPacket.IMGroupMsgDataAckBean msgDataAck = response.getIMGroupMsgDataAck();
                            boolean isSendSuccess =
                                    (msgDataAck != null && msgDataAck.getResultCode() == 0) ? true : false;
                            int msgID = msgDataAck != null ? msgDataAck.getMsgId() : 0;

                            handleSendMessageAck(response.getUniqueKey(), isSendSuccess,
                                    AccountUtils.getEhrIMId(AppInstance.INSTANCE), msgID, tmpMessage);
                        }

                        @Override
                        public void onFailed(String uniqueKey) {
                            markSendFailed(tmpMessage, uniqueKey);
                        }

                        @Override
                        public void onTimeOut(String uniqueKey) {
                            markTmpMessageSendFailed(tmpMessage);
                            for (ImChatContract.View view : getMvpView()) {
                                if (view != null) {
                                    view.onSendTextTimeout(uniqueKey);
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 处理发送消息回执数据
     *
     * @param uniqueKey     消息唯一键
     * @param isSendSuccess 是否发送成功
     * @param fromUserId    发送者ID
     * @param msgId         消息ID
     * @param tmpMessage    发送的消息
     */
    private void handleSendMessageAck(final String uniqueKey, final boolean isSendSuccess, final long fromUserId,
                                      final int msgId, final TmpMessage tmpMessage) {
        // The stored row is updated first and the views are told afterwards on the UI thread, so a
        // view that reloads sees the new status.
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isSendSuccess) {
                        getDao().markTmpMessageSendOk(tmpMessage, fromUserId, msgId, 1);
                    } else {
                        getDao().markTmpMessageSendFailed(tmpMessage, 1);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                ThreadHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The observer list is never null, so this check always passes.
                        if (getMvpView() != null) {
                            if (isSendSuccess) {
                                for (ImChatContract.View view : getMvpView()) {
                                    if (view != null) {
                                        view.onSendTextSuccess(uniqueKey);
                                    }
                                }
                            } else {
                                // A rejected ack notifies views through markSendFailed, which also
                                // queues another failed-status write for the row.
                                markSendFailed(tmpMessage, uniqueKey);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 标记消息失败
     *
     * @param tmpMessage 发送的消息
     * @param uniqueKey  消息唯一键
     */
    private void markSendFailed(final TmpMessage tmpMessage, final String uniqueKey) {
        // The database write is queued in the background, while the views are notified right away
        // on the calling thread.
        markTmpMessageSendFailed(tmpMessage);
        for (ImChatContract.View view : getMvpView()) {
            if (view != null) {
                view.onSendTextFailed(uniqueKey);
            }
        }
    }

    /**
     * 标记消息失败
     *
     * @param tmpMessage 发送的消息
     */
    private void markTmpMessageSendFailed(final TmpMessage tmpMessage) {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getDao().markTmpMessageSendFailed(tmpMessage, 1);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronized because background tasks call it concurrently; it rebuilds the DAO when the
     * account's IM id differs, so writes land in the current account's store.
     */
    private synchronized DefaultImDao getDao() {
        long mEhrImId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        if (mDao == null || (mDao != null && mDao.getImId() != mEhrImId)) {
            mDao = new DefaultImDao(mContext, mEhrImId);
        }
        return mDao;
    }

    /**
     * Callers pair this with detach so that a finished view stops receiving send results.
     */
    public void attach(ImChatContract.View view) {
        mObserverViewList.add(view);
    }

    public void detach(ImChatContract.View view) {
        mObserverViewList.remove(view);
    }

    /**
     * Returns the live observer list, never null; iterating it walks a snapshot, so views may
     * attach and detach meanwhile.
     */
    private List<ImChatContract.View> getMvpView() {
        return mObserverViewList;
    }
}
