/*
 * Describes one shared whiteboard playback stream: URL, CDN type and name, bitrate, sequence,
 * format, duration, file name, whiteboard type, sync start time and file size. Only the URL has a
 * setter; every other field is read through getters alone.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class SharedPlaybackUrlInfo {
    /**
     * 回放的url
     */
    private String sUrl;
    /**
     * CDN类型，1：蓝汛；2：网宿；3：自建，4：万能，5：环通
     */
    private int eCdnType;
    /**
     * CDN名称
     */
    private String sCdnName;
    /**
     * 码率，单位kbps
     */
    private int iBitrate;
    /**
     * 回放序列号
     */
    private long lSequence;
    /**
     * 转码格式
     */
    private String sFormat;
    /**
     * 视频长度，单位秒
     */
    private double iDuration;
    /**
     * 回放文件名
     */
    private String sFileName;
    /**
     * 白板类型， 1-自由课，3-ppt课
     */
    private int eUrlType;
    /**
     * 白板同步开始时间点
     */
    private double iStartTime;
    /**
     * 白板视频文件大小，单位Byte
     */
    private long lFileSize;

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public int geteCdnType() {
        return eCdnType;
    }

    public String getsCdnName() {
        return sCdnName;
    }

    public int getiBitrate() {
        return iBitrate;
    }

    public long getlSequence() {
        return lSequence;
    }

    public String getsFormat() {
        return sFormat;
    }

    public double getiDuration() {
        return iDuration;
    }

    public String getsFileName() {
        return sFileName;
    }

    /**
     * The field's doc lists 1 for a free class and 3 for a ppt class; nothing here rejects other
     * values.
     */
    public int geteUrlType() {
        return eUrlType;
    }

    /**
     * The point where whiteboard sync starts, kept as a double.
     */
    public double getiStartTime() {
        return iStartTime;
    }

    public long getlFileSize() {
        return lFileSize;
    }
}
