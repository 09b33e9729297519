/*
 * Sends chat messages through IMSocketManager, acknowledges incoming ones and passes them on to
 * registered receive listeners. sendMessage validates the local id and checks the connection. It
 * then sends the packet and maps the ack, failure or timeout onto the message status and a single
 * MessageDeliveryListener callback. handleIncomingMessage turns a server packet into a
 * BaseMessageModel, sends the ack, then calls notifyMessageReceived, which walks the weakly held
 * listener list under its lock.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.imservice.listeners.PacketListener;
import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;
import com.melsanor.internal.imsdk.imservice.support.MessageHelper;
import com.melsanor.internal.imsdk.imservice.support.SequenceNumberMaker;
import com.melsanor.internal.imsdk.protobuf.IMBaseDefine;
import com.melsanor.internal.imsdk.protobuf.IMMessage;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.ListenerUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：消息服务模块
 */
public class IMMessageManager extends IMManager {

    /**
     * sendMessage reports each attempt through at most one of these methods; codes are -2 invalid
     * id, -4 not connected, -1 unreadable ack or unknown failure, -3 timeout, or the ack's own
     * result code.
     */
    public interface MessageDeliveryListener {
        void onMessageSent(BaseMessageModel message);

        void onMessageFailed(BaseMessageModel message, int code, String reason);
    }

    public interface OnMessageReceiveListener {
        void onMessageReceived(BaseMessageModel message);
    }

    // 默认等待时间
    private final long defaultTimeout = 3000 * 2;
    // 类型为19的消息的等待时间
    private final long longTimeout = 3000 * 10 * 8;

    /**
     * Weak references let listeners be collected without unregistering; notifyMessageReceived
     * skips cleared entries but does not remove them, and the list object is also the lock for
     * iteration.
     */
    private final List<WeakReference<OnMessageReceiveListener>> listeners = new ArrayList<>();

    private static final IMMessageManager instance = new IMMessageManager();

    public static IMMessageManager getInstance() {
        return instance;
    }

    private IMMessageManager() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void onRelease() {

    }

    /**
     * With these constants, a message of display type 19 waits 3000*10*8 = 240000 ms for its ack,
     * and any other message waits 3000*2 = 6000 ms.
     */
    private long getTimeout(BaseMessageModel message) {
        if (message.getDisplayType() == 19) {
            return longTimeout;
        }
        return defaultTimeout;
    }

    public void addMessageReceiveListener(OnMessageReceiveListener listener) {
        ListenerUtils.registerListener(listeners, listener);
    }

