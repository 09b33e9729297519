/*
 * Holds the state and listener plumbing shared by live and playback sessions. A constructor picks
 * one of three launchers by credential type and registers the network monitor; start() stamps the
 * time and starts that launcher, which answers through the AuthCallback methods. Auth success goes
 * first to the OnAuthListener and then to the subclass's startChannel. release() undoes the setup
 * in order: channels, launcher, callback and listeners, network monitor, then the static page
 * reporter. Listener fields are package-visible so subclasses can post callbacks onto the
 * main-thread handler and null-check them when the runnable runs.
 */
package com.melsanor.melsanor_live_sdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.melsanor_live_sdk.launch.AuthCallback;
import com.melsanor.melsanor_live_sdk.launch.AuthResult;
import com.melsanor.melsanor_live_sdk.launch.ChannelLauncher;
import com.melsanor.melsanor_live_sdk.launch.InnerLauncher;
import com.melsanor.melsanor_live_sdk.launch.SimpleLauncher;
import com.melsanor.melsanor_live_sdk.launch.ThirdPartyLauncher;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.report.PageReporter;
import com.melsanor.melsanor_live_sdk.utils.NetworkMonitor;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

import java.lang.ref.WeakReference;

public abstract class BaseLiveSession implements AuthCallback {

    /**
     * Every listener relay in the subclasses is posted through this handler, so listeners run on
     * the main thread whatever thread a channel reports on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    OnErrorListener errorListener;
    ImListener imListener;

    /**
     * Held weakly so the session does not keep the context alive; get() can return null once it is
     * collected, and the result is passed on as is.
     */
    final WeakReference<Context> contextRef;
    SessionCallback sessionCallback;

    ChannelLauncher launcher;

    private OnAuthListener authListener;
    private OnReceiveRoomInfoListener roomInfoListener;
    String liveId;
    /**
     * Zero means no duration report is pending; see reportDuration.
     */
    private long startTimeMillis;
    private PageReporter statReporter;

    BaseLiveSession(WeakReference<Context> context, String liveId, String appId, String imUserId,
                    boolean isOffline, boolean isLive, OnAuthListener listener) {
        contextRef = context;
        this.liveId = liveId;
        authListener = listener;
        launcher = new InnerLauncher(isLive, isOffline, liveId, imUserId, appId, this);
        initStatReporter();
        registerNetworkListener();
    }

    BaseLiveSession(WeakReference<Context> context, String liveId, String pwd, String imUserId,
                    OnAuthListener listener) {
        contextRef = context;
        this.liveId = liveId;
        authListener = listener;
        launcher = new SimpleLauncher(liveId, imUserId, pwd, this);
        initStatReporter();
        registerNetworkListener();
    }

    /**
     * This setup leaves liveId and the auth listener null, so auth success only starts the channel
     * and auth failure reaches no listener.
     */
    BaseLiveSession(WeakReference<Context> context, ThirdPartyInitParam param) {
        contextRef = context;
        launcher = new ThirdPartyLauncher(param, this);
        initStatReporter();
        registerNetworkListener();
    }

    private void initStatReporter() {
        statReporter = new PageReporter();
    }

    public void setSessionCallback(SessionCallback callback) {
        this.sessionCallback = callback;
    }

    public void setOnRoomInfoListener(OnReceiveRoomInfoListener roomInfoListener) {
        this.roomInfoListener = roomInfoListener;
    }

    public void setImListener(ImListener listener) {
        this.imListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * The time stamp is taken before the launcher starts, so a login that answers quickly still
     * finds a non-zero start time to measure from.
     */
    public void start() {
        startTimeMillis = System.currentTimeMillis();
        launcher.start();
    }

    void reportPageEnter(Page page, int userId, long roomId, boolean isOnline) {
        PageReporter.enterRoom(roomId, userId, isOnline);
        if (page != null) {
            PageReporter.setPage(page.getiCoursewareId(), page.getiPageId());
        }
    }

    // Reports the time from start() until the first stream url is known, only once per start.
    void reportDuration(String url) {
        // Example: start() at 1000 ms and the first url at 1350 ms give a span of 350; the field
        // is then zeroed, so a later login without a new start() reports nothing.
        if (startTimeMillis == 0) {
            return;
        }

        long span = System.currentTimeMillis() - startTimeMillis;
        statReporter.report(8, url, span, "", 0);
        startTimeMillis = 0;
    }

    @Override
    public void onAuthSuccess(AuthResult result) {
        if (null != authListener) {
            authListener.onAuthSuccess();
        }
        startChannel(result);
    }

    abstract void startChannel(AuthResult result);

    @Override
    public void onAuthFailed(String errMsg, Exception e, int errorCode) {
        if (null != authListener) {
            authListener.onAuthFailed(errMsg, e, errorCode);
        }
    }

    /**
     * Channels stop before the launcher, then the callback and listeners are dropped so runnables
     * already posted, which check the fields when they run, do nothing.
     */
    public void release() {
        stopChannel();
        launcher.stop();
        sessionCallback = null;
        clearListeners();
        // PageReporter is used through static calls, so reset() clears state that any other
        // session in the process also sees.
        NetworkMonitor.getInstance().unregister(contextRef.get());
        PageReporter.reset();
    }

    abstract void stopChannel();

    void clearListeners() {
        imListener = null;
        authListener = null;
        errorListener = null;
        roomInfoListener = null;
    }

    /**
     * The listener is read when the runnable runs, not when it is posted, so a listener set within
     * the delay still gets the Room and one cleared by release() does not.
     */
    void dispatchRoomInfoDelayed(final RoomInfo roomInfo, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != roomInfoListener) {
                    Room room = new Room(roomInfo);
                    roomInfoListener.onReceivedRoomInfo(room);
                }
            }
        }, delayMillis);
    }

    private void registerNetworkListener() {
        NetworkMonitor.getInstance().register(contextRef.get());
    }

    /**
     * Player-side hooks that the sessions drive; callers treat a getServerTime() of 0 as unknown
     * and then fire timed events at once.
     */
    public static interface SessionCallback {

        public long getServerTime();

        public boolean isPlaying2();

        public void onPageChanged(Page newPage);

        public void onPlayUrlChanged(PlayUrlInfo playUrlInfo);

        public void onPlaybackUrlChanged(PlaybackUrlInfo playbackUrlInfo);

        public void onStopRequested();

        public void onPlaybackEnded();

        public void onPauseRequested();

        public void onContinueRequested();
    }
}
