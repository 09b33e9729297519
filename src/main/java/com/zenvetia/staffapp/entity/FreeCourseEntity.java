/*
 * Carries the data of one free course: class and album ids, subject text, video, schedule strings,
 * share texts and icons, post counters, lesson details and live-broadcast settings. Each field is
 * public and also has a getter and setter, so reading or writing either way has the same effect.
 * No method validates or converts anything; times, flags and statuses stay the raw values they
 * were set with. Because the class is Serializable, all of these fields are written when an
 * instance is serialized.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that value and makes previously serialized instances unreadable.
 */
public class FreeCourseEntity implements Serializable{
	/**
	 * An int that defaults to 0 when never set, so 0 cannot be told apart from an unset class.
	 */
	public int classId;
	public String friendsShareIcon;
	public String friendsShareSubject;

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

	public String circleShareIcon;
	public String circleShareSubject;
	/**
	 * A plain count that is stored as given; nothing in this class updates it.
	 */
	public int userCount;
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

	public String diff;
	public String classSubject;
	public String classOperator;
	public String classOperatorDetail;
	public String classVideo;
	/**
	 * Start and end are kept as the Strings given, with no parsing or ordering check, so an end
	 * that is earlier than the start is stored unchanged.
	 */
	public String beginTime;
	public String endTime;
	public String shareUrl;
	public int albumParentId;
	public int albumChildId;
	public int postMasterId;
	public String createTime;
	public String modifyTime;
	public int deleteFlag;
	/**
	 * These counters are set from outside. Nothing here keeps them in step with albumContent or
	 * any reply list.
	 */
	public int postSlaveCount;
	public int postReplyCount;
	public String lessonDate;
	public String lessonName;
	public String imgUrl;

	public List<String> getAlbumContent() {
		return albumContent;
	}

	public void setAlbumContent(List<String> albumContent) {
		this.albumContent = albumContent;
	}

	/**
	 * The getter returns this same list and the setter stores the caller's list, so changes made
	 * through either reference are seen by the other. Serialization succeeds only if the list that
	 * was set is itself Serializable, as ArrayList is.
	 */
	public List<String> albumContent;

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

	public String lessonRemaek;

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

	/**
	 * The live-broadcast values, including liveStatus and registeredFlag, are Strings. Comparisons
	 * against them must use equals rather than ==.
	 */
	public String liveProvider;
	public String liveWebcastid;
	public String playWebcastid;
	public String liveStatus;
	public String registeredFlag;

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
	 * An alias for getBeginTime, since both read beginTime. For example, after
	 * setStartTime("09:00"), getBeginTime() returns "09:00", and setBeginTime overwrites the same
	 * value.
	 */
	public String getStartTime() {
		return beginTime;
	}

	public void setStartTime(String beginTime) {
		this.beginTime = beginTime;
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
