/*
 * Keeps one SDK object that runs either the portrait path (WebSocketManager and PptAndVideoManager
 * joined by a WebSocketVideoMediator) or a session path (LiveSession or PlaybackSession driving a
 * LivePlayer). Every init call first releases whatever ran before, so only one path's objects live
 * at a time. Listeners are stored in fields and pushed by applyListeners to whatever objects
 * exist, so they may be set before or after init. Session events reach the player through the
 * SessionCallback methods, and portrait room events reach the app listeners through the
 * OnRoomInfoListener methods.
 */
package com.melsanor.melsanor_live_sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.OnRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.session.BaseLiveSession;
import com.melsanor.melsanor_live_sdk.session.LiveSession;
import com.melsanor.melsanor_live_sdk.session.PlaybackSession;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

import java.lang.ref.WeakReference;

/**
 * The entry of the live SDK. The portrait live runs on WebSocketManager (auth, room and IM
 * websockets) with PptAndVideoManager (player); the rooms of LiveSdk run on a session (LiveSession
 * or PlaybackSession) with a LivePlayer.
 */
public class MelsanorLiveSdk implements LiveSdk, OnRoomInfoListener, BaseLiveSession.SessionCallback {

    /**
     * Created on the first getInstance and never cleared; onDestroy empties its fields but keeps
     * the object.
     */
    private static MelsanorLiveSdk instance;

    /**
     * wsManager and pvManager are set together by initLive and are null on the session path.
     */
    private WebSocketManager wsManager;
    private PptAndVideoManager pvManager;
    /**
     * session and player are set together by the LiveSdk init methods and are null on the portrait
     * path.
     */
    private BaseLiveSession session;
    private LivePlayer player;

    /**
     * The listener fields outlive release, so a new room gets the same listeners; only onDestroy
     * clears them.
     */
    private OnReceiveRoomInfoListener roomInfoListener;
    private OnLiveListener liveListener;
    private PlayerListener playerListener;
    private OnErrorListener errorListener;
    private ImListener imListener;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized MelsanorLiveSdk getInstance() {
        if (instance == null) {
            instance = new MelsanorLiveSdk();
        }
        return instance;
    }

    public void setEnvironment(LiveNetEnv.Env env) {
        LiveNetEnv.setEnv(env);
    }

    /**
     * Picks the Env whose name equals env, ignoring case; a null env or no match leaves the
     * current environment as it was.
     */
    private void setEnvironment(String env) {
        if (env == null) {
            return;
        }
        for (LiveNetEnv.Env e : LiveNetEnv.Env.values()) {
            if (e.name().equalsIgnoreCase(env)) {
                LiveNetEnv.setEnv(e);
            }
        }
    }

    /**
     * The portrait live of the room inviteCode: the video fills container; chat and room events
     * go to the listeners set after this call.
     */
    public void initPortraitLive(ViewGroup container, String token, String channelCode, String inviteCode, OnAuthListener listener) {
        // The same container serves both courseware and video, and isLive is always true here.
        initLive(container, container, token, channelCode, inviteCode, true, listener);
    }

    /**
     * The live (isLive) or the replay of the room inviteCode: courseware in pptContainer, video in
     * videoContainer (the portrait live puts both into one container, the video on top).
     */
    public void initLive(ViewGroup pptContainer, ViewGroup videoContainer, String token, String channelCode,
                         String inviteCode, boolean isLive, OnAuthListener listener) {
        // Tears down any earlier room, portrait or session, before building the new one.
        release();
        // A weak reference, so the managers do not by themselves keep the view's Context alive.
        WeakReference<Context> context = new WeakReference<>(videoContainer.getContext());
        pvManager = new PptAndVideoManager(context, pptContainer, videoContainer, isLive);
        wsManager = new WebSocketManager(context, token, channelCode, inviteCode, isLive, listener);
        // One mediator knows both managers, and each manager is given it, so each side can reach
        // the other through it.
        WebSocketVideoMediator mediator = new WebSocketVideoMediator(wsManager, pvManager);
        wsManager.setMediator(mediator);
        pvManager.setMediator(mediator);
        // Room events of the portrait path come back to the OnRoomInfoListener methods below,
        // which forward them to roomInfoListener and liveListener.
        wsManager.setOnRoomInfoListener(this);
        // Listeners that were set before this init reach the new managers here.
        applyListeners();
    }

    public void setOnReceiveRoomInfoListener(OnReceiveRoomInfoListener listener) {
        // Each setter stores the listener and reapplies them all, so it reaches objects made
        // before or after the call; a null is pushed on as null.
        roomInfoListener = listener;
        applyListeners();
    }

    public void setOnLiveListener(OnLiveListener listener) {
        liveListener = listener;
        applyListeners();
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
        applyListeners();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        applyListeners();
    }

    public void setImListener(ImListener listener) {
        imListener = listener;
        applyListeners();
    }

