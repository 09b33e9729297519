/*
 * Holds one room as a plain bean in which every field has a getter and a setter and no value is
 * checked, so status can hold any int, not just 1 to 4.
 */
package com.melsanor.melsanor_live_push.bean;

/**
 * A live room of the room list (getEmployeeLiveInfo.do): who casts it, its title, cover, state (1 not begun, 2 live, 3 paused, 4 ended) and viewers.
 */
public class RoomEntity {
    private String roomId;
    private String roomName;
    private String caster;
    private String coverImg;
    /**
     * An unset status stays 0, which is none of the listed states.
     */
    private int status;
    /**
     * viewers is text, not a number, so a count must be parsed before any arithmetic.
     */
    private String viewers;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCaster() {
        return caster;
    }

    public void setCaster(String caster) {
        this.caster = caster;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getViewers() {
        return viewers;
    }

    public void setViewers(String viewers) {
        this.viewers = viewers;
    }
}
