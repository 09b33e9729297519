/*
 * Runs a live classroom over two websocket channels opened in sequence. Auth success opens a
 * LiveChannel; its login result is reported, sent to the room-info listener, and turned into a
 * page change and the first stream url on the session callback, after which a PlayChannel on the
 * IM websocket url is opened. Channel events arrive through the two listener interfaces and are
 * mostly reposted unchanged to the main thread for OnLiveListener, ImListener or OnErrorListener.
 * End, pause and SuiTangKao notices are instead held until the server clock from SessionCallback
 * reaches the time in the packet, and the paused flag lets a continue cancel a pending pause.
 */
package com.melsanor.melsanor_live_sdk.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.melsanor.melsanor_live_sdk.channel.LiveChannel;
import com.melsanor.melsanor_live_sdk.channel.PlayChannel;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.report.PageReporter;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotifyByTeacher;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

import java.lang.ref.WeakReference;

public class LiveSession extends BaseLiveSession
        implements LiveChannel.LiveChannelListener, PlayChannel.PlayChannelListener {

    /**
     * Reason codes handed to ImListener.onImKickOutNotify: SELF for the plain kick-out notice,
     * TEACHER for the by-teacher variant.
     */
    public static final int KICK_REASON_SELF = 1;
    public static final int KICK_REASON_TEACHER = 2;
    /**
     * Timeout handed to every PlayChannel this class builds.
     */
    private static final long CHANNEL_TIMEOUT_SECONDS = 20;
    private OnLiveListener liveListener;
    /**
     * Non-null from startChannel until stopChannel or the next startChannel replaces it.
     */
    private LiveChannel liveChannel;
    private PlayChannel playChannel;

    /**
     * Set by a pause notice and cleared by a continue notice; the delayed pause runnable checks
     * it, so a continue that arrives first cancels the pause.
     */
    private boolean paused;

    /**
     * Each constructor starts the launcher at once; the session callback has to be set before the
     * live login result arrives, because applyPageAndStream calls it without a null check.
     */
    public LiveSession(WeakReference<Context> context, String uname, String passwd
            , String liveId, boolean isOffline, OnAuthListener listener) {
        super(context, uname, passwd, liveId, isOffline, true, listener);
        start();
    }

    public LiveSession(WeakReference<Context> context, String liveId, String appId,
                       String userId, OnAuthListener listener) {
        super(context, liveId, appId, userId, listener);
        start();
    }

    public LiveSession(WeakReference<Context> context, ThirdPartyInitParam param) {
        super(context, param);
        start();
    }

    public void setOnLiveListener(OnLiveListener listener) {
        this.liveListener = listener;
    }

    @Override
    void startChannel(AuthResult result) {
        // The previous live channel is disconnected first, so a repeated auth success never leaves
        // two live connections open.
        stopLiveChannel();
        liveChannel = new LiveChannel(this, contextRef.get(), result);
        liveChannel.connect();
    }

    @Override
    void stopChannel() {
        // Live channel first, then play channel; both helpers do nothing when their channel is
        // already null.
        stopLiveChannel();
        stopPlayChannel();
    }

    private void stopLiveChannel() {
        if (liveChannel != null) {
            liveChannel.disconnect();
            liveChannel = null;
        }
    }

    @Override
    void clearListeners() {
        super.clearListeners();
        // Also drops the live listener, which only this class holds.
        liveListener = null;
    }

    @Override
    public void onLoginResult(LoginRes loginRes) {

        // Only the room's IM id is needed here; everything else was already pushed out by
        // parseLoginRoom.
        RoomInfo roomInfo = parseLoginRoom(loginRes);

        // A login with no room info is ignored entirely: no reports, no callbacks and no play
        // channel.
        if (null == roomInfo) {
            return;
        }

        startPlayChannel(roomInfo.getiImId());
    }

    @Override
    public void onLoginResultWithAuth(LoginRes loginRes, AuthResult result) {
        RoomInfo roomInfo = parseLoginRoom(loginRes);
        if (null == roomInfo) {
            return;
        }

        // Same as onLoginResult, except the play channel is built from the AuthResult instead of
        // liveId and the room's IM id.
        startPlayChannelWithAuth(result);
    }

    @Nullable
    private RoomInfo parseLoginRoom(LoginRes loginRes) {
        RoomInfo roomInfo = loginRes.getRoomInfo();

        if (null == roomInfo) {
            return null;
        }
        Page page = roomInfo.getPage();
        reportPageEnter(page, loginRes.getiUserId(), roomInfo.getiRoomId(), true);
        // An empty string is reported as the url when the room lists no pull urls.
        reportDuration(pickStreamUrl(roomInfo));

        dispatchRoomInfoDelayed(roomInfo, 0);
        applyPageAndStream(roomInfo, page);
        return roomInfo;
    }

    private String pickStreamUrl(RoomInfo roomInfo) {
        PlayUrlInfo playUrlInfo = firstPlayUrl(roomInfo.getStreamPullUrls());
        return null != playUrlInfo ? playUrlInfo.getsUrl() : "";
    }

    private void applyPageAndStream(RoomInfo roomInfo, Page page) {
        sessionCallback.onPageChanged(page);
        // Any status other than 4 also pushes the first pull url; with status 4 only the page
        // changes.
        if (roomInfo.getiStatus() != 4) {
            dispatchStreamUrl(roomInfo.getStreamPullUrls());
        }
    }

    private void dispatchStreamUrl(PlayUrlInfo[] streamPullUrls) {
        // Only the first pull url is used; a null or empty list sends nothing, so the player keeps
        // its current url.
        PlayUrlInfo info = firstPlayUrl(streamPullUrls);
        if (info == null) {
            return;
        }

        sessionCallback.onPlayUrlChanged(info);
    }

    private PlayUrlInfo firstPlayUrl(PlayUrlInfo[] urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }

        return urls[0];
    }

    @Override
    public void onVideoStateChanged(final WebSocketClient.State videoWsState) {
        // Each relay copies its argument into the runnable and reads the listener when it runs, so
        // events still queued after release() clears the listeners are dropped.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    liveListener.onVideoWebSocketStateChanged(videoWsState);
                }
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onUserLoginNotify(final LoginNotify loginNotify) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    liveListener.onUserLoginNotify(loginNotify);
                }
            }
        });
    }

    @Override
    public void onBeginLive(final BeginLive beginLive) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    liveListener.onBeginLive(beginLive);
                }
            }
        });
    }

    @Override
    public void onEndLive(final EndLive endLive) {
        // Set before any delay, so the reporter sees the end even while the listener notice is
        // still waiting.
        PageReporter.liveEnded = true;

        // Without a session callback nothing is posted and the end listener is never called.
        if (null != sessionCallback) {
            long delay = 0;
            if (sessionCallback.getServerTime() != 0) {
                // Example: end time 10000 and server time 9200 give an 800 ms delay; an end time
                // already passed gives a negative delay, which Handler treats as zero.
                delay = endLive.getlEndTime() - sessionCallback.getServerTime();
            }

            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (null != liveListener) {
                        liveListener.onEndLive(endLive);
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onPauseLive(final PauseLive pauseLive) {
        // Set at once rather than when the delay ends, so a continue arriving in between can clear
        // it.
        this.paused = true;
        if (null != sessionCallback) {
            long delay = 0;
            if (sessionCallback.getServerTime() != 0) {
                delay = pauseLive.getlPauseTime() - sessionCallback.getServerTime();
            }

            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Example: pause time 5000 and server time 3000 post this 2000 ms ahead; a
                    // continue at 1000 ms clears paused, and this run then returns without telling
                    // anyone.
                    if (!paused) {
                        return;
                    }
                    if (null != sessionCallback) {
                        sessionCallback.onPauseRequested();
                    }
                    if (null != liveListener) {
                        liveListener.onPauseLive(pauseLive);
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onContinueLive(final ContinueLive continueLive) {
        // A continue is never delayed: the flag is cleared on the calling thread, then the player
        // and listener are told on the main thread.
        paused = false;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != sessionCallback) {
                    sessionCallback.onContinueRequested();
                }
                if (null != liveListener) {
                    liveListener.onContinueLive(continueLive);
                }
            }
        });
    }

    @Override
    public void onVideoKickOut(final int iKickType) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    // The video kick type is passed through unchanged, unlike the IM kicks below,
                    // which map to the KICK_REASON constants.
                    liveListener.onVideoKickOutNotify(iKickType);
                }
            }
        });
    }

    @Override
    public void onSuiTangKaoNotify(final SuiTangKaoNotify notifyBean) {
        // As with end and pause notices, no session callback means the notice is dropped.
        if (null != sessionCallback) {
            // The sequence value is used as a server timestamp. The notice fires when the server
            // clock reaches it, or at once if that time has passed. A server time of 0 means
            // unknown, so the notice fires at once.
            long delay = 0;
            if (sessionCallback.getServerTime() != 0) {
                delay = notifyBean.getlSequence() - sessionCallback.getServerTime();
            }

            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (null != liveListener) {
                        liveListener.onReceiveSuiTangKaoNotify(notifyBean);
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onUserCountChange(final int iUserCount) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    liveListener.onUserCountChange(iUserCount);
                }
            }
        });
    }

    @Override
    public void onLiveError(final Error error) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Live errors go to the error listener, not the live listener.
                if (null != errorListener) {
                    errorListener.onLiveError(error);
                }
            }
        });
    }

    @Override
    public void onCdnChanged(ChangeCdnNotify notifyBean) {
        // A CDN switch pushes the first new url without the status check used at login, and it
        // runs on the calling thread rather than through mainHandler.
        dispatchStreamUrl(notifyBean.getStreamPullUrls());
    }

    private void startPlayChannel(long imUserId) {
        // Any existing play channel is disconnected first, so a second login result reconnects
        // instead of opening a second IM connection.
        stopPlayChannel();

        playChannel = new PlayChannel(this, contextRef.get(), LiveNetEnv.getImWssUrl(),
                CHANNEL_TIMEOUT_SECONDS, liveId, imUserId);
        playChannel.connect();
    }

    private void startPlayChannelWithAuth(AuthResult result) {
        stopPlayChannel();
        playChannel = new PlayChannel(this, contextRef.get(), LiveNetEnv.getImWssUrl(),
                CHANNEL_TIMEOUT_SECONDS, result);
        playChannel.connect();
    }

    private void stopPlayChannel() {
        if (null != playChannel) {
            playChannel.disconnect();
            playChannel = null;
        }
    }

    @Override
    public void onImStateChanged(final WebSocketClient.State imWsState) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != liveListener) {
                    liveListener.onImWebSocketStateChanged(imWsState);
                }
            }
        });
    }

    /**
     * IM results and notices go to imListener rather than liveListener, each reposted to the main
     * thread.
     */
    @Override
    public void onSendMsgSuccess(final ImLiveSendMsgRes.DataBean resData) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onSendMsgSuccess(resData);
                }
            }
        });
    }

    @Override
    public void onSendMsgFailed(final int errcode, final ImLiveSendMsgRes.DataBean resData) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onSendMsgFailed(errcode, resData);
                }
            }
        });
    }

    @Override
    public void onAnnouncement(final ImLiveAnnouncement.DataBean resData) {
    }

    @Override
    public void onImLoginSuccess(final ImLiveLoginRes.DataBean loginResData) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onImLoginSuccess(loginResData);
                }
            }
        });
    }

    @Override
    public void onImLoginFailed(final int errcode, final String message) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onImLoginFailed(errcode, message);
                }
            }
        });
    }

    @Override
    public void onReceiveMsgNotify(final ImLiveReceiveMsgNotify.DataBean receiveMsgNotifyDataBean) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onReceiveMsgNotify(receiveMsgNotifyDataBean);
                }
            }
        });
    }

    @Override
    public void onChatRoomDissolve() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onChatRoomDissolve();
                }
            }
        });
    }

    @Override
    public void onUserBatchOffline(final int imUserId) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onUserBatchOffline(imUserId);
                }
            }
        });
    }

    @Override
    public void onUserInOutNotify(final ImLiveUserInOutNotify.DataBean inOutNotifyData) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onUserInOutNotify(inOutNotifyData);
                }
            }
        });
    }

    @Override
    public void onKickOutNotify(final ImLiveKickOutNotify.DataBean data) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    // The packet body is not read; only which notice arrived decides the reason
                    // code.
                    imListener.onImKickOutNotify(KICK_REASON_SELF);
                }
            }
        });
    }

    @Override
    public void onKickOutByTeacherNotify(final ImLiveKickOutNotifyByTeacher.DataBean data) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onImKickOutNotify(KICK_REASON_TEACHER);
                }
            }
        });
    }

    @Override
    public void onForbidStatusNotify(final ImLiveForbidStatus.DataBean forbidData, final boolean isForbidTa) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != imListener) {
                    imListener.onForbidStatusNotify(forbidData, isForbidTa);
                }
            }
        });
    }

    public void sendPlayChannelMessage(String chatContent) {
        // Messages sent before a play channel exists, or after release, are dropped without any
        // error.
        if (playChannel != null) {
            playChannel.sendMessage(chatContent);
        }
    }
}