    /**
     * Pushes the current fields, nulls included, to each object that exists; liveListener goes
     * only to a LiveSession, and roomInfoListener only to a session, since the portrait path
     * reaches it through this object.
     */
    private void applyListeners() {
        if (wsManager != null) {
            wsManager.setImListener(imListener);
            wsManager.setOnErrorListener(errorListener);
        }
        if (pvManager != null) {
            pvManager.setPlayerListener(playerListener);
            pvManager.setOnErrorListener(errorListener);
        }
        if (session != null) {
            session.setImListener(imListener);
            session.setOnErrorListener(errorListener);
            session.setOnRoomInfoListener(roomInfoListener);
            if (session instanceof LiveSession) {
                ((LiveSession) session).setOnLiveListener(liveListener);
            }
        }
        if (player != null) {
            player.setPlayerListener(playerListener);
            player.setOnErrorListener(errorListener);
        }
    }

    /**
     * The portrait path goes first; on the session path only a LiveSession sends, so during a
     * replay or before any init the message is dropped without notice.
     */
    public void sendMsg(String msg) {
        if (wsManager != null) {
            wsManager.sendMsg(msg);
        } else if (session instanceof LiveSession) {
            ((LiveSession) session).sendPlayChannelMessage(msg);
        }
    }

    /** Swaps the places of the video and the courseware. */
    public void exchangeVideoAndPpt() {
        if (pvManager != null) {
            pvManager.exchangeVideoAndPpt();
        }
    }

    /** Logs into the room again (after an error or a dropped stream). */
    public void reload() {
        // The portrait path reopens its live websocket channel and the session path restarts the
        // session; with neither, the call does nothing.
        if (wsManager != null) {
            wsManager.initLiveWsChannel();
        } else if (session != null) {
            session.start();
        }
    }

