/*
 * Runs a live push session over two WebSocket channels: the constructor stores the token and codes
 * and starts authentication, a successful authentication opens a live-room channel, and that
 * channel's login reply records the push URL and sequence offset before opening an IM channel for
 * the room's IM id. Events from both channels arrive through the two listener interfaces this
 * class implements. Most of them are re-posted to the main looper, where the matching app listener
 * is read and called only if it is still set. CDN commands go out on the live channel and do
 * nothing until it exists. release() bumps an auth generation counter, clears every listener and
 * releases both channels, so late auth results and pending posts become no-ops.
 */
package com.melsanor.melsanor_live_push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.melsanor_live_push.bean.ChangeCDN;
import com.melsanor.melsanor_live_push.bean.StopCDN;
import com.melsanor.melsanor_live_push.channel.ImWsChannel;
import com.melsanor.melsanor_live_push.channel.PushLiveChannel;
import com.melsanor.melsanor_live_push.listener.ImListener;
import com.melsanor.melsanor_live_push.listener.OnAuthListener;
import com.melsanor.melsanor_live_push.listener.OnErrorListener;
import com.melsanor.melsanor_live_push.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_push.listener.entity.Room;
import com.melsanor.melsanor_live_push.packet.PushLoginRes;
import com.melsanor.melsanor_live_push.packet.PushRoomInfo;
import com.melsanor.melsanor_live_push.utils.JsonParser;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;
import com.melsanor.melsanor_live_push.websocket.WebSocketClient;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotifyByTeacher;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;

/**
 * 聊天管理器，用来维护上下文，通知聊天信息
 */
@SuppressWarnings("unused")
public class PushWSManager implements PushLiveChannel.WSListener, ImWsChannel.WsListener {

    /**
     * Reason value handed to ImListener.onImKickOutNotify when the IM channel reports a
     * repeat-login kick-out.
     */
    public static final int KICK_OUT_BY_REPEAT_LOGIN = 1;
    public static final int KICK_OUT_BY_TEACHER = 2;

    private ImListener imListener;
    private OnAuthListener onAuthListener;
    private OnLiveListener onLiveListener;
    private OnErrorListener onErrorListener;
    private OnReceiveRoomInfoListener onReceiveRoomInfoListener;
    private final String code;
    private ImWsChannel imWsChannel;
    private final WeakReference<Context> weakContext;
    private String token;
    private PushLiveChannel liveWsChannel;
    /**
     * Main-looper handler that moves listener callbacks onto the main thread; release() does not
     * remove queued posts, so each runnable re-checks its listener when it runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Offset between the server's sequence and local epoch seconds, set in onLoginReply; adding
     * the current seconds gives a sequence that tracks the server's count, and it stays 0 before
     * login.
     */
    private long lSequence;
    private String channelCode;
    /**
     * Push URL and CDN type come from the last stream entry with URL type 1; they are null and 0
     * until a login reply provides one.
     */
    private String pushURL;
    private long cdnType;
    PushLoginRes loginResult;
    PushRoomInfo roomInfo;
    /**
     * Created in the constructor; release() cancels every call queued or running on its
     * dispatcher.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Incremented by release(); auth() captures it so that an authentication success arriving
     * after a release is dropped, and volatile makes the increment visible to the callback's
     * thread.
     */
    private volatile int authGeneration;

    public PushLoginRes getLoginResult() {
        return loginResult;
    }

    /**
     * 监听视频相关事件
     */
    public void setOnLiveListener(OnLiveListener onLiveListener) {
        this.onLiveListener = onLiveListener;
    }

    /**
     * Receives live-room and channel-state events; each method is invoked on the main thread
     * through mHandler, and only while this listener is set.
     */
    public interface OnLiveListener {

        void onUserLoginNotify(LoginNotify loginNotify);

        void onBeginLive(BeginLive beginLive);

        void onEndLive(EndLive endLive);

        void onPauseLive(PauseLive pauseLive);

        void onContinueLive(ContinueLive continueLive);

        void onVideoKickOutNotify(int kickReason);

        void onUserCountChange(int userCount);

        /**
         * Fed by the live channel's state changes through onStateChanged.
         */
        void onVideoWebSocketStateChanged(WebSocketClient.State state);

        /**
         * Fed by the IM channel's state changes through onImStateChanged.
         */
        void onImWebSocketStateChanged(WebSocketClient.State state);

    }

    public void setOnRoomInfoListener(OnReceiveRoomInfoListener onReceiveRoomInfoListener) {
        this.onReceiveRoomInfoListener = onReceiveRoomInfoListener;
    }

    /**
     * 构造方法
     */
    public PushWSManager(Context context, String token, String channelCode,String code, OnAuthListener onAuthListener) {
        this.weakContext = new WeakReference<>(context);
        this.token = token;
        this.code = code;
        this.channelCode = channelCode;
        this.onAuthListener = onAuthListener;
        // The field has no initializer, so this check always passes here and each manager gets its
        // own client.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        // Authentication starts before the constructor returns; only onAuthListener is set by
        // then, and the other listeners are read later, when events are dispatched.
        auth();
    }

