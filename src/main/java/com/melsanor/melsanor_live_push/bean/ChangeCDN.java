/*
 * Gson-mapped data holder for a CDN change: a CDN type, a sequence number, a constraints string, a
 * URL type, a URL and a file name, each read and written through a plain getter and setter.
 */
package com.melsanor.melsanor_live_push.bean;

import com.google.gson.annotations.SerializedName;

public class ChangeCDN {

    /**
     * eUrlType:url类型
     * eCdnType:拉流切割类型
     */

    @SerializedName("eCdnType")
    private Long eCdnType;
    @SerializedName("lSequence")
    private Long lSequence;
    @SerializedName("sConstraints")
    private String sConstraints;
    /**
     * Unlike the two Long fields, which stay null when their key is missing from the JSON, this
     * primitive reads as 0 when absent.
     */
    @SerializedName("eUrlType")
    private int eUrlType;
    @SerializedName("sUrl")
    private String sUrl;
    @SerializedName("sFileName")
    private String sFileName;

    /**
     * Gson maps JSON by the field annotations, so these accessor names with a capital after the
     * get/set prefix do not affect the JSON keys.
     */
    public Long getECdnType() {
        return eCdnType;
    }

    public void setECdnType(Long eCdnType) {
        this.eCdnType = eCdnType;
    }

    public Long getLSequence() {
        return lSequence;
    }

    public void setLSequence(Long lSequence) {
        this.lSequence = lSequence;
    }

    public String getSConstraints() {
        return sConstraints;
    }

    public void setSConstraints(String sConstraints) {
        this.sConstraints = sConstraints;
    }

    public int getEUrlType() {
        return eUrlType;
    }

    public void setEUrlType(int eUrlType) {
        this.eUrlType = eUrlType;
    }

    public String getSUrl() {
        return sUrl;
    }

    public void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public String getSFileName() {
        return sFileName;
    }

    public void setSFileName(String sFileName) {
        this.sFileName = sFileName;
    }
}
