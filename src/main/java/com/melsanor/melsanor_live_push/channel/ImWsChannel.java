/*
 * Runs the chat WebSocket for one live room on top of WebSocketChannel, overriding its login,
 * heartbeat, send and receive hooks. Outgoing requests are serialised to JSON on the shared
 * executor; incoming packets are parsed once to read their cmd number and then again into the
 * matching packet type before a WsListener callback is made. Login sends the plain user token; a
 * successful reply supplies an encrypted token that later heartbeat, message and logout requests
 * carry, and starts the heartbeat. A failed login, a room dissolve for this room, or either
 * kick-out sets a flag that makes shouldReConnect return false.
 */
package com.melsanor.melsanor_live_push.channel;

import android.content.Context;

import com.melsanor.melsanor_live_push.utils.JsonParser;
import com.melsanor.melsanor_live_push.utils.LogUtil;
import com.melsanor.melsanor_live_push.utils.ZenvetiaLiveUtil;
import com.melsanor.melsanor_live_push.websocket.WebSocketClient;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveChatRoomDissolveNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveHeartbeatReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveHeartbeatRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotifyByTeacher;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLogOutReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgReq;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveUserBatchOffline;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;

public class ImWsChannel extends WebSocketChannel<ImLiveBaseRequest> {
    private String TAG = ImWsChannel.class.getSimpleName();
    private final WsListener listener;
    private String mUserToken;
    /**
     * Both sent in every request and compared against the room id in dissolve, batch-offline and
     * repeat-login notices; 0 when the first constructor is used.
     */
    private long mLiveId;
    /**
     * Null until a login reply with result 0 and a data object arrives, so heartbeat, message and
     * logout requests sent earlier carry a null token.
     */
    private String mEncryptedToken;
    /**
     * Once set to true nothing in this class clears it, so reconnection stays off for the rest of
     * this object's life.
     */
    private boolean noNeedReConnect; //false时表示需要重连

    /**
     * Leaves mUserToken null and mLiveId 0, and nothing in this class assigns them later, so the
     * login request carries those values.
     */
    public ImWsChannel(WsListener listener, Context context, String url, long heartbeatInterval) {
        super(context, heartbeatInterval);
        this.setHost(url);
        this.listener = listener;
    }

    public ImWsChannel(WsListener listener, Context context, String url, long heartbeatInterval, String token, long liveId) {
        super(context, heartbeatInterval);
        this.setHost(url);
        this.listener = listener;
        this.mUserToken = token;
        this.mLiveId = liveId;
    }

    @Override
    public void release() {
        // The logout request is submitted before the base class releases the channel; reversing
        // the order would hand it to a channel that is already being torn down.
        logoutWebSocket();
        super.release();

    }

