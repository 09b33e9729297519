/*
 * Holds playback data for one course video as mutable fields. Getters for the five numeric fields
 * playPosition, period, playTotalTime, watchTime and totalTime turn null into 0, so callers can
 * unbox them directly, while the fields themselves keep null. The id and String fields are
 * returned exactly as stored, null included. toString prints the raw fields, so an unset number
 * appears there as null even though its getter gives 0.
 */
package com.zenvetia.core.greendao.dao;

/**
 * 视屏播放数据
 */
public class VideoPlayDataEntity {

    private Long id;
    /**
     * courseId is held as a String; no parsing or format check is done on it.
     */
    private String courseId;
    private Integer playPosition;
    private Integer period;
    private Integer playTotalTime;
    private Long watchTime;
    private Integer totalTime;
    private String courseName;
    private String subjectsName;
    private String teacherUnitId;
    private String quizzesGroupId;
    private String liveProvider;
    private String isTraining;

    public VideoPlayDataEntity() {
    }

    public VideoPlayDataEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order, and numeric ones are stored as passed, null
     * included; the zero default is applied only when a getter reads them.
     */
    public VideoPlayDataEntity(Long id, String courseId, Integer playPosition, Integer period, Integer playTotalTime, Long watchTime, Integer totalTime, String courseName, String subjectsName, String teacherUnitId, String quizzesGroupId, String liveProvider, String isTraining) {
        this.id = id;
        this.courseId = courseId;
        this.playPosition = playPosition;
        this.period = period;
        this.playTotalTime = playTotalTime;
        this.watchTime = watchTime;
        this.totalTime = totalTime;
        this.courseName = courseName;
        this.subjectsName = subjectsName;
        this.teacherUnitId = teacherUnitId;
        this.quizzesGroupId = quizzesGroupId;
        this.liveProvider = liveProvider;
        this.isTraining = isTraining;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Integer getPlayPosition() {
        // Example: after setPlayPosition(null) this returns 0; after setPlayPosition(42) it
        // returns 42. The field keeps null, so the default is applied on every read.
        return null == this.playPosition ? 0 : this.playPosition;
    }

    public void setPlayPosition(Integer playPosition) {
        this.playPosition = playPosition;
    }

    public Integer getPeriod() {
        return null == this.period ? 0 : this.period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getPlayTotalTime() {
        return null == this.playTotalTime ? 0 : this.playTotalTime;
    }

    public void setPlayTotalTime(Integer playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    /**
     * The conditional mixes the int literal 0 with a Long, so the result is computed as a long and
     * reboxed; a null watchTime yields 0L.
     */
    public Long getWatchTime() {
        return null == this.watchTime ? 0 : this.watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

    public Integer getTotalTime() {
        return null == this.totalTime ? 0 : this.totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectsName() {
        return subjectsName;
    }

    public void setSubjectsName(String subjectsName) {
        this.subjectsName = subjectsName;
    }

    public String getTeacherUnitId() {
        return teacherUnitId;
    }

    public void setTeacherUnitId(String teacherUnitId) {
        this.teacherUnitId = teacherUnitId;
    }

    public String getQuizzesGroupId() {
        return quizzesGroupId;
    }

    public void setQuizzesGroupId(String quizzesGroupId) {
        this.quizzesGroupId = quizzesGroupId;
    }

    public String getLiveProvider() {
        return liveProvider;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }

    @Override
    public String toString() {
        // Reads the fields directly, bypassing the zero-defaulting getters, so an unset period
        // prints as period=null while getPeriod() returns 0.
        return "VideoPlayDataEntity{" +
                "id=" + id +
                ", courseId='" + courseId + '\'' +
                ", playPosition=" + playPosition +
                ", period=" + period +
                ", playTotalTime=" + playTotalTime +
                ", watchTime=" + watchTime +
                ", totalTime=" + totalTime +
                ", courseName='" + courseName + '\'' +
                ", subjectsName='" + subjectsName + '\'' +
                ", teacherUnitId='" + teacherUnitId + '\'' +
                ", quizzesGroupId='" + quizzesGroupId + '\'' +
                ", liveProvider='" + liveProvider + '\'' +
                ", isTraining='" + isTraining + '\'' +
                '}';
    }

    /**
     * Unlike the numeric getters, this returns null when unset; the value is a free-form String
     * with no check.
     */
    public String getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(String isTraining) {
        this.isTraining = isTraining;
    }
}