    /**
     * 新消息到来
     */
    public void notifyMessageReceived(BaseMessageModel message) {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<OnMessageReceiveListener> slot = listeners.get(i);
                OnMessageReceiveListener target = slot == null ? null : slot.get();
                if (target == null) continue;
                // Listeners run on the caller's thread while the list lock is held.
                target.onMessageReceived(message);
            }
        }
    }

    /**
     * 服务端发送ack
     */
    public void sendMessageAck(BaseMessageModel message) {
        int sessionId = message.getToId();
        // For msgType 1 the ack's session is the sender, otherwise it is the recipient; for
        // example, a type-1 message from 42 to 7 is acked with session 42.
        if (message.getMsgType() == 1) {
            sessionId = message.getFromId();
        }
        IMMessage.IMMsgDataAck dataAck = IMMessage.IMMsgDataAck.newBuilder()
                .setMsgId(message.getMsgId())
                .setSessionId(sessionId)
                .setUserId(IMLoginManager.getInstance().getLoginId())
                .setSessionType(MessageHelper.toProtoSessionType(MessageHelper.getSessionType(message.getMsgType())))
                .setCreateTime(message.getCreated())
                .setResultCode(IMBaseDefine.ServerRespState.RESP_OK.getNumber())
                .setFromUserId(message.getFromId()).build();
        // Sent without a PacketListener, so no response or timeout is tracked for the ack.
        IMSocketManager.getInstance().sendRequest(dataAck, 3, 770);
    }

    /**
     * 客户端发送消息
     *
     * @param message
     * @param listener
     */
    public void sendMessage(final BaseMessageModel message, final MessageDeliveryListener listener) {
        // The invalid-id path sets status 2 only when a listener is present; with a null listener
        // the message is left unchanged and nothing is sent.
        if (!SequenceNumberMaker.getInstance().isValidMsgId(message.getMsgId())) {
            if (null != listener) {
                message.setStatus(2);
                listener.onMessageFailed(message, -2, "Invalid message Id");
            }

            return;
        }
        // The outgoing packet carries msgId 0; on success, the id returned in the ack replaces the
        // local one.
        IMMessage.IMMsgData dataMessage = IMMessage.IMMsgData.newBuilder()
                .setFromUserId(message.getFromId())
                .setToSessionId(message.getToId())
                .setMsgId(0)
                .setCreateTime(message.getCreated())
                .setMsgType(message.getMsgType())
                .setMsgData(ByteString.copyFrom(message.getSendContent()))
                .setResultCode(IMBaseDefine.ServerRespState.RESP_OK.getNumber()).build();
        // The packet is built before the connection check; when the socket is not connected, the
        // socket manager is told the server is disconnected and the message fails with code -4 and
        // status 2.
        if (!IMSocketManager.getInstance().isConnected()) {
            IMSocketManager.getInstance().notifyMsgServerDisconnected();
            message.setStatus(2);
            if (listener != null) {
                listener.onMessageFailed(message, -4, "Server is down");
            }
            return;
        }
        IMSocketManager.getInstance().sendRequest(dataMessage, 3, 769, new PacketListener(getTimeout(message)) {

            @Override
            public void onSuccess(Object response) {
                try {
                    // The response is cast to a CodedInputStream holding the ack body; a parse
                    // error lands in the IOException branch with code -1.
                    IMMessage.IMMsgDataAck dataAck = IMMessage.IMMsgDataAck.parseFrom((CodedInputStream) response);
                    // An ack whose msgId is 0 or negative counts as rejected, and its result code
                    // is passed to the listener.
                    if (dataAck.getMsgId() <= 0) {
                        message.setStatus(2);
                        if (listener != null) {
                            listener.onMessageFailed(message, dataAck.getResultCode(), "Message Ack error!");
                        }
                    } else {
                        message.setStatus(3);
                        message.setMsgId(dataAck.getMsgId());
                        if (null != listener) {
                            listener.onMessageSent(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    message.setStatus(2);
                    if (listener != null) {
                        listener.onMessageFailed(message, -1, "Message Ack error!");
                    }
                }
            }

            @Override
            public void onFailure() {
                message.setStatus(2);
                if (listener != null) {
                    listener.onMessageFailed(message, -1, "error unknown!");
                }
            }

            @Override
            public void onTimeout() {
                message.setStatus(2);
                if (listener != null) {
                    listener.onMessageFailed(message, -3, "error send timeout!");
                }
            }
        });
    }

    /**
     * 处理服务器回包消息
     *
     * @param dataMessage
     */
    public void handleIncomingMessage(IMMessage.IMMsgData dataMessage) {
        if (null != dataMessage) {
            BaseMessageModel incomingMsg = MessageHelper.parseMessage(dataMessage);

            // The key is built from the peer id that MessageHelper.getPeerId derives using the
            // logged-in user's id.
            incomingMsg.setSessionKey(MessageHelper.getSessionKey(incomingMsg,
                    MessageHelper.getPeerId(incomingMsg, IMLoginManager.getInstance().getLoginId())));

            incomingMsg.setStatus(3);
            // The ack goes out before listeners run, so an exception thrown by a listener cannot
            // prevent it.
            sendMessageAck(incomingMsg);
            notifyMessageReceived(incomingMsg);
        }
    }
}
