/*
 * Runs the chat-room side of a live session over a websocket. Requests are serialized to JSON and
 * sent on the executor, and each incoming frame is parsed once to read its cmd code, then again
 * into the response type for that code. A successful login starts the heartbeat, and heartbeat
 * acks go back to the heartbeat center. Other notifications are filtered, several of them by live
 * id or token, and forwarded to the WsListener. Kick-out and room-dissolve notifications turn
 * reconnection off, and release queues a logout before the base class release runs.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveUserBatchOffline;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveChatRoomDissolveNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveHeartbeatReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveHeartbeatRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;

public class ImWsChannel extends WebSocketChannel<ImLiveBaseRequest> {

    private String TAG = ImWsChannel.class.getSimpleName();
    private int mLiveId;
    private final WsListener listener;
    private final String mToken;
    /**
     * Set when this user is kicked out or the room is dissolved and never reset, so
     * shouldReConnect stays false for the rest of this channel's life.
     */
    private boolean noNeedReConnect;

    /**
     * heartbeatInterval goes to the base class; token and liveId are copied into every login,
     * logout, heartbeat and chat request this channel builds.
     */
    public ImWsChannel(WsListener listener, Context context, String baseUrl, long heartbeatInterval,
                       String token, int liveId) {
        super(context, baseUrl, heartbeatInterval);
        this.listener = listener;
        mToken = token;
        mLiveId = liveId;
    }

    @Override
    public void release() {
        // The logout is queued before the base release runs, because sendPacket drops any packet
        // once the channel reports no connection or no working thread.
        logoutWebSocket();
        super.release();
    }

    @Override
    void sendPacket(final ImLiveBaseRequest packet) {
        // Packets are dropped rather than buffered while disconnected, and the caller gets no
        // failure signal.
        if (isThreadNotWork() || !isConnected()) {
            return;
        }
        // JSON encoding and the send run on the executor, not the caller's thread; wsClient is
        // checked when the task runs, not when it is submitted.
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String msgJson = JsonParser.toJson(packet);
                if (wsClient != null) {
                    wsClient.sendPacket(msgJson);
                }
            }
        });
    }

    @Override
    void loginWebSocket() {
        ImLiveLoginReq.DataBean dataBean = new ImLiveLoginReq.DataBean();
        dataBean.setLiveId(mLiveId);
        dataBean.setUserToken(mToken);
        // Login and logout share one request class and differ only in command code: 2 logs in and
        // 3 logs out. The login reply comes back as cmd 2.
        sendPacket(new ImLiveLoginReq(2, dataBean));
    }

    /**
     * logout websocket.
     */
    void logoutWebSocket() {
        ImLiveLoginReq.DataBean dataBean = new ImLiveLoginReq.DataBean();
        dataBean.setLiveId(mLiveId);
        dataBean.setUserToken(mToken);
        sendPacket(new ImLiveLoginReq(3, dataBean));
    }

    @Override
    void sendHeartbeatPacket() {
        // Command 1 pairs with the cmd 1 reply that handleData routes to onHeartbeatAck.
        sendPacket(new ImLiveHeartbeatReq(1,
                new ImLiveHeartbeatReq.DataBean(mToken, mLiveId)));
    }

    public void sendMsg(String msg) {
        ImLiveSendMsgReq.DataBean dataBean = new ImLiveSendMsgReq.DataBean();
        dataBean.setLiveId(mLiveId);
        dataBean.setMsgData(msg);
        // The message type is fixed at 1, and command 4 pairs with the cmd 4 reply handled by
        // onSendMsgSuccess.
        dataBean.setMsgType(1);
        dataBean.setUserToken(mToken);
        sendPacket(new ImLiveSendMsgReq(4, dataBean));
    }

    @Override
    void handleData(String text) {
        // Any parse failure or exception thrown inside a handler is logged here and not rethrown
        // to the caller.
        try {
            ImLiveBaseResponse emmetResponse = JsonParser.parseJsonObject(text,
                    ImLiveBaseResponse.class);
            int cmd = emmetResponse.getCmd();

            // Codes 3, 6 and 7, and any unknown code, fall to default and are ignored.
            switch (cmd) {
                case 1: // heart beat.
                    onHeartbeatAck(text);
                    break;
                case 2: // login.
                    onLoginResponse(text);
                    break;
                case 4: // send msg.
                    onSendMsgSuccess(text);
                    break;
                case 5: // receive msg.
                    onReceiveMsgNotify(text);
                    break;
                case 8: // forbid msg.
                    onForbidStatusNotify(text);
                    break;
                case 9: // kick off.
                    onKickOutNotify(text);
                    break;
                case 10: // user in or out.
                    onUserInOut(text);
                    break;
                case 11: // chat room dissolve.
                    onChatRoomDissolve(text);
                    break;
                case 12: // user batch offline.
                    onUserBatchOffline(text);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void onForbidStatusNotify(String text) {
        ImLiveForbidStatus imLiveForbidStatus = JsonParser.parseJsonObject(text, ImLiveForbidStatus.class);
        ImLiveForbidStatus.DataBean forbidStatusNty = imLiveForbidStatus.getData();
        if (listener != null && forbidStatusNty != null) {
            listener.onForbidStatusNotify(forbidStatusNty);
        }
    }

    private void onLoginResponse(String text) {
        ImLiveLoginRes loginRes = JsonParser.parseJsonObject(text, ImLiveLoginRes.class);
        // Only result 0 counts as success; any other result neither notifies the listener nor
        // starts the heartbeat.
        if (loginRes.getResult() == 0) {
            ImLiveLoginRes.DataBean data = loginRes.getData();
            if (data != null) {
                if(!TextUtils.isEmpty(data.getPortrait())){
                    // A non-empty relative avatar path is made absolute by prepending a fixed
                    // static-content host; an empty portrait is left unchanged.
                    data.setPortrait("http://static.cdn.example" + data.getPortrait());
                }
                //消息记录前缀
                if(data.getMessageData() != null && data.getMessageData().size() != 0){
                    for(ImLiveLoginRes.DataBean.MessageDataBean msg : data.getMessageData()){
                        if(!TextUtils.isEmpty(msg.getPortrait())){
                            msg.setPortrait("http://static.cdn.example" + msg.getPortrait());
                        }
                    }
                }
                listener.onImLoginSuccess(data);
            }
            // The heartbeat starts on every successful login, even when the response carries no
            // data.
            heartbeatCenter.startHeartbeat();
        }
    }

    private void onHeartbeatAck(String text) {
        ImLiveHeartbeatRes heartbeatRes = JsonParser.parseJsonObject(text, ImLiveHeartbeatRes.class);
        // Only result 0 is passed on as an ack; any other result is not reported to the heartbeat
        // center.
        if (heartbeatRes.getResult() == 0) {
            heartbeatCenter.onHeartbeatPacketAck();
        }
    }

    private void onSendMsgSuccess(String text) {
        ImLiveSendMsgRes imLiveSendMsgRes = JsonParser.parseJsonObject(text, ImLiveSendMsgRes.class);
        if (null != imLiveSendMsgRes && imLiveSendMsgRes.getResult() == 0) {
            listener.onSendMsgSuccess(imLiveSendMsgRes.getData());
        }
    }

    private void onReceiveMsgNotify(String text) {
        ImLiveReceiveMsgNotify msgNotify = JsonParser.parseJsonObject(text, ImLiveReceiveMsgNotify.class);
        if (null != msgNotify) {
            ImLiveReceiveMsgNotify.DataBean msgNotifyData = msgNotify.getData();
            if (listener != null && msgNotifyData != null) {
                if(!TextUtils.isEmpty(msgNotifyData.getPortrait())){
                    msgNotifyData.setPortrait("http://static.cdn.example" + msgNotifyData.getPortrait());
                }
                listener.onReceiveMsgNotify(msgNotifyData);
            }
        }
    }

    private void onChatRoomDissolve(String text) {
        ImLiveChatRoomDissolveNotify chatDissolveNotify = JsonParser.parseJsonObject(text, ImLiveChatRoomDissolveNotify.class);
        // A dissolve for a different live id is ignored. A matching one disables reconnection
        // before the listener is told.
        if (listener != null && chatDissolveNotify.getData().getLiveId() == mLiveId) {
            noNeedReConnect = true;
            listener.onChatRoomDissolve();
        }
    }

    private void onUserBatchOffline(String text) {
        ImLiveUserBatchOffline imLiveUserBatchOffline = JsonParser.parseJsonObject(text, ImLiveUserBatchOffline.class);
        ImLiveUserBatchOffline.DataBean batchOfflineData = imLiveUserBatchOffline.getData();
        // Offline batches for other live ids are skipped, and only the user count is forwarded.
        if (listener != null && batchOfflineData != null && batchOfflineData.getLiveId() == mLiveId) {
            listener.onUserBatchOffline(batchOfflineData.getNumber());
        }
    }

    private void onUserInOut(String text) {
        ImLiveUserInOutNotify imLiveUserInOutNotify = JsonParser.parseJsonObject(text, ImLiveUserInOutNotify.class);
        ImLiveUserInOutNotify.DataBean userInOutNotyfy = imLiveUserInOutNotify.getData();
        if (listener != null && userInOutNotyfy != null) {
            listener.onUserInOutNotify(userInOutNotyfy);
        }
    }

    private void onKickOutNotify(String text) {
        ImLiveKickOutNotify imLiveKickOutNotify = JsonParser.parseJsonObject(text, ImLiveKickOutNotify.class);
        ImLiveKickOutNotify.DataBean kickoutNty = imLiveKickOutNotify.getData();
        // Acts only when both the live id and this channel's own token match, so kick-outs aimed
        // at other users in the same room are ignored. The listener is told before reconnection is
        // disabled.
        if (listener != null && kickoutNty != null && kickoutNty.getLiveId() == mLiveId && mToken.equals(kickoutNty.getUserToken())) {
            listener.onImKickOutNotify(kickoutNty);
            noNeedReConnect = true;
        }
    }

    @Override
    public boolean shouldReConnect() {
        // Reconnecting needs both the base class condition and the absence of any kick-out or
        // dissolve seen so far.
        return super.shouldReConnect() && !noNeedReConnect;
    }

    @Override
    void onStateChanged(WebSocketClient.State newState) {
        // Every state change is forwarded unfiltered.
        listener.onImStateChanged(newState);
    }

    public interface WsListener {

        void onImStateChanged(WebSocketClient.State newWsState);

        void onImLoginSuccess(ImLiveLoginRes.DataBean data);

        void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data);

        void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

        void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data);

        void onForbidStatusNotify(ImLiveForbidStatus.DataBean forbidStatus);

        void onImKickOutNotify(ImLiveKickOutNotify.DataBean kickOut);

        void onChatRoomDissolve();

        void onUserBatchOffline(int number);
    }
}
