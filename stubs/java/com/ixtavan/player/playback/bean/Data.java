// A stand-in for Data of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the replay info call: a code, a message and the room data.
 */
public class Data {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
