package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.listener.entity.Room;

/**
 * The room information arrived after the room login.
 */
public interface OnReceiveRoomInfoListener {
    void onReceivedRoomInfo(Room room);
}
