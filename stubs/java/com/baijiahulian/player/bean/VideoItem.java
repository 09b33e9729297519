// A stand-in for the BaiJia player's video bean, not the SDK itself.
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

public class VideoItem {
    @SerializedName("video_id")
    public long videoId;
    public String guid;
    public SectionItem videoInfo;
    public SectionItem[] sectionList;
    public PlayInfo playInfo;
    /** The replay's length in seconds. */
    public int duration;

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;
        public PlayItem superHD;
    }
}
