/*
 * Drives a live-room session on top of BasicSdk. BasicSdk hooks for audio start, camera start,
 * video stop, connect failure and live events update the player manager and web view, then notify
 * the host's LiveInListener and basicListener. The videoStarted flag pairs each reported video
 * start with one stop. Event subscription and emits go to webManager, and dispatch listeners go to
 * dispatcher. The MtConfig mode switches behaviour: on/off only work in mode 2, mode 1 uses the
 * default main board URL, and only mode 1 clears the web view when a connect fails.
 */
package com.zalrerex.sdk;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesListener;
import com.zalrerex.sdk.event.OnSwitchLiveNetListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.event.dispatchEvent.BasicDispatchListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.http.HttpRequester;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.system.CDNItem;
import com.zalrerex.utils.LogUtil;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import org.json.JSONObject;

/**
 * 直播互动的代理
 */

public class LiveInSdk extends BasicSdk implements SdkEventHandler {
    /**
     * The host's listener for launch, init failure, video start/stop and connect failure;
     * setHtSdkListener also registers it with the dispatcher.
     */
    private LiveInListener listener;

    NetWorkEntity networkEntity;

    private boolean released = false;
    /**
     * True from a reported camera start until the next video stop, so onVideoStart and onVideoStop
     * each fire once per transition.
     */
    private boolean videoStarted = false;

    /**
     * Set by getLiveNetworkChoiceItems before its request starts; a later call replaces it.
     */
    OnGetNetworkChoicesListener networkChoicesListener;