    /**
     * 鉴权
     */
    public void auth() {
        // Every success not preceded by release() builds a fresh live channel. The inner code is
        // the one returned by authentication, and the constructor's code is reached through
        // PushWSManager.this.code; both are passed to the channel.
        final int generation = authGeneration;
        // DEVICE_TYPE and METHOD_TOKEN are passed along with the token and both codes; the two
        // boolean flags are fixed to true.
        new PortraitLiveAuthenticator().auth(true, true, token, channelCode, code, DEVICE_TYPE, METHOD_TOKEN, new OnAuthListener() {
            @Override
            public void onAuthSuccess(String code, String wsUrl) {
                // A release() since this call incremented authGeneration, so this stale result
                // must not create a channel on a released manager.
                if (generation != authGeneration) {
                    return;
                }
                // Releasing the previous channel first keeps at most one live channel per manager
                // when auth() is called again.
                if (liveWsChannel != null) {
                    liveWsChannel.release();
                    liveWsChannel = null;
                }
                liveWsChannel = new PushLiveChannel(PushWSManager.this, weakContext.get(),
                        wsUrl, PushWSManager.this.code, code);
                liveWsChannel.connect();
                // Forwarded after connect() has been started, with the code returned by
                // authentication.
                if (onAuthListener != null) {
                    onAuthListener.onAuthSuccess(code, wsUrl);
                }
            }

            @Override
            public void onAuthFailed(String msg, Exception cause,int code) {
                // No generation check here: after release() onAuthListener is null, so a late
                // failure is silently dropped.
                if (onAuthListener != null) {
                    onAuthListener.onAuthFailed(msg, cause, code);
                }
            }
        });
    }

    public static final int DEVICE_TYPE = 7;
    public static final int METHOD_TOKEN = 4;

    /**
     * Asks the server to switch CDN using the stored push URL and CDN type. The sequence is the
     * login offset plus current seconds: a server sequence of 5000 received at local second 1000
     * gives offset 4000, and a call at second 1030 sends 5030. Before a login reply the URL is
     * null and the sequence is just the current epoch seconds.
     */
    public void changeCDN() {
        if (liveWsChannel != null) {
            ChangeCDN changeCDN = new ChangeCDN();
            changeCDN.setLSequence(lSequence + System.currentTimeMillis() / 1000);
            changeCDN.setECdnType(cdnType);
            changeCDN.setEUrlType(1);
            changeCDN.setSUrl(pushURL);
            liveWsChannel.sendPacket(new ClientMsgBody(13, JsonParser.toJson(changeCDN)));
        }
    }

    /**
     * Sends the same packet type as stopCDN with the same sequence rule; the two differ only in
     * the stop value, 1 here against 3 there.
     */
    public void pauseCDN() {
        if (liveWsChannel != null) {
            StopCDN stopCDN = new StopCDN();
            stopCDN.setLSequence(lSequence + System.currentTimeMillis() / 1000);
            stopCDN.setIStop(1);
            liveWsChannel.sendPacket(new ClientMsgBody(16, JsonParser.toJson(stopCDN)));
        }
    }

    public void stopCDN() {
        if (liveWsChannel != null) {
            StopCDN stopCDN = new StopCDN();
            stopCDN.setLSequence(lSequence + System.currentTimeMillis() / 1000);
            stopCDN.setIStop(3);
            liveWsChannel.sendPacket(new ClientMsgBody(16, JsonParser.toJson(stopCDN)));
        }
    }

