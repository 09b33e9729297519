/*
 * Holds one download record: identifiers, URLs, status and progress counters, course details,
 * local file paths and a size. It implements Serializable, so all its fields are written when it
 * is serialized. Several getters turn a null field into zero (nStatus, nReserved1, nReserved2,
 * nStopStatus, siteId, userId, totalTime, videoSizes), while the other getters return the stored
 * value unchanged, null included.
 */
package com.zenvetia.core.greendao.dao;

import java.io.Serializable;

public class VodDownLoadMyEntity implements Serializable {

    private Long id;
    private String downLoadId;
    private String downLoadUrl;
    private String UUID;
    /**
     * Boxed fields can hold null, and every getter that defaults to zero reads one of them.
     */
    private Integer nStatus;
    /**
     * nLength and nPercent are primitives: they start at 0, cannot be null, and need no defaulting
     * in their getters.
     */
    private long nLength;
    private int nPercent;
    private Integer nReserved1;
    private Integer nReserved2;
    private String sReserved3;
    private String sReserved4;
    private String sAddTime;
    private String vodSubject;
    private Integer nStopStatus;
    private Long siteId;
    private Long userId;
    private String connectSvr;
    private String nickName;
    private String coursePackageName;
    private String localPath;
    private String token;
    private String liveProvider;
    private String courseId;
    /**
     * Boolean, not boolean, so it may be null until it is set.
     */
    private Boolean isOpen;
    private String totalNumber;
    private Integer totalTime;
    private String isCourseNum;
    private String isTraining;
    private String videoLDownloadLink;
    private String signalDownloadlink;
    private Boolean whetherVideoDownload;
    private String signalFilePath;
    private Long videoSizes;

    /**
     * Leaves every reference field null and nLength and nPercent at 0.
     */
    public VodDownLoadMyEntity() {
    }

