/*
 * Holds a downloaded replay as it is stored in full_message.json: the room, the media entries and
 * the room frames grouped by sequence. Gson writes and reads it field by field by name.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import java.util.Map;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * A downloaded replay: the room, its files and all room frames by sequence.
 */
public class VideoFullMessageEntity {
    private RoomInfo roomInfo;
    /**
     * After a completed download this holds local file paths, which isDownloaded checks on disk.
     */
    private PlaybackUrlInfo[] videoPlayUrls;
    /**
     * Maps each sequence number to the frames it carries, and is null when the frame request
     * returned nothing.
     */
    private Map<Long, ClientMsgBody[]> sequenceMap;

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

    public Map<Long, ClientMsgBody[]> getSequenceMap() {
        return sequenceMap;
    }

    public void setSequenceMap(Map<Long, ClientMsgBody[]> sequenceMap) {
        this.sequenceMap = sequenceMap;
    }
}
