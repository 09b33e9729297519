/*
 * Wraps one ImWsChannel for a live room's chat and relays its events to a PlayChannelListener,
 * mostly passing payloads through unchanged. The two constructors differ only in how they derive
 * the credential string and the numeric room id given to the socket. connect(), sendMessage() and
 * disconnect() call straight through to that socket.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.Context;

import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotifyByTeacher;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.launch.TokenLaunchParam;
import com.melsanor.melsanor_live_sdk.websocket.ImWsChannel;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

/**
 * The chat (IM) channel of a live session, on the IM websocket (ImWsChannel).
 */
public class PlayChannel implements ImWsChannel.WsListener {

    public interface PlayChannelListener {
        void onImStateChanged(WebSocketClient.State imWsState);

        void onSendMsgSuccess(ImLiveSendMsgRes.DataBean resData);

        void onSendMsgFailed(int errcode, ImLiveSendMsgRes.DataBean resData);

        void onAnnouncement(ImLiveAnnouncement.DataBean resData);

        void onImLoginSuccess(ImLiveLoginRes.DataBean loginResData);

        void onImLoginFailed(int errcode, String message);

        void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

        void onChatRoomDissolve();

        void onUserBatchOffline(int number);

        void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data);

        void onKickOutNotify(ImLiveKickOutNotify.DataBean data);

        void onKickOutByTeacherNotify(ImLiveKickOutNotifyByTeacher.DataBean data);

        void onForbidStatusNotify(ImLiveForbidStatus.DataBean forbidData, boolean isForbidTa);
    }

    private final PlayChannelListener listener;
    /**
     * Built once in the constructor; connect, send and disconnect all act on this same instance.
     */
    private final ImWsChannel imChannel;

    public PlayChannel(PlayChannelListener listener, Context context, String url, long timeout, String liveId, long imUserId) {
        this.listener = listener;
        // The IM user id becomes the credential string, and the live id is parsed to an int. For
        // example, "12345" gives 12345, while "abc" or null gives 0.
        this.imChannel = new ImWsChannel(this, context, url, timeout, String.valueOf(imUserId), parseId(liveId));
    }

    public PlayChannel(PlayChannelListener listener, Context context, String url, long timeout, AuthResult result) {
        this.listener = listener;
        // If the AuthResult is neither known type, the socket gets a null credential and room id
        // 0.
        String token = null;
        int liveId = 0;
        if (result instanceof TokenLaunchParam) {
            token = ((TokenLaunchParam) result).getToken();
        } else if (result instanceof ThirdPartyInitParam) {
            // Third-party launches use the user id as the credential and the live id narrowed from
            // long to int; token launches keep room id 0.
            token = ((ThirdPartyInitParam) result).getUserId();
            liveId = (int) ((ThirdPartyInitParam) result).getLiveId();
        }
        this.imChannel = new ImWsChannel(this, context, url, timeout, token, liveId);
    }

    /**
     * Any parse failure yields 0 instead of throwing; this covers null, text that isn't a number,
     * and values outside int range.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public void connect() {
        imChannel.connect();
    }

    public void disconnect() {
        imChannel.release();
    }

    public void sendMessage(String content) {
        // Sends through the socket; a success reply arrives later through onSendMsgSuccess.
        imChannel.sendMsg(content);
    }

    @Override
    public void onImStateChanged(WebSocketClient.State state) {
        listener.onImStateChanged(state);
    }

    @Override
    public void onImLoginSuccess(ImLiveLoginRes.DataBean data) {
        listener.onImLoginSuccess(data);
    }

    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data) {
        listener.onSendMsgSuccess(data);
    }

    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data) {
        listener.onReceiveMsgNotify(data);
    }

    @Override
    public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data) {
        listener.onUserInOutNotify(data);
    }

    @Override
    public void onForbidStatusNotify(ImLiveForbidStatus.DataBean forbidStatus) {
        // The extra flag is true for any non-zero status and false only for 0.
        listener.onForbidStatusNotify(forbidStatus, forbidStatus.getStatus() != 0);
    }

    @Override
    public void onImKickOutNotify(ImLiveKickOutNotify.DataBean kickOut) {
        listener.onKickOutNotify(kickOut);
    }

    @Override
    public void onChatRoomDissolve() {
        listener.onChatRoomDissolve();
    }

    @Override
    public void onUserBatchOffline(int number) {
        listener.onUserBatchOffline(number);
    }
}
