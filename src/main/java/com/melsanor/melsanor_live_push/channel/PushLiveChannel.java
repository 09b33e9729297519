/*
 * Runs the push-side room WebSocket on top of WebSocketChannel. Every request is wrapped in a
 * ClientMsgBody whose body is itself a JSON string, and every incoming body is routed by its eType
 * to a WSListener callback. Login sends the token and numeric room id; a reply with iCode 0 starts
 * the heartbeat, and heartbeat replies also carry the audience count. A failed login, an
 * end-of-live event or any error event sets a flag that makes shouldReConnect return false; the
 * end event and some errors also disconnect and reset the reconnector.
 */
package com.melsanor.melsanor_live_push.channel;

import android.content.Context;

import com.melsanor.melsanor_live_push.packet.PushLoginReq;
import com.melsanor.melsanor_live_push.packet.PushLoginRes;
import com.melsanor.melsanor_live_push.utils.JsonParser;
import com.melsanor.melsanor_live_push.utils.LogUtil;
import com.melsanor.melsanor_live_push.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.HeartBeat;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;

import java.util.Date;

public class PushLiveChannel extends WebSocketChannel<ClientMsgBody> {
    private final String TAG = PushLiveChannel.class.getSimpleName();
    /**
     * Heartbeat interval handed to the base class, which defines its unit.
     */
    private static final long HEARTBEAT_INTERVAL = 30L;
    private final WSListener listener;
    private final String token;
    private final long roomId;
    private boolean noNeedReConnect; //false时表示需要重连

    public PushLiveChannel(WSListener listener, Context context, String token, String roomId, String url) {
        super(context, HEARTBEAT_INTERVAL);
        this.listener = listener;
        this.token = token;
        // Long.valueOf throws NumberFormatException for a null or non-numeric string, so such a
        // room id fails construction.
        this.roomId = Long.valueOf(roomId);
        setHost(url);
    }