    @Override
    public void onStateChanged(WebSocketClient.State state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onVideoWebSocketStateChanged(state);
                }
            }
        });
    }

    @Override
    public void onLoginReply(PushLoginRes loginResult) {
        this.loginResult = loginResult;
        roomInfo = loginResult.getRoomInfo();
        // Stores server sequence minus local epoch seconds so later sends can add the current
        // seconds back, as traced in changeCDN.
        lSequence = loginResult.getlSequence() -
                System.currentTimeMillis() / 1000;
        // When several entries have URL type 1 the last one wins; if none does, pushURL and
        // cdnType keep their earlier values.
        for (PlayUrlInfo urlInfo : roomInfo.getStreamPushUrls()) {
            if (urlInfo.geteUrlType() == 1) {//推流地址
                pushURL = urlInfo.getsUrl();
                cdnType = urlInfo.geteCdnType();
            }
        }
        // Each login reply replaces the IM channel with one for the room's IM id, then posts the
        // room info with no delay.
        initImManager(roomInfo.getiImId());
        notifyRoomInfo(roomInfo, 0);
    }


    /**
     * The Room is built on the main thread when the runnable runs, and only if a room-info
     * listener is set at that moment.
     */
    private void notifyRoomInfo(final PushRoomInfo roomInfo, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onReceiveRoomInfoListener != null) {
                    Room room = new Room(roomInfo);
                    onReceiveRoomInfoListener.onReceivedRoomInfo(room);
                }
            }
        }, delayMillis);
    }

    private void initImManager(long iImId) {
        // The earlier IM channel is released first, so a repeated login reply never leaves two IM
        // connections open from this manager.
        if (imWsChannel != null) {
            imWsChannel.release();
            imWsChannel = null;
        }
        // If the context has been collected, null is passed; the IM host comes from LiveNetEnv and
        // the token is the one given to the constructor.
        imWsChannel = new ImWsChannel(PushWSManager.this, weakContext.get(),
                LiveNetEnv.getImHost(), 10, token, iImId);
        imWsChannel.connect();
    }

    public String getPushURL() {
        return pushURL;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onLoginNotify(final LoginNotify loginNotify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onUserLoginNotify(loginNotify);
                }
            }
        });
    }

    /**
     * Live errors go to onErrorListener rather than onLiveListener, still on the main thread.
     */
    @Override
    public void onLiveError(final com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onLiveError(error);
                }
            }
        });
    }

    @Override
    public void onBeginLive(final BeginLive beginLive) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onBeginLive(beginLive);
                }
            }
        });
    }

    @Override
    public void onEndLive(final EndLive endLive) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onEndLive(endLive);
                }
            }
        });
    }

    @Override
    public void onPauseLive(final PauseLive pauseLive) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onPauseLive(pauseLive);
                }
            }
        });
    }

    @Override
    public void onContinueLive(final ContinueLive continueLive) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onContinueLive(continueLive);
                }
            }
        });
    }

    @Override
    public void onVideoKickOutNotify(final int kickReason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onVideoKickOutNotify(kickReason);
                }
            }
        });
    }

    @Override
    public void onUserCountChange(final int userCount) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onUserCountChange(userCount);
                }
            }
        });
    }

    public void setImListener(ImListener imListener) {
        this.imListener = imListener;
    }

    /**
     * 设置错误回调
     */
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    @Override
    public void onImStateChanged(WebSocketClient.State state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLiveListener != null) {
                    onLiveListener.onImWebSocketStateChanged(state);
                }
            }
        });
    }

    /**
     * IM callbacks share one pattern: post to the main thread and call imListener only if it is
     * still set when the runnable runs.
     */
    @Override
    public void onSendMsgSuccess(final ImLiveSendMsgRes.DataBean dataBean){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(imListener != null){
                    imListener.onSendMsgSuccess(dataBean);
                }
            }
        });
    }

    @Override
    public void onSendMsgFailed(final int code, final ImLiveSendMsgRes.DataBean dataBean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onSendMsgFailed(code, dataBean);
                }
            }
        });
    }

    @Override
    public void onImLoginSuccess(final ImLiveLoginRes.DataBean imLoginResponse) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(imListener != null){
                    imListener.onImLoginSuccess(imLoginResponse);
                }
            }
        });
    }

    @Override
    public void onImLoginFailed(final int code, final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onImLoginFailed(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void onReceiveMsgNotify(final ImLiveReceiveMsgNotify.DataBean imReceiveMsgNty) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onReceiveMsgNotify(imReceiveMsgNty);
                }
            }
        });
    }

    @Override
    public void onChatRoomDissolve() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onChatRoomDissolve();
                }
            }
        });
    }

    @Override
    public void onUserBatchOffline(final int kickReason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onUserBatchOffline(kickReason);
                }
            }
        });
    }

    @Override
    public void onUserInOutNotify(final ImLiveUserInOutNotify.DataBean inOutNotifyData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onUserInOutNotify(inOutNotifyData);
                }
            }
        });
    }

    @Override
    public void onImKickOutNotifyByRepeatLogin(ImLiveKickOutNotify.DataBean kickOutNotify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onImKickOutNotify(KICK_OUT_BY_REPEAT_LOGIN);
                }
            }
        });
    }

    @Override
    public void onImKickOutNotifyByTeacher(ImLiveKickOutNotifyByTeacher.DataBean kickOutNotify) {

    }

    @Override
    public void onForbidStatusNotify(final ImLiveForbidStatus.DataBean forbidStatusNty, final boolean isAll) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onForbidStatusNotify(forbidStatusNty, isAll);
                }
            }
        });
    }

    /**
     * Does nothing until the first login reply has created the IM channel, and again after
     * release().
     */
    public void sendMsg(String msg) {
        if (imWsChannel != null) {
            imWsChannel.sendMsg(msg);
        }
    }

    /**
     * Queued main-thread runnables read these fields when they run, so nulling them turns
     * already-posted events into no-ops.
     */
    private void cleanListener(){
        imListener = null;
        onAuthListener = null;
        onLiveListener = null;
        onErrorListener = null;
        onReceiveRoomInfoListener = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // HTTP calls are cancelled first, then the generation is bumped so an in-flight auth
        // success is ignored, then listeners are cleared before both channels are released, so
        // anything posted during teardown reaches no listener.
        mOkHttpClient.dispatcher().cancelAll();
        // auth() can still be called after this; it will build a new live channel but reports to
        // no auth listener, since onAuthListener is cleared.
        authGeneration++;
        cleanListener();
        if (liveWsChannel != null) {
            liveWsChannel.release();
            liveWsChannel = null;
        }
        if (imWsChannel != null) {
            imWsChannel.release();
            imWsChannel = null;
        }
    }

}
