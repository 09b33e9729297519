// A stand-in for the BaiJia player's stream bean of one definition, not the SDK itself.
package com.baijiahulian.player.bean;

public class PlayItem {
    public long size;
    @com.google.gson.annotations.SerializedName("cdn_list")
    public CDNInfo[] cdnList;
}
