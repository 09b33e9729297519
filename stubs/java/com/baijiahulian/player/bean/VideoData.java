// A stand-in for the BaiJia player's video-info answer, not the SDK itself.
package com.baijiahulian.player.bean;

public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
