/*
 * Serializable value holder for one course lesson. It covers lesson and class text, live and
 * playback ids, album ids and content, post counters and two sets of share icon and subject. Every
 * field is public, so callers can read or write it directly as well as through the accessors. The
 * class does no parsing, validation or derived computation; each accessor reads or writes exactly
 * one field.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field. The List held in albumContent must be a serializable
 * implementation at runtime, or writeObject fails with NotSerializableException.
 */
public class FreeCourseEntity implements Serializable {
    public String lessonRemaek;
    public String lessonName;
    /**
     * Two accessor pairs share this one field: getBeginTime/setBeginTime and
     * getStartTime/setStartTime.
     */
    public String beginTime;
    public String imgUrl;
    public String classOperatorDetail;
    public String classOperator;
    public String classSubject;
    public String endTime;
    /**
     * registeredFlag and liveStatus are held as raw strings and never checked here. Any test on
     * them compares whatever text the caller stored.
     */
    public String registeredFlag;
    public String liveWebcastid;
    public String playWebcastid;
    public String liveProvider;
    public String lessonDate;
    public String liveStatus;
    public int classId;
    public String classVideo;
    public String diff;
    /**
     * setAlbumContent stores the caller's list reference and getAlbumContent returns that same
     * reference. A change made through either one is seen by every holder of the entity.
     */
    public List<String> albumContent;
    public String shareUrl;
    public int albumParentId;
    public int albumChildId;
    public int postMasterId;
    /**
     * Kept as text and never parsed, so ordering or comparing times must be done by the caller.
     */
    public String createTime;
    public String modifyTime;
    public int deleteFlag;
    /**
     * These counters stay 0 until set. Nothing here keeps them in step with other data.
     */
    public int postSlaveCount;
    public int postReplyCount;
    public int userCount;
    /**
     * Two separate share targets, each with its own icon and subject. Setting one pair leaves the
     * other pair untouched.
     */
    public String friendsShareIcon;
    public String friendsShareSubject;
    public String circleShareIcon;
    public String circleShareSubject;

    public String getFriendsShareIcon() {
        return friendsShareIcon;
    }

    public void setFriendsShareIcon(String friendsShareIcon) {
        this.friendsShareIcon = friendsShareIcon;
    }

    public String getFriendsShareSubject() {
        return friendsShareSubject;
    }

    public void setFriendsShareSubject(String friendsShareSubject) {
        this.friendsShareSubject = friendsShareSubject;
    }

    public String getCircleShareIcon() {
        return circleShareIcon;
    }

    public void setCircleShareIcon(String circleShareIcon) {
        this.circleShareIcon = circleShareIcon;
    }

    public String getCircleShareSubject() {
        return circleShareSubject;
    }

    public void setCircleShareSubject(String circleShareSubject) {
        this.circleShareSubject = circleShareSubject;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public List<String> getAlbumContent() {
        return albumContent;
    }

    public void setAlbumContent(List<String> albumContent) {
        this.albumContent = albumContent;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public String getLessonRemaek() {
        return lessonRemaek;
    }

    public void setLessonRemaek(String lessonRemaek) {
        this.lessonRemaek = lessonRemaek;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }


    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getLiveProvider() {
        return liveProvider;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }

    public String getLiveWebcastid() {
        return liveWebcastid;
    }

    public void setLiveWebcastid(String liveWebcastid) {
        this.liveWebcastid = liveWebcastid;
    }

    public String getPlayWebcastid() {
        return playWebcastid;
    }

    public void setPlayWebcastid(String playWebcastid) {
        this.playWebcastid = playWebcastid;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getRegisteredFlag() {
        return registeredFlag;
    }

    public void setRegisteredFlag(String registeredFlag) {
        this.registeredFlag = registeredFlag;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassSubject() {
        return classSubject;
    }

    public void setClassSubject(String classSubject) {
        this.classSubject = classSubject;
    }

    public String getClassOperator() {
        return classOperator;
    }

    public void setClassOperator(String classOperator) {
        this.classOperator = classOperator;
    }

    public String getClassOperatorDetail() {
        return classOperatorDetail;
    }

    public void setClassOperatorDetail(String classOperatorDetail) {
        this.classOperatorDetail = classOperatorDetail;
    }

    public String getClassVideo() {
        return classVideo;
    }

    public void setClassVideo(String classVideo) {
        this.classVideo = classVideo;
    }

    /**
     * Alias of getBeginTime; it returns the same beginTime field.
     */
    public String getStartTime() {
        return beginTime;
    }

    /**
     * Overwrites beginTime, so the last call between setBeginTime and setStartTime wins. Example:
     * setBeginTime("09:00") followed by setStartTime("10:00") makes getBeginTime return "10:00".
     */
    public void setStartTime(String startTime) {
        this.beginTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getAlbumParentId() {
        return albumParentId;
    }

    public void setAlbumParentId(int albumParentId) {
        this.albumParentId = albumParentId;
    }

    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public int getPostMasterId() {
        return postMasterId;
    }

    public void setPostMasterId(int postMasterId) {
        this.postMasterId = postMasterId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Held as an int with no range check. The class attaches no meaning to particular values.
     */
    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getPostSlaveCount() {
        return postSlaveCount;
    }

    public void setPostSlaveCount(int postSlaveCount) {
        this.postSlaveCount = postSlaveCount;
    }

    public int getPostReplyCount() {
        return postReplyCount;
    }

    public void setPostReplyCount(int postReplyCount) {
        this.postReplyCount = postReplyCount;
    }
}