    @Override
    public void sendPacket(final ClientMsgBody packet) {
        if (isThreadNotWork()) {
            return;
        }
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the chat channel, the connection is checked when the task runs, so a
                // packet queued before a drop is discarded then.
                if (!isConnected()) {
                    return;
                }
                String json = JsonParser.toJson(packet);
                wsClient.sendPacket(json);
            }
        });
    }

    @Override
    public void onStateChanged(WebSocketClient.State state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void loginWebSocket() {
        PushLoginReq loginReq = new PushLoginReq(token, roomId);
        // Type 9 carries the serialised login request as a string inside the outer JSON.
        ClientMsgBody clientMsgBody = new ClientMsgBody(9, JsonParser.toJson(loginReq));
        sendPacket(clientMsgBody);
    }

    @Override
    public void sendHeartbeatPacket() {
        // Type 3 heartbeat stamped with the current epoch milliseconds and a user count of 0;
        // replies arrive as event 10005.
        ClientMsgBody clientMsgBody = new ClientMsgBody(3,
                JsonParser.toJson(
                        HeartBeat.builder()
                                .withLTimestamp(new Date().getTime())
                                .withIUserCount(0)
                                .build()
                ));
        sendPacket(clientMsgBody);
    }

    @Override
    public void handleData(String json) {
        ClientMsgBody clientMsgBody = null;
        try {
            clientMsgBody = JsonParser.parseJsonObject(json, ClientMsgBody.class);
        } catch (Exception e) {
            LogUtil.eTag(TAG, e);
        } finally {
            // Runs even when parsing threw, so a malformed frame reaches parseData as null and is
            // logged there.
            parseData(clientMsgBody);
        }
    }

    private void parseData(ClientMsgBody clientMsgBody) {
        if (clientMsgBody == null) {
            LogUtil.eTag(TAG, "clientMsgBody is null");
            return;
        }
        try {
            // The body string is parsed again by the chosen handler; any exception there is logged
            // and the frame dropped.
            dispatchLiveEvent(clientMsgBody.geteType(), clientMsgBody.getBytes());
        } catch (Exception ex) {
            LogUtil.eTag(TAG, ex);
        }
    }

    private void dispatchLiveEvent(int liveEvent, String json) {
        switch (liveEvent) {
            case 10010:
                onError(json);
                break;
            case 10001:
                onLiveLoginReply(json);
                break;
            case 10002:
                onLiveLoginNotify(json);
                break;
            case 10003:
                onBeginLive(json);
                break;
            case 10004:
                onEndLive(json);
                break;
            case 10005:
                onReceiveHeartbeatPacket(json);
                break;
            case 10016:
                onPauseLive(json);
                break;
            case 10017:
                onContinueLive(json);
                break;
            // Unknown event codes are ignored.
            default:
                break;
        }
    }


    private void onLiveLoginReply(String json) {
        PushLoginRes loginRes = JsonParser.parseJsonObject(json, PushLoginRes.class);
        // With a null listener nothing happens here: no heartbeat starts and reconnection stays
        // enabled.
        if (listener != null) {
            if (loginRes.getiCode() == 0) {
                listener.onLoginReply(loginRes);
                heartbeatCenter.startHeartbeat();
            } else {
                noNeedReConnect = true;
                handleLoginError(loginRes);
            }
        }
    }

    /**
     * Codes 2, 40003, 40004, 40007 and 40008 get specific messages and anything else a generic
     * one; 40003 alone passes 2 as the last constructor argument, the rest pass 1.
     */
    private void handleLoginError(PushLoginRes loginRes) {
        if (loginRes.getiCode() == 2) {
            listener.onLiveError(new Error("直播房间未发现", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40003) {
            listener.onLiveError(new Error("直播内部服务错误", loginRes.getiCode(), 2));
        } else if (loginRes.getiCode() == 40004) {
            listener.onLiveError(new Error("直播token过期，请退出重进", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40007) {
            listener.onLiveError(new Error("第三方签名校验错误", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40008) {
            listener.onLiveError(new Error("第三方合作方id不存在", loginRes.getiCode(), 1));
        } else {
            listener.onLiveError(new Error("直播登录失败", loginRes.getiCode(), 1));
        }
    }

    private void onLiveLoginNotify(String json) {
        LoginNotify loginNotify = JsonParser.parseJsonObject(json, LoginNotify.class);
        // Like the begin, end, pause and continue handlers, this calls the listener without a null
        // check.
        listener.onLoginNotify(loginNotify);
    }

    private void onBeginLive(String json) {
        BeginLive beginLive = JsonParser.parseJsonObject(json, BeginLive.class);
        listener.onBeginLive(beginLive);

    }

    private void onEndLive(String json) {
        EndLive endLive = JsonParser.parseJsonObject(json, EndLive.class);
        listener.onEndLive(endLive);

        // The flag is set before disconnecting so shouldReConnect already returns false once the
        // socket closes.
        noNeedReConnect = true;
        disconnect();
        reConnector.reSet();

    }

    private void onPauseLive(String json) {
        PauseLive pauseLive = JsonParser.parseJsonObject(json, PauseLive.class);
        listener.onPauseLive(pauseLive);
    }

    private void onContinueLive(String json) {
        ContinueLive continueLive = JsonParser.parseJsonObject(json, ContinueLive.class);
        listener.onContinueLive(continueLive);
    }

    private void onReceiveHeartbeatPacket(String json) {
        HeartBeat heartBeat = JsonParser.parseJsonObject(json, HeartBeat.class);
        // The heartbeat is acknowledged even with no listener; only the user-count report depends
        // on one.
        heartbeatCenter.onHeartbeatPacketAck();
        if (listener != null) {
            listener.onUserCountChange(heartBeat.getiUserCount());
        }
    }

    private void onError(String json) {
        Error error = JsonParser.parseJsonObject(json, Error.class);
        if (listener != null) {
            //被其他端踢出直播间
            if (error.getiCode() == 10008 || error.getiCode() == 10034) {
                listener.onVideoKickOutNotify(error.getiCode());
            } else {
                listener.onLiveError(error);
            }
        }
        // Every branch sets the flag, so any error event ends reconnection; they differ in
        // cleanup. For example operation 3 also disconnects and resets the reconnector, while
        // operation 2 leaves the socket open.
        if (error.getOperation() == 1) {
            noNeedReConnect = true;
            reConnector.reSet();
        } else if (error.getOperation() == 2) {
            noNeedReConnect = true;
        } else if (error.getOperation() == 3) {
            noNeedReConnect = true;
            disconnect();
            reConnector.reSet();
        } else {
            noNeedReConnect = true;
        }

    }

    @Override
    public boolean shouldReConnect() {
        return super.shouldReConnect() && !noNeedReConnect;
    }

    @Override
    public void release() {
        // Only delegates; unlike the chat channel, no logout packet is sent before release.
        super.release();
    }

    public interface WSListener {

        void onVideoKickOutNotify(int i);

        void onLoginNotify(LoginNotify loginNotify);

        void onLoginReply(PushLoginRes loginRes);

        void onStateChanged(WebSocketClient.State state);

        void onBeginLive(BeginLive beginLive);

        void onEndLive(EndLive endLive);

        void onPauseLive(PauseLive pauseLive);

        void onContinueLive(ContinueLive continueLive);

        void onUserCountChange(int count);

        void onLiveError(Error error);
    }

}
