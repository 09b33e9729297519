/*
 * Callback contract for live-room events: the room's info, user login notices, begin, end, pause
 * and continue of a live session (each passed as its packet object), and state changes of two
 * separate WebSocket connections, IM and video.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;

public interface OnRoomInfoListener {

    void onReceivedRoomInfo(Room room);

    void onUserLoginNotify(LoginNotify loginNotify);

    void onBeginLive(BeginLive beginLive);

    void onEndLive(EndLive endLive);

    void onPauseLive(PauseLive pauseLive);

    void onContinueLive(ContinueLive continueLive);

    void onImWebSocketStateChanged(WebSocketClient.State state);

    /**
     * Unlike the other room events, the video kick-out notice comes with no packet or state.
     */
    void onVideoKickOutNotify();

    void onVideoWebSocketStateChanged(WebSocketClient.State state);
}