    @Override
    void sendPacket(final ImLiveBaseRequest packet) {
        // Both checks run on the calling thread at submit time; if either fails the packet is
        // dropped with no callback.
        if (isThreadNotWork()) {
            return;
        }
        if (!isConnected()) {
            return;
        }
        try {
            // Serialisation and the socket write happen on the executor, off the caller's thread;
            // a failure to submit is only logged and the packet is lost.
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String json = JsonParser.toJson(packet);
                    if (wsClient != null) {
                        wsClient.sendPacket(json);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.eTag(TAG, e.getMessage());
        }
    }

    @Override
    void loginWebSocket() {
        //用户端请求参数
        //直播间id
        //用户真实token
        ImLiveLoginReq.DataBean data = new ImLiveLoginReq.DataBean();
        data.setLiveId(mLiveId);
        data.setUserToken(mUserToken);
        // Request cmd 2; the server's reply carries the same cmd and is routed to onLoginResponse.
        ImLiveLoginReq req = new ImLiveLoginReq(2, data);
        sendPacket(req);
    }

    private void logoutWebSocket() {
        //直播间id
        //加密token
        ImLiveLogOutReq.DataBean data = new ImLiveLogOutReq.DataBean();
        data.setLiveId(mLiveId);
        data.setUserToken(mEncryptedToken);
        // Cmd 3 carries the encrypted token, not the plain one used at login.
        ImLiveLogOutReq req = new ImLiveLogOutReq(3, data);
        sendPacket(req);
    }

    @Override
    public void sendHeartbeatPacket() {
        //直播间id
        //加密token
        ImLiveHeartbeatReq.DataBean data = new ImLiveHeartbeatReq.DataBean(mEncryptedToken, mLiveId);
        // Cmd 1; a reply with cmd 1 reaches onHeartbeatAck.
        ImLiveHeartbeatReq req = new ImLiveHeartbeatReq(1, data);
        sendPacket(req);
    }

    public void sendMsg(String msg) {
        ImLiveSendMsgReq.DataBean data = new ImLiveSendMsgReq.DataBean();
        data.setLiveId(mLiveId);
        data.setMsgData(msg);
        // Message type is always 1 and the request is cmd 4, whose reply goes to onSendMsgSuccess.
        data.setMsgType(1);
        data.setUserToken(mEncryptedToken);
        ImLiveSendMsgReq req = new ImLiveSendMsgReq(4, data);
        sendPacket(req);
    }

    @Override
    void handleData(String json) {
        try {
            // The base parse only reads cmd; each handler parses the same JSON again into its own
            // type. Any parse or handler exception stops here and is logged. For example
            // {"cmd":10,...} goes to onUserInOut.
            ImLiveBaseResponse baseResponse = JsonParser.parseJsonObject(json, ImLiveBaseResponse.class);
            // 按命令号分发
            switch (baseResponse.getCmd()) {
                case 1:
                    onHeartbeatAck(json);
                    break;
                case 2:
                    onLoginResponse(json);
                    break;
                case 4:
                    onSendMsgSuccess(json);
                    break;
                case 5:
                    onReceiveMsgNotify(json);
                    break;
                // Cmds 8 and 14 share one handler and differ only in the isAll flag passed on,
                // true for 8 and false for 14.
                case 8:
                    onForbidStatusNotify(json, true);
                    break;
                case 9:
                    onKickOutNotifyByRepeatLogin(json);
                    break;
                case 10:
                    onUserInOut(json);
                    break;
                case 11:
                    onChatRoomDissolve(json);
                    break;
                case 12:
                    onUserBatchOffline(json);
                    break;
                case 14:
                    onForbidStatusNotify(json, false);
                    break;
                case 19:
                    onKickOutNotifyByTeacher(json);
                    break;
                // Unlisted cmds, including 3 for logout, are ignored.
                default:
                    break;
            }
        } catch (Exception ex) {
            LogUtil.eTag(TAG, ex);
        }
    }

    private void onForbidStatusNotify(String json, boolean isAll) {
        ImLiveForbidStatus forbidStatus = JsonParser.parseJsonObject(json, ImLiveForbidStatus.class);
        ImLiveForbidStatus.DataBean dataBean = forbidStatus.getData();
        if (listener != null && dataBean != null) {
            listener.onForbidStatusNotify(dataBean, isAll);
        }
    }

    private void onLoginResponse(String json) {
        ImLiveLoginRes imLoginRes = JsonParser.parseJsonObject(json, ImLiveLoginRes.class);
        int result = imLoginRes.getResult();
        if (result == 0) {
            ImLiveLoginRes.DataBean dataBean = imLoginRes.getData();
            if (dataBean != null) {
                handleLoginPortrait(dataBean);
                // The token is stored before the listener hears of success, so a listener that
                // sends a message at once already gets the encrypted token.
                mEncryptedToken = dataBean.getUserToken();
                listener.onImLoginSuccess(dataBean);
            }
            // Heartbeats start on result 0 even when the data object is null, in which case the
            // encrypted token stays null.
            heartbeatCenter.startHeartbeat();
        } else {
            // Reconnection stops for any nonzero result, but only codes 2, 3, 15 and 16 reach the
            // listener; for example result 7 stops reconnecting with no callback at all.
            noNeedReConnect = true;  //登录失败后不再重连
            if (result == 2) {
                listener.onImLoginFailed(result, "参数错误");
            } else if (result == 3) {
                listener.onImLoginFailed(result, "直播间不存在");
            } else if (result == 15) {
                listener.onImLoginFailed(result, "签名错误");
            } else if (result == 16) {
                listener.onImLoginFailed(result, "partnerId不存在");
            }
        }
    }

    /**
     * Rewrites the user's portrait and each history message's portrait in place via
     * concatPortraitUrl before the listener sees them; a null or empty message list skips only the
     * loop.
     */
    private void handleLoginPortrait(ImLiveLoginRes.DataBean dataBean) {
        dataBean.setPortrait(ZenvetiaLiveUtil.concatPortraitUrl(dataBean.getPortrait()));
        if (dataBean.getMessageData() == null || dataBean.getMessageData().size() == 0) {
            return;
        }
        for (ImLiveLoginRes.DataBean.MessageDataBean messageDataBean : dataBean.getMessageData()) {
            messageDataBean.setPortrait(ZenvetiaLiveUtil.concatPortraitUrl(messageDataBean.getPortrait()));
        }
    }

    //心跳回复包
    private void onHeartbeatAck(String json) {
        ImLiveHeartbeatRes heartbeatRes = JsonParser.parseJsonObject(json, ImLiveHeartbeatRes.class);
        // Only result 0 counts as an acknowledgement; any other result leaves the heartbeat
        // unacknowledged.
        if (heartbeatRes.getResult() == 0) {
            heartbeatCenter.onHeartbeatPacketAck();
        }
    }

    //发送消息响应
    private void onSendMsgSuccess(String json) {
        ImLiveSendMsgRes sendMsgRes = JsonParser.parseJsonObject(json, ImLiveSendMsgRes.class);
        if (listener != null && sendMsgRes != null) {
            ImLiveSendMsgRes.DataBean dataBean = sendMsgRes.getData();
            // Result 0 with no data object takes the failure path, so the listener gets
            // onSendMsgFailed(0, null).
            if (sendMsgRes.getResult() == 0 && dataBean != null) {
                // Portraits are rewritten only on success; the failure callback gets the data as
                // parsed.
                dataBean.setPortrait(ZenvetiaLiveUtil.concatPortraitUrl(dataBean.getPortrait()));
                listener.onSendMsgSuccess(dataBean);
            } else {
                listener.onSendMsgFailed(sendMsgRes.getResult(), dataBean);
            }
        }

    }

    //收到消息通知包
    private void onReceiveMsgNotify(String json) {
        ImLiveReceiveMsgNotify msgNotify = JsonParser.parseJsonObject(json, ImLiveReceiveMsgNotify.class);
        if (msgNotify == null) {
            return;
        }
        ImLiveReceiveMsgNotify.DataBean dataBean = msgNotify.getData();
        if (listener != null && dataBean != null) {
            dataBean.setPortrait(ZenvetiaLiveUtil.concatPortraitUrl(dataBean.getPortrait()));
            listener.onReceiveMsgNotify(dataBean);
        }
    }

    //房间解散通知
    private void onChatRoomDissolve(String json) {
        ImLiveChatRoomDissolveNotify chatRoomDissolveRes = JsonParser.parseJsonObject(json, ImLiveChatRoomDissolveNotify.class);
        //只关注当前房间的信息
        if (listener != null && (chatRoomDissolveRes.getData().getLiveId() == mLiveId)) {
            noNeedReConnect = true; //直播结束不需要再进行重连
            listener.onChatRoomDissolve();
        }
    }

    //批量用户下线通知
    private void onUserBatchOffline(String json) {
        ImLiveUserBatchOffline userBatchOffline = JsonParser.parseJsonObject(json, ImLiveUserBatchOffline.class);
        ImLiveUserBatchOffline.DataBean dataBean = userBatchOffline.getData();
        // Filtered by room like the dissolve notice, whereas onUserInOut below forwards every
        // notice.
        if (listener != null && dataBean != null && dataBean.getLiveId() == mLiveId) {
            listener.onUserBatchOffline(dataBean.getNumber());
        }
    }

    //用户进出聊天室
    private void onUserInOut(String json) {
        ImLiveUserInOutNotify userInOutNotify = JsonParser.parseJsonObject(json, ImLiveUserInOutNotify.class);
        ImLiveUserInOutNotify.DataBean dataBean = userInOutNotify.getData();
        if (listener != null && dataBean != null) {
            listener.onUserInOutNotify(dataBean);
        }
    }

    //重复登录
    private void onKickOutNotifyByRepeatLogin(String json) {
        ImLiveKickOutNotify imLiveKickOutNotify = JsonParser.parseJsonObject(json, ImLiveKickOutNotify.class);
        ImLiveKickOutNotify.DataBean dataBean = imLiveKickOutNotify.getData();
        // Only a repeat-login kick for this room counts; the teacher kick below has no room
        // filter.
        if (listener != null && (dataBean != null) && (dataBean.getLiveId() == mLiveId)) {
            // The listener is notified before the flag is set, so it still sees reconnection
            // enabled during the callback.
            listener.onImKickOutNotifyByRepeatLogin(dataBean);
            noNeedReConnect = true;
        }
    }

    //被老师踢出房间
    private void onKickOutNotifyByTeacher(String json) {
        ImLiveKickOutNotifyByTeacher imKickOutNotifyByTeacher = JsonParser.parseJsonObject(json, ImLiveKickOutNotifyByTeacher.class);
        ImLiveKickOutNotifyByTeacher.DataBean dataBean = imKickOutNotifyByTeacher.getData();
        if (listener != null && (dataBean != null)) {
            listener.onImKickOutNotifyByTeacher(dataBean);
            noNeedReConnect = true;
        }
    }

    @Override
    public boolean shouldReConnect() {
        // Reconnects only when the base class allows it and no terminal event has set the flag.
        return super.shouldReConnect() && !noNeedReConnect;
    }

    @Override
    void onStateChanged(WebSocketClient.State state) {
        // Every state change is forwarded with no null check, so this channel needs a non-null
        // listener.
        listener.onImStateChanged(state);
    }

    public interface WsListener {
        /*********IM********/
        void onImStateChanged(WebSocketClient.State state);

        void onImLoginSuccess(ImLiveLoginRes.DataBean dataBean);

        void onImLoginFailed(int code, String errorMsg);

        void onForbidStatusNotify(ImLiveForbidStatus.DataBean dataBean, boolean isAll);

        void onUserInOutNotify(ImLiveUserInOutNotify.DataBean dataBean);

        void onUserBatchOffline(int number);

        void onChatRoomDissolve();

        void onImKickOutNotifyByRepeatLogin(ImLiveKickOutNotify.DataBean dataBean);

        void onImKickOutNotifyByTeacher(ImLiveKickOutNotifyByTeacher.DataBean data);

        void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean dataBean);

        void onSendMsgSuccess(ImLiveSendMsgRes.DataBean dataBean);

        void onSendMsgFailed(int code, ImLiveSendMsgRes.DataBean dataBean);

    }

}