    /**
     * Sets only the id; all other fields keep their defaults.
     */
    public VodDownLoadMyEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows field declaration order. nLength and nPercent are primitives, so a
     * null passed in their place fails when it is unboxed at the call.
     */
    public VodDownLoadMyEntity(Long id, String downLoadId, String downLoadUrl, String UUID, Integer nStatus, long nLength, int nPercent, Integer nReserved1, Integer nReserved2, String sReserved3, String sReserved4, String sAddTime, String vodSubject, Integer nStopStatus, Long siteId, Long userId, String connectSvr, String nickName, String coursePackageName, String localPath, String token, String liveProvider, String courseId, Boolean isOpen, String totalNumber, Integer totalTime, String isCourseNum, String isTraining, String videoLDownloadLink, String signalDownloadlink, Boolean whetherVideoDownload, String signalFilePath, Long videoSizes) {
        this.id = id;
        this.downLoadId = downLoadId;
        this.downLoadUrl = downLoadUrl;
        this.UUID = UUID;
        this.nStatus = nStatus;
        this.nLength = nLength;
        this.nPercent = nPercent;
        this.nReserved1 = nReserved1;
        this.nReserved2 = nReserved2;
        this.sReserved3 = sReserved3;
        this.sReserved4 = sReserved4;
        this.sAddTime = sAddTime;
        this.vodSubject = vodSubject;
        this.nStopStatus = nStopStatus;
        this.siteId = siteId;
        this.userId = userId;
        this.connectSvr = connectSvr;
        this.nickName = nickName;
        this.coursePackageName = coursePackageName;
        this.localPath = localPath;
        this.token = token;
        this.liveProvider = liveProvider;
        this.courseId = courseId;
        this.isOpen = isOpen;
        this.totalNumber = totalNumber;
        this.totalTime = totalTime;
        this.isCourseNum = isCourseNum;
        this.isTraining = isTraining;
        this.videoLDownloadLink = videoLDownloadLink;
        this.signalDownloadlink = signalDownloadlink;
        this.whetherVideoDownload = whetherVideoDownload;
        this.signalFilePath = signalFilePath;
        this.videoSizes = videoSizes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public void setDownLoadId(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public Integer getNStatus() {
        // A null status reads as 0, so after setNStatus(null) this returns 0, and the caller
        // cannot tell "never set" from an explicit 0.
        return nStatus == null ? 0 : nStatus;
    }

    public void setNStatus(Integer nStatus) {
        this.nStatus = nStatus;
    }

    /**
     * Primitive value returned as is; a new instance reports 0.
     */
    public long getNLength() {
        return nLength;
    }

    public void setNLength(long nLength) {
        this.nLength = nLength;
    }

    public int getNPercent() {
        return nPercent;
    }

    public void setNPercent(int nPercent) {
        this.nPercent = nPercent;
    }

    public Integer getNReserved1() {
        return nReserved1 == null ? 0 : nReserved1;
    }

    public void setNReserved1(Integer nReserved1) {
        this.nReserved1 = nReserved1;
    }

    public Integer getNReserved2() {
        return nReserved2 == null ? 0 : nReserved2;
    }

    public void setNReserved2(Integer nReserved2) {
        this.nReserved2 = nReserved2;
    }

    /**
     * String getters return null as stored; none of them turns null into an empty string.
     */
    public String getSReserved3() {
        return sReserved3;
    }

    public void setSReserved3(String sReserved3) {
        this.sReserved3 = sReserved3;
    }

    public String getSReserved4() {
        return sReserved4;
    }

    public void setSReserved4(String sReserved4) {
        this.sReserved4 = sReserved4;
    }

    public String getSAddTime() {
        return sAddTime;
    }

    public void setSAddTime(String sAddTime) {
        this.sAddTime = sAddTime;
    }

    public String getVodSubject() {
        return vodSubject;
    }

    public void setVodSubject(String vodSubject) {
        this.vodSubject = vodSubject;
    }

    public Integer getNStopStatus() {
        // Null becomes 0, the same way as in getNStatus.
        return nStopStatus == null ? 0 : nStopStatus;
    }

    public void setNStopStatus(Integer nStopStatus) {
        this.nStopStatus = nStopStatus;
    }

    public Long getSiteId() {
        // The conditional mixes int 0 with Long, so its type is long and the result is boxed; a
        // null siteId therefore returns Long 0L, not null.
        return siteId == null ? 0 : siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Long getUserId() {
        // Same null-to-0L rule as getSiteId.
        return userId == null ? 0 : userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getConnectSvr() {
        return connectSvr;
    }

    public void setConnectSvr(String connectSvr) {
        this.connectSvr = connectSvr;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCoursePackageName() {
        return coursePackageName;
    }

    public void setCoursePackageName(String coursePackageName) {
        this.coursePackageName = coursePackageName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLiveProvider() {
        return liveProvider;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Boolean getIsOpen() {
        // May return null; unboxing the result straight into a boolean would throw
        // NullPointerException.
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public Integer getTotalTime() {
        // A null totalTime reads as 0; setting null has the same result as setting 0.
        return totalTime == null ? 0 : totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public String getIsCourseNum() {
        return isCourseNum;
    }

    public void setIsCourseNum(String isCourseNum) {
        this.isCourseNum = isCourseNum;
    }

    public String getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(String isTraining) {
        this.isTraining = isTraining;
    }

    public String getVideoLDownloadLink() {
        return videoLDownloadLink;
    }

    public void setVideoLDownloadLink(String videoLDownloadLink) {
        this.videoLDownloadLink = videoLDownloadLink;
    }

    public String getSignalDownloadlink() {
        return signalDownloadlink;
    }

    public void setSignalDownloadlink(String signalDownloadlink) {
        this.signalDownloadlink = signalDownloadlink;
    }

    public Boolean getWhetherVideoDownload() {
        // Like getIsOpen, returns null when unset, so callers that unbox must check for null
        // first.
        return whetherVideoDownload;
    }

    public void setWhetherVideoDownload(Boolean whetherVideoDownload) {
        this.whetherVideoDownload = whetherVideoDownload;
    }

    public String getSignalFilePath() {
        return signalFilePath;
    }

    public void setSignalFilePath(String signalFilePath) {
        this.signalFilePath = signalFilePath;
    }

    public Long getVideoSizes() {
        // A null videoSizes reads as 0L, through the same long promotion as getSiteId, so callers
        // doing size arithmetic never see null.
        return videoSizes == null ? 0 : videoSizes;
    }

    public void setVideoSizes(Long videoSizes) {
        this.videoSizes = videoSizes;
    }

}
