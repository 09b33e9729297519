/*
 * Runs one classroom session in one of two modes chosen by isLive. Live mode logs in and sends
 * heartbeats over the inherited WebSocket. Playback mode uses OkHttp POSTs to /login, /heartbeat,
 * /getpage and /getincrmsg, and hands each response body to the main thread through mHandler.
 * WebSocket frames and playback batches both go through parseData, which routes each ClientMsgBody
 * by eType. Login, live-state and error packets go to the WSListener. Trace, erase and page
 * packets are queued on the CoursewareSynchronizer as operations 1, 2 and 3. The noNeedReConnect
 * flag and isLive together decide whether shouldReConnect allows a reconnect.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.SimpleImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.HeartBeat;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetIncreamentMsgReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetPage;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetPageRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoBatchRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoHttpHeartbeatReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoHttpHeartbeatRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LiveWsChannel extends WebSocketChannel<ClientMsgBody> {

    /**
     * Used only to log a heartbeat whose timestamp is zero.
     */
    private final String TAG = LiveWsChannel.class.getSimpleName();

    /**
     * Receives every parsed packet. HTTP-driven callbacks arrive on the main thread because their
     * bodies are posted through mHandler first.
     */
    private final WSListener listener;
    private final String token;
    /**
     * Fixed at construction. It decides whether the constructor starts the HTTP login, which
     * heartbeat path is used, and whether reconnecting is ever allowed.
     */
    private final boolean isLive;
    /**
     * Receives drawing and page operations: a Trace as 1, an EraseTrace as 2 and a Page as 3.
     */
    private CoursewareSynchronizer coursewareSynchronizer;

    public interface WSListener {
        void onStateChanged(WebSocketClient.State state);

        void onLoginReply(LoginRes loginRes);

        void onLoginNotify(LoginNotify loginNotify);

        void onBeginLive(BeginLive beginLive);

        void onEndLive(EndLive endLive);

        void onPauseLive(PauseLive pauseLive);

        void onContinueLive(ContinueLive continueLive);

        void onChangeCdnNotify(ChangeCdnNotify changeCdnNotify);

        void onLiveError(Error error);

        void onNetworkChanged(NetworkUtils.NetworkType netType);

        //video
        void onVideoLoginRes(VideoLoginRes videoLoginRes);
        void onVideoKickOutNotify();
        void onVideoError(Error error);
    }

    /**
     * Created only in videoHttpLogin, which the constructor calls only when isLive is false. The
     * heartbeat, getpage and getincrmsg requests use it without a null check, so they need
     * playback mode.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every HTTP result posted here is parsed and delivered on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays zero until a successful playback login stores the room id. It is then sent in every
     * heartbeat, getpage and getincrmsg request.
     */
    private int roomId;
    /**
     * Set true by any failed playback login that carries an error and by error operations 1 and 3.
     * Only operation 2 sets it back to false.
     */
    private boolean noNeedReConnect;

    public LiveWsChannel(final WSListener listener, Context context, String wsUrl, final String token, final boolean isLive) {
        super(context, wsUrl, 30L);
        this.listener = listener;
        this.token = token;
        this.isLive = isLive;
        coursewareSynchronizer = new CoursewareSynchronizer();
        if (!isLive) {
            // In playback mode, login starts as soon as the channel is constructed. The heartbeat
            // only starts once onVideoLoginResponse sees a successful reply.
            videoHttpLogin();
        }
    }

    //点播通过 /login 接口获取 房间信息
    private void videoHttpLogin() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoUrl() + "/login")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(new LoginReq(token))))
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e);
                // A failure whose message is exactly "Socket closed" is logged but not reported.
                // Any other I/O failure gives the listener a video error with operation 1.
                if (!"Socket closed".equals(e.getMessage())) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onVideoError(new Error(mContext.getString(R.string.video_login_error), 0, 1));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string on OkHttp's callback thread, and only the string is
                // passed to the main thread for parsing.
                final String bytes = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoLoginResponse(bytes);
                    }
                });
            }
        });
    }


    //发送ws 消息
    @Override
    void sendPacket(final ClientMsgBody packet) {
        // Packets are dropped, not queued, when the executor is not running or the socket is not
        // connected.
        if (isThreadNotWork()) {
            return;
        }
        if (!isConnected()) {
            return;
        }
        // Serialising and writing the packet run on threadExecutor, so the calling thread never
        // blocks on the socket.
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String msgJson = JsonParser.toJson(packet);
                wsClient.sendPacket(msgJson);
            }
        });
    }

    @Override
    public void onStateChanged(final WebSocketClient.State state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void loginWebSocket() {
        LoginReq loginReq = new LoginReq(token);
        // The login request is serialised to JSON and carried as the string payload of a type 9
        // envelope.
        sendPacket(new ClientMsgBody(9, JsonParser.toJson(loginReq)));
    }

    @Override
    public void sendHeartbeatPacket() {
        // Live mode sends a type 3 WebSocket packet with the current time in milliseconds and a
        // user count of 0. Playback mode POSTs the room id and token to /heartbeat.
        if (isLive) {
            //WS 直播心跳
            sendPacket(new ClientMsgBody(3,
                    JsonParser.toJson(HeartBeat.builder().withLTimestamp(new Date().getTime()).withIUserCount(0).build())));
        } else {
            //HTTP 点播心跳
            Request request = new Request.Builder()
                    .url(LiveNetEnv.getVideoUrl() + "/heartbeat")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(new VideoHttpHeartbeatReq(roomId, token))))
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    VideoHttpHeartbeatRes httpHeartbeatRes = null;
                    try {
                        httpHeartbeatRes = JsonParser.parseJsonObject(response.body().string(), VideoHttpHeartbeatRes.class);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    // The heartbeat is acknowledged only when the reply parses and carries a
                    // non-zero timestamp. Network failures and malformed replies leave it
                    // unacknowledged.
                    if (httpHeartbeatRes != null && httpHeartbeatRes.getHeartBeat() != null && httpHeartbeatRes.getHeartBeat().getlTimestamp() != 0) {
                        heartbeatCenter.onHeartbeatPacketAck();
                    }
                }
            });
        }

    }

    @Override
    public void onNetWorkChanged(Intent intent) {
        super.onNetWorkChanged(intent);
        // The base class handles the change first. The listener is told only when the intent
        // carries a netType extra.
        NetworkUtils.NetworkType netType = (NetworkUtils.NetworkType) intent.getSerializableExtra("netType");
        if (netType != null) {
            listener.onNetworkChanged(netType);
        }
    }

    //通过 /getpage 拿到 page 然后下载图片渲染
    public void getVideoPage(final long startSequence) {
        // Queued operations are cleared before the request goes out. The fetched page then arrives
        // through onPageChangeNotify with isHttpResponse true and becomes a fresh type 3
        // operation.
        if (coursewareSynchronizer != null) {
            coursewareSynchronizer.clear();
        }
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoUrl() + "/getpage")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(new GetPage(startSequence, roomId, token))))
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String bytes = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageChangeNotify(bytes, true);
                    }
                });
            }
        });
    }

    //通过 /getincrmsg 获取 播放信息
    public void getIncrementMsg(long sequence, int interval) {
        // The reply is a batch of envelopes that onVideoBatchRes replays through parseData, so
        // playback messages follow the same path as live WebSocket frames. Failed requests are
        // silently ignored.
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoUrl() + "/getincrmsg")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(new GetIncreamentMsgReq(sequence, interval, roomId, token))))
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String bytes = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoBatchRes(bytes);
                    }
                });
            }
        });
    }

    public CoursewareSynchronizer getCoursewareSynchronizer() {
        return coursewareSynchronizer;
    }

    @Override
    public void handleData(String receivedData) {
        // If the frame does not parse, the resulting failure is caught and logged inside
        // parseData.
        ClientMsgBody clientMsgBody = JsonParser.parseJsonObject(receivedData, ClientMsgBody.class);
        parseData(clientMsgBody);
    }

    /**
     * Routes an envelope by eType and ignores unknown types. Any exception from a handler, such as
     * a bad payload or a null envelope, is logged and swallowed, so one bad message in a playback
     * batch does not stop the rest. For example, eType 10006 parses a Trace and queues it as
     * operation 1.
     */
    private void parseData(ClientMsgBody clientMsgBody) {
        try {
            int eType = clientMsgBody.geteType();
            String bytes = clientMsgBody.getBytes();
            switch (eType) {
                case 10001:
                    onLoginReply(bytes);
                    break;
                case 10002:
                    onLoginNotify(bytes);
                    break;
                case 10003:
                    onBeginLive(bytes);
                    break;
                case 10004:
                    onEndLive(bytes);
                    break;
                case 10005:
                    onReceiveHeartbeatPacket(bytes);
                    break;
                case 10006:
                    onAddTrace(bytes);
                    break;
                case 10007:
                    onRemoveTrace(bytes);
                    break;
                case 10008:
                    onPageChangeNotify(bytes, false);
                    break;
                case 10010:
                    onError(bytes);
                    break;
                case 10015:
                    onChangeCdnNotify(bytes);
                    break;
                case 10016:
                    onPauseLive(bytes);
                    break;
                case 10017:
                    onContinueLive(bytes);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * A code of 0 reports success and starts the heartbeat, but only when a listener is set. Codes
     * 2 and 40004 map to fixed messages with operation 1, and 40003 maps to operation 2. Any other
     * code becomes a generic login failure with operation 1; for example, code 5 gives
     * Error("直播登录失败", 5, 1).
     */
    private void onLoginReply(String bytes) {
        LoginRes loginRes = JsonParser.parseJsonObject(bytes, LoginRes.class);
        if (listener != null) {
            if (loginRes.getiCode() == 0) {
                listener.onLoginReply(loginRes);
                heartbeatCenter.startHeartbeat();
            } else if (loginRes.getiCode() == 2) {
                listener.onLiveError(new Error("直播房间未发现", loginRes.getiCode(), 1));
            } else if (loginRes.getiCode() == 40003) {
                listener.onLiveError(new Error("直播内部服务错误", loginRes.getiCode(), 2));
            } else if (loginRes.getiCode() == 40004) {
                listener.onLiveError(new Error("直播token过期，请退出重进", loginRes.getiCode(), 1));
            } else {
                listener.onLiveError(new Error("直播登录失败", loginRes.getiCode(), 1));
            }
        }
    }

    private void onLoginNotify(String bytes) {
        LoginNotify loginNotify = JsonParser.parseJsonObject(bytes, LoginNotify.class);
        listener.onLoginNotify(loginNotify);
    }

    private void onBeginLive(String bytes) {
        BeginLive beginLive = JsonParser.parseJsonObject(bytes, BeginLive.class);
        listener.onBeginLive(beginLive);
    }

    private void onEndLive(String bytes) {
        EndLive endLive = JsonParser.parseJsonObject(bytes, EndLive.class);
        listener.onEndLive(endLive);
    }

    private void onPauseLive(String bytes) {
        PauseLive pauseLive = JsonParser.parseJsonObject(bytes, PauseLive.class);
        listener.onPauseLive(pauseLive);
    }

    private void onContinueLive(String bytes) {
        ContinueLive continueLive = JsonParser.parseJsonObject(bytes, ContinueLive.class);
        listener.onContinueLive(continueLive);
    }

    private void onChangeCdnNotify(String bytes) {
        ChangeCdnNotify changeCdnNotify = JsonParser.parseJsonObject(bytes, ChangeCdnNotify.class);
        listener.onChangeCdnNotify(changeCdnNotify);
    }

    /**
     * Only a non-zero timestamp counts as an acknowledgement. A zero timestamp is just logged.
     */
    private void onReceiveHeartbeatPacket(String bytes) {
        HeartBeat heartBeat = JsonParser.parseJsonObject(bytes, HeartBeat.class);
        if (heartBeat.getlTimestamp() == 0) {
            Log.i(TAG, "heartbeat error");
        } else {
            heartbeatCenter.onHeartbeatPacketAck();
        }
    }


    private void onAddTrace(String bytes) {
        Trace newTrace = JsonParser.parseJsonObject(bytes, Trace.class);
        coursewareSynchronizer.addOperation(newTrace, 1);
    }

    private void onRemoveTrace(String bytes) {
        EraseTrace eraseTrace = JsonParser.parseJsonObject(bytes, EraseTrace.class);
        coursewareSynchronizer.addOperation(eraseTrace, 2);
    }

    @SuppressLint("CheckResult")
    private void onPageChangeNotify(String bytes, boolean isHttpResponse) {
        Page changedPage = null;
        if (isHttpResponse) {
            try {
                changedPage = JsonParser.parseJsonObject(bytes, GetPageRes.class).getPage();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } else {
            changedPage = JsonParser.parseJsonObject(bytes, Page.class);
        }
        if (changedPage != null) {
            String imgUrl = changedPage.getsUrl();
            //图片地址可能不带 http 前缀,需要补全
            if (!TextUtils.isEmpty(imgUrl)) {
                if (!imgUrl.contains("http")) {
                    imgUrl = "http:" + imgUrl;
                }
                SimpleImageLoader.getInstance().cacheImage(imgUrl, mContext);
            }
            // Pages with an empty URL are still queued, just without caching an image.
            coursewareSynchronizer.addOperation(changedPage, 3);
        }
    }

    /**
     * Success needs both a non-null room info and iCode 0; the room id is then narrowed to int and
     * the heartbeat starts. A failed reply without an err object reports nothing. Every failure
     * that has err disables reconnecting, uses a fixed message when sError is empty, and turns
     * operation 0 into 1. For example, iCode 10024 with an empty message and operation 0 gives
     * Error("直播还未结束", 10024, 1).
     */
    private void onVideoLoginResponse(final String bytes) {
        try {
            VideoLoginRes videoLoginRes = JsonParser.parseJsonObject(bytes, VideoLoginRes.class);
            Error err = videoLoginRes.getErr();
            if (this.listener != null) {
                if (videoLoginRes.getRoomInfo() != null && videoLoginRes.getiCode() == 0) {
                    this.listener.onVideoLoginRes(videoLoginRes);
                    roomId = (int) videoLoginRes.getRoomInfo().getiRoomId();
                    heartbeatCenter.startHeartbeat();
                } else {
                    if (err != null) {
                        int iCode = err.getiCode();
                        int operation = err.getOperation();
                        String errorMsg = err.getsError();
                        switch (iCode) {
                            case 10013:
                                noNeedReConnect = true;
                                listener.onVideoError(new Error(TextUtils.isEmpty(errorMsg) ? "获取回放流地址失败" : errorMsg, iCode, operation != 0 ? operation : 1));
                                break;
                            case 10024:
                                noNeedReConnect = true;
                                listener.onVideoError(new Error(TextUtils.isEmpty(errorMsg) ? "直播还未结束" : errorMsg, iCode, operation != 0 ? operation : 1));
                                break;
                            case 10027:
                                noNeedReConnect = true;
                                listener.onVideoError(new Error(TextUtils.isEmpty(errorMsg) ? "录播视频还未生成" : errorMsg, iCode, operation != 0 ? operation : 1));
                                break;
                            default:
                                noNeedReConnect = true;
                                listener.onVideoError(new Error(mContext.getString(R.string.video_login_error), iCode, operation != 0 ? operation : 1));
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void onVideoBatchRes(final String bytes) {
        try {
            VideoBatchRes videoBatchRes = JsonParser.parseJsonObject(bytes, VideoBatchRes.class);
            List<ClientMsgBody[]> cmbs;
            Map<Long, ClientMsgBody[]> sequenceMap = videoBatchRes.getSequenceMap();
            // A null or empty map yields an empty list, so nothing is dispatched.
            if (sequenceMap == null || sequenceMap.size() == 0) {
                cmbs = new ArrayList<>();
            } else {
                cmbs = new ArrayList<>(sequenceMap.values());
            }
            // Arrays are replayed in the map's value iteration order, and each envelope in an
            // array is replayed in array order.
            for (ClientMsgBody[] cmbArray : cmbs) {
                for (ClientMsgBody cmb : cmbArray) {
                    parseData(cmb);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Error code 10008 is reported as a kick-out, and every other code as a live error.
     */
    private void onError(String bytes) {
        Error error = JsonParser.parseJsonObject(bytes, Error.class);
        if (listener != null) {
            if (error.getiCode() == 10008) {
                listener.onVideoKickOutNotify();
            } else {
                listener.onLiveError(error);
            }
        }
        // The reconnect action runs even when no listener is set. Operation 1 resets the
        // reconnector and disables reconnecting. Operation 2 retries and allows it. Operation 3
        // also disconnects before resetting. Any other value leaves the reconnect state alone.
        switch (error.getOperation()) {
            case 1:
                reConnector.reSet();
                noNeedReConnect = true;
                break;
            case 2:
                reConnector.reTry();
                noNeedReConnect = false;
                break;
            case 3:
                disconnect();
                reConnector.reSet();
                noNeedReConnect = true;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldReConnect() {
        // Reconnects happen only in live mode, only when the base class agrees, and only while no
        // error or failed login has disabled them.
        return super.shouldReConnect() && !noNeedReConnect && isLive;
    }

    @Override
    public void release() {
        // After the base class releases, any HTTP calls still queued or running on this client are
        // cancelled.
        super.release();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }
}
