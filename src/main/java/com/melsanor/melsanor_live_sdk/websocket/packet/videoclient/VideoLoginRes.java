/*
 * Reply of the replay login: the room information, the user's id and the list of playback
 * addresses. It also carries the code and error from BaseVideoHttpRes.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * Reply of POST videoHttpHost/login: the room and its recorded files.
 */
public class VideoLoginRes extends BaseVideoHttpRes {
    private RoomInfo roomInfo;
    /**
     * The array is stored and returned as given, with no copy, and is null until set.
     */
    private PlaybackUrlInfo[] videoPlayUrls;
    private int iUserId;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public PlaybackUrlInfo[] getVideoPlayUrls() {
        return videoPlayUrls;
    }

    public void setVideoPlayUrls(PlaybackUrlInfo[] videoPlayUrls) {
        this.videoPlayUrls = videoPlayUrls;
    }

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }
}
