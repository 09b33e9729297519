/*
 * Describes one playback stream: its URL, CDN type and name, bitrate, sequence, format, duration,
 * file name and size, and media type. It also records whether the stream is a concatenated
 * recording and holds arrays for multi-stream and shared whiteboard playback.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class PlaybackUrlInfo {
    /**
     * These are the values for eMediaType: TYPE_VIDEO for video and TYPE_AUDIO for audio.
     */
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_AUDIO = 2;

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
    private String iCdnName;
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
     * 该路回放是否是一段音视频录像
     */
    private Boolean bIsConcat;
    /**
     * 回放文件名
     */
    private String sFileName;
    /**
     * 回放文件大小，单位Byte
     */
    private long lFileSize;
    /**
     * 音视频类型，1-视频，2-音频
     */
    private int eMediaType;
    /**
     * 多路回放
     */
    private SequenceInfo[] sequenceInfos;
    /**
     * 多路白板回放
     */
    private SharedPlaybackUrlInfo[] sharedPlaybackUrlInfos;

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public int geteCdnType() {
        return eCdnType;
    }

    public String getiCdnName() {
        return iCdnName;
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

    /**
     * The duration is in seconds as a double, so fractional values such as 12.5 are kept.
     */
    public double getiDuration() {
        return iDuration;
    }

    /**
     * This is a boxed Boolean, so it is null when the flag was never set, and unboxing it into a
     * boolean would then throw NullPointerException.
     */
    public Boolean getbIsConcat() {
        return bIsConcat;
    }

    public String getsFileName() {
        return sFileName;
    }

    public long getlFileSize() {
        return lFileSize;
    }

    public void setlFileSize(long lFileSize) {
        this.lFileSize = lFileSize;
    }

    public int geteMediaType() {
        return eMediaType;
    }

    public void seteMediaType(int eMediaType) {
        this.eMediaType = eMediaType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements show in this object;
     * it is null when unset.
     */
    public SequenceInfo[] getSequenceInfos() {
        return sequenceInfos;
    }

    public SharedPlaybackUrlInfo[] getSharedPlaybackUrlInfos() {
        return sharedPlaybackUrlInfos;
    }
}
