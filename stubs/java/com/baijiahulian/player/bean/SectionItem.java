// A stand-in for the BaiJia player's section bean, not the SDK itself.
package com.baijiahulian.player.bean;

public class SectionItem {
    public long videoId;
    public long partnerId;
    public String title;
}
