/*
 * A single callback that hands a Room to the listener.
 */
package com.melsanor.melsanor_live_push.listener;

import com.melsanor.melsanor_live_push.listener.entity.Room;

/**
 * 房间信息
 */
public interface OnReceiveRoomInfoListener {

    void onReceivedRoomInfo(Room room);

}
