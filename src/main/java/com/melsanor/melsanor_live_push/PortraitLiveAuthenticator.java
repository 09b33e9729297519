/*
 * Posts authentication requests to a host's /auth endpoint and reports the outcome to an
 * OnAuthListener on the main thread. The public auth and authByToken overloads differ only in how
 * they fill a LiveAuthReq and which host they choose; all of them end in authRequest, which sends
 * the JSON and sorts the answer. A failure carries a code: NETWORK_ERROR for transport errors, the
 * server's own nonzero rs, or SERVER_DATA_ERROR for an empty address or token or any exception
 * while reading the response. On success the listener gets LiveNetEnv.getLiveWsProtocol() joined
 * to the returned address, plus the token.
 */
package com.melsanor.melsanor_live_push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.melsanor_live_push.listener.OnAuthListener;
import com.melsanor.melsanor_live_push.utils.JsonParser;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PortraitLiveAuthenticator {
    private final OkHttpClient mOkHttpClient;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final static int LIVE_ID_EMPTY = 10044;
    private final static int TOKEN_EMPTY = 10033;
    /**
     * Passed as the third argument of onAuthFailed by authRequest. A server-side refusal passes
     * the server's rs value instead.
     */
    private final static int NETWORK_ERROR = 10001;
    private final static int SERVER_DATA_ERROR = 10002;

    public PortraitLiveAuthenticator() {
        mOkHttpClient = new OkHttpClient();
    }

    public void auth(boolean live, boolean liveMeta, String id, String userId, String invitation, int tp, int ra, final OnAuthListener listener) {

        // live chooses the live host with f = "live"; otherwise it is the video host with f =
        // "video".
        String host = live ? LiveNetEnv.getLiveHost() : LiveNetEnv.getVideoHost();
        String f = live ? "live" : "video";

        LiveAuthReq liveAuthReq;
        // liveMeta decides how invitation is used. When true, it is parsed as a long live id; for
        // example "123" gives 123, and null or "" gives 0. When false, it is passed through
        // unchanged as the invitation string. A non-numeric invitation makes Long.valueOf throw
        // here, synchronously, before any request is sent.
        if (liveMeta) {
            liveAuthReq = new LiveAuthReq(ra, id, userId, f, tp);
            liveAuthReq.setLiveId(TextUtils.isEmpty(invitation) ? 0 : Long.valueOf(invitation));
        } else {
            liveAuthReq = new LiveAuthReq(ra, id, userId, f, tp);
            liveAuthReq.setInvitation(invitation);
        }
        String jsonContent = JsonParser.toJson(liveAuthReq);
        authRequest(host, jsonContent, listener);
    }

    private void authRequest(String host,String jsonContent, final OnAuthListener listener){
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonContent);
        Request request = new Request.Builder().url(host + "/auth").post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                // An IOException whose message is exactly "Socket closed" produces no callback at
                // all. Every other transport failure is reported with NETWORK_ERROR.
                if (!SocketClosed.equals(e.getMessage())) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.onAuthFailed("认证失败, 请检查您的网络", e, NETWORK_ERROR);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception in this block goes to the catch below and becomes
                    // SERVER_DATA_ERROR. That includes a failed body read, a parse error, and a
                    // NullPointerException if parsing yields null.
                    final LiveAuthRes liveAuthRes = JsonParser.parseJsonObject(response.body().string(), LiveAuthRes.class);
                    // A nonzero rs is reported with that value as the failure code and getError()
                    // as the exception message.
                    if (liveAuthRes.getRs() != 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onAuthFailed("认证失败，接口返回错误码", new Exception(liveAuthRes.getError()), liveAuthRes.getRs());
                                }
                            }
                        });
                    } else {
                        // addr is built before the emptiness check. A null address would
                        // concatenate as "null", but the check below then fails and addr is never
                        // used.
                        String addr = LiveNetEnv.getLiveWsProtocol() + liveAuthRes.getAddr();
                        final String token = liveAuthRes.getToken();

                        // An empty address or token is reported as SERVER_DATA_ERROR.
                        if (TextUtils.isEmpty(liveAuthRes.getAddr()) || TextUtils.isEmpty(token)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onAuthFailed("服务器返回数据异常", new Exception("websocket host or liveToken can not be empty!"), SERVER_DATA_ERROR);
                                    }
                                }
                            });
                        } else {
                            final String finalAddr = addr;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onAuthSuccess(finalAddr, token);
                                    }
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.onAuthFailed("服务器返回数据异常", e, SERVER_DATA_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    public void authByToken(String token, String userId, int tp, int ra, final OnAuthListener listener) {
        LiveAuthReq liveAuthReq = new LiveAuthReq(ra, token, userId, "live", tp);
        String jsonContent = JsonParser.toJson(liveAuthReq);
        authRequest(LiveNetEnv.getLiveHost(), jsonContent, listener);
    }
    /**
     * Convenience overload that fixes userId, tp and ra to the literals below and always
     * authenticates against the live host.
     */
    public void authByToken(String token, final OnAuthListener listener) {
        authByToken(token, "example_infrastructure_Elive", 7, 4, listener);
    }

    public void auth(boolean live, boolean liveMeta, String id, String userId, String invitation, final OnAuthListener listener) {
        // tp is fixed at 1, and ra is 2 when liveMeta is true and 3 otherwise.
        auth(live, liveMeta, id, userId, invitation, 1, liveMeta ? 2 : 3, listener);
    }

    /**
     * Compared with the IOException message by exact string equality in onFailure.
     */
    private static final String SocketClosed = "Socket closed";
}