    /**
     * Setup goes through init, which only delegates to BasicSdk.init.
     */
    public LiveInSdk(ViewGroup rootView, ViewGroup videoParent, int showType, String roomId) {
        init(rootView, videoParent, showType, roomId);
    }
    /**************************直播的内部方法***************************/
    @Override
    final void onStateChange(int newState) {

    }
    @Override
    protected final void onLiveEvent(String event, Object obj) {
        // Only "live:mode:change" is handled; other events are ignored. optInt gives 0 for a
        // missing key, so {"currentMode":2} calls videoModeChange(0, 2).
        switch (event) {
            case "live:mode:change":
                JSONObject object = (JSONObject) obj;
                if (object == null) return;
                int beforeMode = object.optInt("beforeMode");
                int currentMode = object.optInt("currentMode");
                playerManager.videoModeChange(beforeMode, currentMode);
                break;
        }
    }
    @Override
    protected final void onAudioStart(String videoSwitchType) {
        // The current player is stopped before audio is prepared, and basicListener then gets the
        // same switch type.
        stopPlayer();
        prepareAudio(videoSwitchType);

        if (basicListener != null) basicListener.audioStart(videoSwitchType);
    }
    @Override
    public void callCameraStart() {
        // In mode 2 the camera counts as started, except while paused, when it takes the
        // isAudioOnly value; mode 1 always sets it; other modes leave it unchanged. Example: mode
        // 2, paused, not audio-only gives false.
        if (MtConfig.getInstance().mode == 2) {
            isCameraStart = isPaused ? isAudioOnly : true;
        } else if (MtConfig.getInstance().mode == 1) {
            isCameraStart = true;
        }

        prepareCamera();

        // videoStarted is set only after this check, so a repeat camera start before callVideoStop
        // does not call onVideoStart again.
        if (!videoStarted && listener != null) listener.onVideoStart();
        if (basicListener != null) basicListener.cameraStart();

        videoStarted = true;
    }
    @Override
    public void callInitFail(String errMsg) {
        if (listener != null) listener.onInitFail(errMsg);
    }
    @Override
    public void callLaunch() {
        if (listener != null) listener.onLaunch();
    }
    @Override
    public void callVideoStop() {
        // onVideoStop is reported only if a start was reported, and the flag is reset so the next
        // camera start reports again.
        if (videoStarted && listener != null) listener.onVideoStop();
        videoStarted = false;
    }
    @Override
    public void emit(String event, String data, Callback cb) {
        webManager.emit(event, data, cb);
    }
    @Override
    public void emit(String event, JSONObject data, Callback cb) {
        webManager.emit(event, data, cb);
    }
    public void examineVote(String voteId) {dispatcher.examineVote(voteId);}
    @Override
    public void getLiveNetworkChoiceItems(OnGetNetworkChoicesListener listener) {
        // The listener is stored before the request, which uses the room id and the player's
        // current pull URL.
        this.networkChoicesListener = listener;

        HttpRequester.requestNetworkChoices(roomId, playerManager.getPullUrl(), new PullUrlCallback(this));
    }
    @Override
    public RoomInfo getRoomInfo() {
        // Null until the dispatcher exists.
        if (dispatcher == null) return null;

        return dispatcher.getRoomInfo();
    }
    @Override
    public void getVote(String voteId) {dispatcher.getVote(voteId);}
    @Override
    final void onConnectFail() {
        // Media stops first, mode 1 also clears the web view, and the host is told last.
        mMtEventListener.mediaStop();
        if (MtConfig.getInstance().mode == 1) {
            clearWebView();
        }
        if (listener != null) {
            listener.onConnectNetFail();  //通知用户直播connect失败
        }
    }
    @Override
    final void setLivePlayType() {
        MtConfig.getInstance().playType = 1;
    }
    @Override
    public void init(ViewGroup rootView, ViewGroup videoParent, int showType, String roomId) {
        super.init(rootView, videoParent, showType, roomId);
    }
    @Override
    final String getMainBoardUrl() {
        // Mode 1 uses the default board URL; every other mode, including 2, uses the custom one.
        if (MtConfig.getInstance().mode == 1) {
            return MtConfig.getInstance().getDefaultMainBoardUrl(roomId);
        } else {
            return MtConfig.getInstance().getCustomMainBoardUrl(roomId);
        }
    }
    @Override
    protected final void hideVideoIfCameraOn() {
        // Acts only when the camera is on and the view is in the other state, so repeated calls do
        // nothing.
        if (isCameraStart && isVideoShowing) hideVideoView();
    }
    @Override
    protected final void showVideoIfCameraOn() {
        if (isCameraStart && !isVideoShowing) showVideoView();
    }
    @Override
    final void pauseVideo() {playerManager.pause();}
    @Override
    final void playVideo() {
        playerManager.play();
    }
    /******************sdk的公有方法************************/
    @Override
    public void off(String event) {
        // Outside mode 2, unsubscribing is silently ignored.
        if (MtConfig.getInstance().mode != 2) return;

        webManager.off(event);
    }
    @Override
    public void on(String event, HtMessageListener listener) {
        // Outside mode 2, subscriptions are dropped without notice.
        if (MtConfig.getInstance().mode != 2) return;

        webManager.on(event, listener);
    }
    @Override
    public void onPause() {
        // With no room id, neither the base pause nor isPaused changes; otherwise desktop sharing
        // is also stopped.
        if (TextUtils.isEmpty(roomId)) return;
        super.onPause();
        isPaused = true;
        if (isShareDesktop) stopShareDesktop();
    }
    @Override
    public void onResume() {
        if (TextUtils.isEmpty(roomId)) return;
        super.onResume();
        LogUtil.i(LogUtil.TAG, "onResume");
        // The main board reloads on every resume with a room id; isPaused is not cleared here.
        loadMainBoard();
    }
    @Override
    public void onStop() {
        // The web view is cleared before the base stop runs.
        webManager.webviewClear();
        super.onStop();
    }
    @Override
    public void release() {
        super.release();

        //停止测速
        CheckNetSpeed.getInstance().release();
        // After the base release, the speed check is stopped and the host listener dropped.
        if (listener != null) {
            listener = null;
        }
        released = false;
    }
    @Override
    public void reload() {
        // Media stops first, then the page reloads.
        mMtEventListener.mediaStop();//停止播放器
        loadMainBoard();//重新加载网页
    }
    @Override
    public void sendFlower() {
        // Flowers are sent only while isPlayLive is set.
        if (MtConfig.getInstance().isPlayLive) webManager.sendFlower();
    }
    @Override
    public void sendVote(String id, String data, Callback cb) {
        // The vote goes to the dispatcher, and the web layer sends it too; only the web call gets
        // the callback.
        dispatcher.sendVote(id, data);
        webManager.sendVote(id, data, cb);
    }
    @Override
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener dispatchChatMessageListener) {
        // Each dispatch setter is ignored when isNotReady() is true, so callers must register
        // again once ready.
        if (isNotReady()) return;

        dispatcher.setDispatchListener(dispatchChatMessageListener);
    }
    @Override
    public void setHtDispatchFlowerListener(HtDispatchFlowerListener dispatchFlowerListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(dispatchFlowerListener);
    }
    @Override
    public void setHtDispatchMessageListener(HtDispatchMessageListener messageAdapter) {
        if (isNotReady()) return;

        // The cast picks the BasicDispatchListener overload of setDispatchListener.
        dispatcher.setDispatchListener((BasicDispatchListener) messageAdapter);
    }
    @Override
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener paperListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(paperListener);
    }
    @Override
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener questionListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(questionListener);
    }
    //公告回调
    @Override
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener announceListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(announceListener);
    }
    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener roomMemberNumListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(roomMemberNumListener);
    }
    @Override
    public void setHtLotteryListener(HtLotteryListener lotteryListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(lotteryListener);
    }
    @Override
    public void setHtSdkListener(LiveInListener listener) {
        // Unlike the guarded setters, the listener is stored even without a dispatcher and only
        // registered if one exists.
        this.listener = listener;
        if (dispatcher != null) dispatcher.setDispatchListener(listener);
    }
    @Override
    public void setHtVoteListener(HtVoteListener voteListener) {
        if (isNotReady()) return;

        dispatcher.setDispatchListener(voteListener);
    }
    @Override
    public void setVideoConnectListener(VideoConnectListener listener) {
        playerManager.setVideoConnectListener(listener);
    }
    @Override
    public void switchLiveNetItem(int netIndex, NetItem netItem, OnSwitchLiveNetListener listener) {
        // Switching happens only while live, camera on or sharing desktop; otherwise the listener
        // is never called.
        if (!isLive && !isCameraStart && !isShareDesktop) return;

        // netIndex selects an entry from networkEntity's CDN list, which must already be filled;
        // that entry's source name and the item key go to the request.
        CDNItem cdnItem = (CDNItem) networkEntity.getCdnItems().get(netIndex);
        HttpRequester.switchNetwork(roomId, netItem.getKey(), cdnItem.getSourceName(), new NetSwitchCallback(this, netIndex, listener));
    }
}
