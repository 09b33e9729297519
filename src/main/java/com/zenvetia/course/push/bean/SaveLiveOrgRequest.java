/*
 * Gson- and Java-serializable request that pairs a room id with the org ids to save for it. The
 * serialized names match the saveLiveOrgInfo form fields.
 */
package com.zenvetia.course.push.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveLiveOrgRequest    implements Serializable{
    @SerializedName("orgIdList")
    private Integer[] orgIdList;
    @SerializedName("roomId")
    private String   roomId;

    public Integer[] getOrgIdList() {
        return orgIdList;
    }

    public void setOrgIdList(Integer[] orgIdList) {
        this.orgIdList = orgIdList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