    /**
     * Applied to both players; at most one exists, and the other is skipped.
     */
    public void setSpeed(float speed) {
        if (pvManager != null) {
            pvManager.setSpeed(speed);
        }
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void onResume() {
        if (pvManager != null) {
            pvManager.onResume();
        }
        // Resumes the session player from suspend, matching the suspend in onStop.
        if (player != null) {
            player.resumeFromSuspend();
        }
    }

    public void onStop() {
        if (pvManager != null) {
            pvManager.onStop();
        }
        if (player != null) {
            player.suspend();
        }
    }

    public void onDestroy() {
        // Releases everything, then drops the listeners so the singleton no longer holds the app's
        // objects.
        release();
        roomInfoListener = null;
        liveListener = null;
        playerListener = null;
        errorListener = null;
        imListener = null;
    }

    // ---------------------------------- LiveSdk ----------------------------------

    @Override
    public void initLiveRoom(ViewGroup btmContainer, ViewGroup danmuContainer, String roomId, String userId,
                             String token, boolean isSingleFirst, String env, OnAuthListener listener) {
        release();
        // The env string is applied before the player and the session are built.
        setEnvironment(env);
        // Builds a live-mode player whose container order follows isSingleFirst.
        player = newPlayer(btmContainer, danmuContainer, isSingleFirst, true);
        session = new LiveSession(new WeakReference<>(btmContainer.getContext()), roomId, token, userId, listener);
        // This object receives the session's callbacks and passes them on to the player.
        session.setSessionCallback(this);
        applyListeners();
    }

    @Override
    public void initThirdPartyRoom(ViewGroup btmContainer, ViewGroup danmuContainer, boolean isSingleFirst,
                                   String env, ThirdPartyInitParam thirdPartyInitParam) {
        release();
        setEnvironment(env);
        player = newPlayer(btmContainer, danmuContainer, isSingleFirst, true);
        // Works like initLiveRoom, but the session is built from the third-party parameters
        // instead of room, user and token.
        session = new LiveSession(new WeakReference<>(btmContainer.getContext()), thirdPartyInitParam);
        session.setSessionCallback(this);
        applyListeners();
    }

    @Override
    public void initLiveSingleView(ViewGroup danmuContainer, String roomId, String userId, String token, OnAuthListener listener) {
        // There is no env argument here, so the environment stays as it was last set.
        release();
        // One container for the player, in live mode.
        player = new LivePlayer(new WeakReference<>(danmuContainer.getContext()), danmuContainer, true, 0);
        session = new LiveSession(new WeakReference<>(danmuContainer.getContext()), roomId, token, userId, listener);
        session.setSessionCallback(this);
        applyListeners();
    }

    @Override
    public BaseLiveSession getPlaybackCallbacks() {
        return session;
    }

    @Override
    public void initPlaybackRoom(ViewGroup btmContainer, ViewGroup danmuContainer, String roomId, String userId,
                                 String token, boolean isSingleFirst, String env, OnAuthListener listener) {
        release();
        setEnvironment(env);
        // false selects replay mode for the player, where the live inits pass true.
        player = newPlayer(btmContainer, danmuContainer, isSingleFirst, false);
        session = new PlaybackSession(new WeakReference<>(btmContainer.getContext()), roomId, token, userId, false, listener);
        session.setSessionCallback(this);
        applyListeners();
    }

    @Override
    public void initPlaybackSingleView(ViewGroup danmuContainer, String roomId, String userId, String token, OnAuthListener listener) {
        release();
        // A single-container player in replay mode, paired with a PlaybackSession.
        player = new LivePlayer(new WeakReference<>(danmuContainer.getContext()), danmuContainer, false, 0);
        session = new PlaybackSession(new WeakReference<>(danmuContainer.getContext()), roomId, token, userId, false, listener);
        session.setSessionCallback(this);
        applyListeners();
    }

    /** The courseware goes to the bottom container and the video to the other, or the other way round. */
    private LivePlayer newPlayer(ViewGroup btmContainer, ViewGroup danmuContainer, boolean isSingleFirst, boolean live) {
        WeakReference<Context> context = new WeakReference<>(btmContainer.getContext());
        // With isSingleFirst true, danmuContainer is passed before btmContainer, and with false
        // the reverse; the Context always comes from btmContainer.
        return isSingleFirst
                ? new LivePlayer(context, danmuContainer, btmContainer, live, 0)
                : new LivePlayer(context, btmContainer, danmuContainer, live, 0);
    }

    @Override
    public LivePlayer getPlayerController() {
        // Null before a LiveSdk init, after release and on the portrait path.
        return player;
    }

    @Override
    public void release() {
        // Each part is released and nulled, so a second release, or a release on a path never
        // started, does nothing.
        if (wsManager != null) {
            wsManager.release();
            wsManager = null;
        }
        if (pvManager != null) {
            pvManager.onDestroy();
            pvManager = null;
        }
        if (session != null) {
            session.release();
            session = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // ------------------------- SessionCallback (session -> player) -------------------------

    @Override
    public long getServerTime() {
        // Answers with the player's last synced position, or 0 when there is no player.
        return player != null ? player.getLastSyncPosition() : 0;
    }

    @Override
    public boolean isPlaying2() {
        // False when there is no player.
        return player != null && player.isPlaying();
    }

    @Override
    public void onPageChanged(Page newPage) {
        if (player != null && newPage != null) {
            // Null pages and a missing player are ignored.
            player.getCoursewareView().loadPage(newPage, false);
        }
    }

    @Override
    public void onPlayUrlChanged(PlayUrlInfo playUrlInfo) {
        if (player != null) {
            // Hands the new live URLs to the player; nothing happens without a player.
            player.setLivePlayUrl(playUrlInfo);
        }
    }

    @Override
    public void onPlaybackUrlChanged(PlaybackUrlInfo playbackUrlInfo) {
        if (player != null) {
            player.setPlaybackUrl(playbackUrlInfo);
        }
    }

    @Override
    public void onStopRequested() {
        if (player != null) {
            // A stop from the session pauses the player, while a pause request suspends it (see
            // onPauseRequested).
            player.pause();
        }
    }

    @Override
    public void onPlaybackEnded() {
        if (player != null) {
            // The end of a replay marks the player offline.
            player.markOffline();
        }
    }

    @Override
    public void onPauseRequested() {
        if (player != null) {
            player.suspend();
        }
    }

    @Override
    public void onContinueRequested() {
        if (player != null) {
            // Undoes onPauseRequested.
            player.resumeFromSuspend();
        }
    }

    // ------------------- OnRoomInfoListener (portrait live -> app listeners) -------------------

    @Override
    public void onReceivedRoomInfo(Room room) {
        // Forwards the room, then its user count to liveListener, so one room update can reach
        // both listeners.
        if (roomInfoListener != null) {
            roomInfoListener.onReceivedRoomInfo(room);
        }
        if (liveListener != null) {
            liveListener.onUserCountChange(room.getiUserCount());
        }
    }

    @Override
    public void onUserLoginNotify(LoginNotify loginNotify) {
        if (liveListener != null) {
            liveListener.onUserLoginNotify(loginNotify);
        }
    }

    @Override
    public void onBeginLive(BeginLive beginLive) {
        if (liveListener != null) {
            liveListener.onBeginLive(beginLive);
        }
    }

    @Override
    public void onEndLive(EndLive endLive) {
        if (liveListener != null) {
            liveListener.onEndLive(endLive);
        }
    }

    @Override
    public void onPauseLive(PauseLive pauseLive) {
        if (liveListener != null) {
            liveListener.onPauseLive(pauseLive);
        }
    }

    @Override
    public void onContinueLive(ContinueLive continueLive) {
        if (liveListener != null) {
            liveListener.onContinueLive(continueLive);
        }
    }

    @Override
    public void onImWebSocketStateChanged(WebSocketClient.State state) {
        // The IM socket state is passed on unchanged, as is the video socket state below.
        if (liveListener != null) {
            liveListener.onImWebSocketStateChanged(state);
        }
    }

    @Override
    public void onVideoKickOutNotify() {
        if (liveListener != null) {
            // Always passes the fixed code 10008.
            liveListener.onVideoKickOutNotify(10008);
        }
    }

    @Override
    public void onVideoWebSocketStateChanged(WebSocketClient.State state) {
        if (liveListener != null) {
            liveListener.onVideoWebSocketStateChanged(state);
        }
    }
}
