/*
 * Declares the callbacks a live session sends to the app: room login and SuiTangKao notifications,
 * packets that begin, continue, pause and end a live, a video-service kick-out status, the online
 * user count, and state changes of the IM and video WebSocket channels. Implementers receive each
 * packet object as it was decoded.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;

/**
 * 直播过程中的事件监听
 */
public interface OnLiveListener {
    /* 房间登录通知 */
    void onUserLoginNotify(LoginNotify userLoginNotify);

    /* 随堂考通知 */
    void onReceiveSuiTangKaoNotify(SuiTangKaoNotify suiTangKaoNotify);

    /* 系统消息 */
    void onBeginLive(BeginLive beginLive);

    /**
     * The continue, pause and end callbacks each receive the matching room packet, as onBeginLive
     * does.
     */
    void onContinueLive(ContinueLive continueLive);

    void onPauseLive(PauseLive pauseLive);

    void onEndLive(EndLive endLive);

    /* 视频服务踢出 */
    void onVideoKickOutNotify(int status);

    /* 在线人数统计 */
    void onUserCountChange(int count);


    /* IM通道连接状态变化 */
    void onImWebSocketStateChanged(WebSocketClient.State state);

    /* 视频通道连接状态变化 */
    void onVideoWebSocketStateChanged(WebSocketClient.State state);
}
