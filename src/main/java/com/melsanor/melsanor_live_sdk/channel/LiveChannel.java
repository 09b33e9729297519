/*
 * Authenticates a viewer for a live room and then opens the room websocket. connect() posts the
 * launch credentials as JSON to the live host's /auth path. On success it builds the websocket
 * address from the reply and creates a LiveWsChannel on the main thread; that channel feeds room
 * events back through the WSListener methods, which pass them on to the LiveChannelListener. Auth
 * failures are posted to the main thread as errors. disconnect() sets a released flag that stops
 * any pending error delivery and any websocket creation still waiting to run.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.launch.TokenLaunchParam;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.LiveWsChannel;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The room channel of a live session: auth at the live host with what the launcher gave, then
 * the room websocket (LiveWsChannel) at the address auth returned.
 */
public class LiveChannel implements LiveWsChannel.WSListener {

    public interface LiveChannelListener {
        void onLoginResult(LoginRes loginRes);

        void onLoginResultWithAuth(LoginRes loginRes, AuthResult result);

        void onVideoStateChanged(WebSocketClient.State state);

        void onUserLoginNotify(LoginNotify loginNotify);

        void onBeginLive(BeginLive beginLive);

        void onEndLive(EndLive endLive);

        void onPauseLive(PauseLive pauseLive);

        void onContinueLive(ContinueLive continueLive);

        void onVideoKickOut(int iKickType);

        void onSuiTangKaoNotify(SuiTangKaoNotify notifyBean);

        void onUserCountChange(int iUserCount);

        void onLiveError(Error error);

        void onCdnChanged(ChangeCdnNotify notifyBean);
    }

    /**
     * Error code used when the auth call fails on the network, or when its reply can't be parsed
     * and so carries no code of its own.
     */
    private static final int AUTH_FAILED = 10001;

    private final LiveChannelListener listener;
    private final Context context;
    private final AuthResult authResult;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on its own threads, so errors and the websocket creation are
     * posted through this main-looper handler before they touch the listener or wsChannel.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until auth succeeds and the main-thread post runs; disconnect() sets it back to null.
     */
    private LiveWsChannel wsChannel;
    /**
     * Set by disconnect() and never reset, so the results of any later auth are dropped; both
     * main-thread posts check it first.
     */
    private boolean released;

    public LiveChannel(LiveChannelListener listener, Context context, AuthResult result) {
        this.listener = listener;
        this.context = context;
        this.authResult = result;
    }

    public void connect() {
        LiveAuthReq req;
        // Third-party launches send the live id as the credential string and also set it as a
        // number; any other AuthResult is cast to TokenLaunchParam and sends its token.
        if (authResult instanceof ThirdPartyInitParam) {
            ThirdPartyInitParam param = (ThirdPartyInitParam) authResult;
            req = new LiveAuthReq(2, String.valueOf(param.getLiveId()), param.getUserId(), "live", 1);
            req.setLiveId(param.getLiveId());
        } else {
            TokenLaunchParam param = (TokenLaunchParam) authResult;
            req = new LiveAuthReq(4, param.getToken(), param.getUserId(), "live", 7);
        }
        // The body is the JSON form of req, posted to the current environment's live base URL plus
        // /auth.
        Request request = new Request.Builder().url(LiveNetEnv.getLiveBaseUrl() + "/auth")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(req)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached when disconnect() cancels the call; postError then drops the error
                // because released is already set.
                postError(new Error("认证失败, 请检查您的网络", AUTH_FAILED, 1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LiveAuthRes res = null;
                try {
                    // A parse error or an unreadable body leaves res null, and the check below
                    // turns that into an auth error.
                    res = JsonParser.parseJsonObject(response.body().string(), LiveAuthRes.class);
                } catch (Exception e) {
                    // handled below as a failed auth
                }
                // Auth succeeds only with rs 0 and a non-empty addr and token. Otherwise the error
                // text is the server's message when there is one, and the code is rs, or
                // AUTH_FAILED when nothing was parsed. For example, a reply with rs 0 but an empty
                // addr gives an error with code 0.
                if (res == null || res.getRs() != 0 || TextUtils.isEmpty(res.getAddr()) || TextUtils.isEmpty(res.getToken())) {
                    postError(new Error(res != null && res.getError() != null ? res.getError() : "认证失败",
                            res != null ? res.getRs() : AUTH_FAILED, 1));
                    return;
                }
                // The websocket URL is the environment's secure scheme prefix followed by the
                // address from the auth reply.
                final String url = LiveNetEnv.getWssScheme() + res.getAddr();
                final String token = res.getToken();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // disconnect() may have run while auth was in flight; creating the socket
                        // after that would open a connection that nothing releases.
                        if (released) {
                            return;
                        }
                        wsChannel = new LiveWsChannel(LiveChannel.this, context, url, token, true);
                        wsChannel.connect();
                    }
                });
            }
        });
    }

    private void postError(final Error error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    listener.onLiveError(error);
                }
            }
        });
    }

    public void disconnect() {
        released = true;
        // Cancels an auth call still in flight; its onFailure then reports nothing, because
        // released is already set.
        client.dispatcher().cancelAll();
        if (wsChannel != null) {
            wsChannel.release();
            wsChannel = null;
        }
    }

    @Override
    public void onStateChanged(WebSocketClient.State state) {
        listener.onVideoStateChanged(state);
    }

    @Override
    public void onLoginReply(LoginRes loginRes) {
        // Third-party launches report the login together with the auth data they started with;
        // token launches report the login alone.
        if (authResult instanceof ThirdPartyInitParam) {
            listener.onLoginResultWithAuth(loginRes, authResult);
        } else {
            listener.onLoginResult(loginRes);
        }
    }

    @Override
    public void onLoginNotify(LoginNotify loginNotify) {
        listener.onUserLoginNotify(loginNotify);
        // Each login notice also reports its user count, so listeners get the count again on every
        // join.
        listener.onUserCountChange(loginNotify.getiUserCount());
    }

    @Override
    public void onBeginLive(BeginLive beginLive) {
        listener.onBeginLive(beginLive);
    }

    @Override
    public void onEndLive(EndLive endLive) {
        listener.onEndLive(endLive);
    }

    @Override
    public void onPauseLive(PauseLive pauseLive) {
        listener.onPauseLive(pauseLive);
    }

    @Override
    public void onContinueLive(ContinueLive continueLive) {
        listener.onContinueLive(continueLive);
    }

    @Override
    public void onChangeCdnNotify(ChangeCdnNotify changeCdnNotify) {
        listener.onCdnChanged(changeCdnNotify);
    }

    @Override
    public void onLiveError(Error error) {
        listener.onLiveError(error);
    }

    /**
     * The room channel ignores network changes and video login replies.
     */
    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType netType) {
    }

    @Override
    public void onVideoLoginRes(VideoLoginRes videoLoginRes) {
    }

    @Override
    public void onVideoKickOutNotify() {
        // Kick-outs from the video side are always reported with the fixed kick type 10008.
        listener.onVideoKickOut(10008);
    }

    @Override
    public void onVideoError(Error error) {
        // Video errors go to the same onLiveError as room errors, so the listener can't tell them
        // apart by callback.
        listener.onLiveError(error);
    }
}
