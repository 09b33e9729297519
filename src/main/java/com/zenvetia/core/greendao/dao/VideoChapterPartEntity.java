/*
 * Holds one video part of a course chapter as plain mutable fields, with no logic beyond getters
 * and setters. Every field is a nullable wrapper or String, and each getter returns the stored
 * value unchanged. An unset number therefore comes back as null rather than 0, and callers must
 * check before unboxing. The no-argument and id-only constructors leave the other fields null; the
 * full constructor fills all seventeen fields in declaration order.
 */
package com.zenvetia.core.greendao.dao;

/**
 * 网课部分视屏信息
 */
public class VideoChapterPartEntity {

    /**
     * Nullable, so an object can exist before it is given an id.
     */
    private Long id;
    /**
     * startDate and endDate are plain Strings; nothing here parses or checks their format, so
     * comparing them compares text, not dates.
     */
    private String startDate;
    private Integer partOrder;
    private String videoCode;
    private String remark;
    private String partName;
    private String chapterName;
    private String endDate;
    private Integer courseId;
    private String teacher;
    private String videoName;
    /**
     * isOpenQuestion, watchStatus, lastWatch and hasLooked are Integer codes with no range check;
     * any int or null is accepted by their setters.
     */
    private Integer isOpenQuestion;
    private Integer chapterOrder;
    private String userId;
    private Integer watchStatus;
    private Integer lastWatch;
    private Integer hasLooked;

    public VideoChapterPartEntity() {
    }

    /**
     * Sets only the id; every other field stays null until its setter is called.
     */
    public VideoChapterPartEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order. Swapping two arguments of the same type, such
     * as partName and chapterName, still compiles but stores each value in the other's field.
     */
    public VideoChapterPartEntity(Long id, String startDate, Integer partOrder, String videoCode, String remark, String partName, String chapterName, String endDate, Integer courseId, String teacher, String videoName, Integer isOpenQuestion, Integer chapterOrder, String userId, Integer watchStatus, Integer lastWatch, Integer hasLooked) {
        this.id = id;
        this.startDate = startDate;
        this.partOrder = partOrder;
        this.videoCode = videoCode;
        this.remark = remark;
        this.partName = partName;
        this.chapterName = chapterName;
        this.endDate = endDate;
        this.courseId = courseId;
        this.teacher = teacher;
        this.videoName = videoName;
        this.isOpenQuestion = isOpenQuestion;
        this.chapterOrder = chapterOrder;
        this.userId = userId;
        this.watchStatus = watchStatus;
        this.lastWatch = lastWatch;
        this.hasLooked = hasLooked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getPartOrder() {
        return partOrder;
    }

    public void setPartOrder(Integer partOrder) {
        this.partOrder = partOrder;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Returns null when unset, and assigning that to an int throws NullPointerException on
     * unboxing.
     */
    public Integer getIsOpenQuestion() {
        return isOpenQuestion;
    }

    public void setIsOpenQuestion(Integer isOpenQuestion) {
        this.isOpenQuestion = isOpenQuestion;
    }

    public Integer getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(Integer chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(Integer watchStatus) {
        this.watchStatus = watchStatus;
    }

    public Integer getLastWatch() {
        return lastWatch;
    }

    public void setLastWatch(Integer lastWatch) {
        this.lastWatch = lastWatch;
    }

    public Integer getHasLooked() {
        return hasLooked;
    }

    public void setHasLooked(Integer hasLooked) {
        this.hasLooked = hasLooked;
    }

}
