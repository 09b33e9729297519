/*
 * Sends chat messages through the IM SDK and keeps the local database in step with each send. An
 * image message whose content is still empty is saved first, then uploaded on the shared upload
 * pool, and is sent only after the upload, with the returned URL as its content. A message that
 * already has content is sent at once. Every save goes through persistMessage, which also
 * refreshes the session row and, once a message counts as sent, the offline record. setContext
 * must be called before any send, because every database step uses that context.
 */
package com.zenvetia.message.im.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.modules.message.IMMessageHelper;
import com.melsanor.internal.imsdk.imservice.manager.IMMessageManager;
import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;
import com.melsanor.internal.imsdk.imservice.model.TextMessageModel;
import com.melsanor.internal.imsdk.imservice.support.MessageHelper;

/**
 * 介绍：消息发送器
 */

public class MessageSender {
    private Context context;  // 外部赋值
    private SimpleImManager imManager;
    private OfflineInfoHandler offlineHandler;

    public MessageSender(SimpleImManager manager, OfflineInfoHandler offlineHandler) {
        this.imManager = manager;
        this.offlineHandler = offlineHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Both branches need a non-empty local path, and an empty content means the image is not
     * uploaded yet. With a null entity or no path, the callback gets code -5 and the entity as it
     * was passed, which may be null.
     */
    public void sendMessage(final MessageEntity entity, final SimpleImManager.SendMessageCallback callback) {
        if (entity != null && !TextUtils.isEmpty(entity.getLocalPath())) {
            if (TextUtils.isEmpty(entity.getContent())) {
                // 将消息写入数据库，立即显示
                persistMessage(entity, true);  // 图片是先写到数据库，在队列中处理
                // 在队列中处理
                ImageUploadManager.getInstance().execute(new ImageUploadTask(entity.getLocalPath(), new ImageUploadTask.UploadImageCallback() {
                    @Override
                    public void onUploadSuccess(String picUrl) {
                        // The URL becomes the content, so a later resend of this entity takes the
                        // direct-send branch.
                        entity.setContent(picUrl);
                        // 图片上传完毕，发送消息
                        sendPreparedMessage(entity, callback);
                    }

                    @Override
                    public void onUploadFailed() {
                        // Status 1 marks failure and status 3 marks success; an upload failure is
                        // reported with code -6.
                        entity.setSendStatus(1);  // 发送失败
                        persistMessage(entity, true);  // 回压数据库

                        if (callback != null) {
                            callback.onSendFailure(entity, -6, "send image to server has failed!");
                        }
                    }
                }));
            } else {
                // 图片已上传，直接发送
                sendPreparedMessage(entity, callback);
            }
        } else {
            if (callback != null) {
                callback.onSendFailure(entity, -5, "image is not exists! ");
            }
        }
    }

    /**
     * 发送准备好的消息
     */
    public void sendPreparedMessage(MessageEntity entity, SimpleImManager.SendMessageCallback callback) {
        // The message is saved before sending, so it is stored even if delivery never reports
        // back. The model is built from the entity's current content and the logged-in user's IM
        // id.
        if (entity != null) {
            persistMessage(entity, true);
            deliverModel(buildTextModel(
                    entity.getContent(), // content
                    AccountUtils.getIntUserIMId(context),  // fromId
                    entity.getToImId(),  // toId
                    entity.getContentType(),  // contentType
                    IMMessageHelper.getIMMsgType(entity.getContentType(), entity.getMessageType())), entity, callback);
        }
    }

    /**
     * 可以发送文本消息，也可以发送图片消息。已经准备好的消息模型，包含了content
     */
    public void deliverModel(BaseMessageModel model, final MessageEntity entity, final SimpleImManager.SendMessageCallback callback) {
        // A null model is ignored, and no callback fires.
        if (model != null) {
            IMMessageManager.getInstance().sendMessage(model, new IMMessageManager.MessageDeliveryListener() {

                @Override
                public void onMessageSent(BaseMessageModel msg) {
                    // 删除预存的消息
                    IMDBHelper.deleteMessage(context, entity);
                    entity.setSendStatus(3);  // 发送成功
                    entity.setMessageId(msg.getMsgId());  // 设置服务器分配的id
                    persistMessage(entity, true);  // 回压数据库
                    if (callback != null) {
                        callback.onSendSuccess(entity);
                    }
                }

                @Override
                public void onMessageFailed(BaseMessageModel model, int errCode, String errMsg) {
                    entity.setSendStatus(1);  // 发送失败
                    persistMessage(entity, true);  // 回压数据库

                    if (callback != null) {
                        callback.onSendFailure(entity, errCode, errMsg);
                    }
                }
            });
        }
    }

    private TextMessageModel buildTextModel(String content, int fromId, int toId, int contentType, int messageType) {
        TextMessageModel model = new TextMessageModel();
        // Timestamps are whole seconds since the epoch, cast to int; created and updated share one
        // value.
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        model.setFromId(fromId);
        model.setToId(toId);
        model.setCreated(nowTime);
        model.setUpdated(nowTime);
        model.setContentType(contentType);
        model.setGifEmo(false);
        model.setMessageType(messageType);
        model.setStatus(1);
        model.setContent(content);  // 发送的内容
        model.setSessionKey(MessageHelper.getSessionKey(model, true));
        return model;
    }

    /**
     * 将消息持久化的数据库
     *
     * @param skipDispatch 跳过分发给观察者
     */
    public void persistMessage(MessageEntity entity, boolean skipDispatch) {
        // Every caller in this class passes skipDispatch true, so these saves never notify
        // imManager.
        IMDBHelper.saveMessage(context, entity);

        // 更新chat_message表信息
        IMDBHelper.updateSessionByMsg(context, entity, false);
        // 发送成功并且是最新的消息，才更新offline表
        if (entity.getSendStatus() == 3) {
            // The message id is narrowed from long to int for the offline table.
            offlineHandler.updateOfflineInfo(entity.getToImId(),
                    (int) entity.getMessageId());
        }

        if (!skipDispatch) {
            imManager.checkAndNotifyNewMessageReceived(entity);
        }
    }

}
