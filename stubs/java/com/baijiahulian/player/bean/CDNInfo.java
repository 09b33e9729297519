// A stand-in for the BaiJia player's CDN bean, not the SDK itself.
package com.baijiahulian.player.bean;

public class CDNInfo {
    public String url;
    public String cdn;
    @com.google.gson.annotations.SerializedName("enc_url")
    public String encUrl;
}
