/*
 * Holds one friend request parsed from JSON by the constructor through parseJson, with getters,
 * setters and a string form of its three fields.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendRequestModel extends BaseModel implements Serializable{

    private int mFriendId;
    private String mRequestMessage;
    private String mRequestTime;

    public FriendRequestModel(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    /**
     * A null object leaves the fields at 0 and null; missing keys give 0 or an empty string.
     */
    public void parseJson(JSONObject jo){
        if(jo != null){
            setFriendId(jo.optInt("friend_id"));
            setRequestMessage(jo.optString("request_message"));
            // The request time comes from the update_ts key and is kept as text, not converted to
            // a number or date.
            setRequestTime(jo.optString("update_ts"));
        }
    }

    public int getFriendId() {
        return mFriendId;
    }

    public void setFriendId(int mFriendId) {
        this.mFriendId = mFriendId;
    }

    public String getRequestMessage() {
        return mRequestMessage;
    }

    public void setRequestMessage(String mRequestMessage) {
        this.mRequestMessage = mRequestMessage;
    }

    public String getRequestTime() {
        return mRequestTime;
    }

    public void setRequestTime(String mRequestTime) {
        this.mRequestTime = mRequestTime;
    }

    @Override
    public String toString() {
        return "FriendRequestModel{" +
                "mFriendId=" + mFriendId +
                ", mRequestMessage='" + mRequestMessage + '\'' +
                ", mRequestTime='" + mRequestTime + '\'' +
                '}';
    }
}
