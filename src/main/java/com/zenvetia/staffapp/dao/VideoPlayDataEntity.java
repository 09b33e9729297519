/*
 * Holds one row of the VIDEO_PLAY_DATA_ENTITY table as plain fields, filled through the
 * constructors or the setters. VideoPlayDataEntityDao copies these fields to and from the SQLite
 * columns in the order they are declared here. The getters for the numeric fields return 0 in
 * place of null. toString prints the raw fields, so an unset number shows as null there but as 0
 * everywhere else.
 */
package com.zenvetia.staffapp.dao;

public class VideoPlayDataEntity {
    /**
     * Row key. It stays null until the DAO writes back the SQLite row id after an insert, and a
     * null id lets SQLite assign a fresh one.
     */
    private Long id;
    private String courseId;
    private Integer playPosition;
    private Integer period;
    private Integer playTotalTime;
    /**
     * watchTime is the only Long among the play counters, and the DAO reads it with getLong, so
     * values beyond the int range survive a round trip.
     */
    private Long watchTime;
    private Integer totalTime;
    private String courseName;
    private String subjectsName;
    private String teacherUnitId;
    private String quizzesGroupId;
    private String liveProvider;
    /**
     * Kept as text rather than Boolean, and its getter returns it unchanged, null included.
     */
    private String isTraining;

    public VideoPlayDataEntity() {
    }

    public VideoPlayDataEntity(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches table columns 0 to 12, which readRow relies on when it passes
     * cursor values by position. Swapping two parameters of the same type would compile and
     * silently swap those fields.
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
        // An unset position reads as 0. The DAO's bindValues reads through this getter, so an
        // entity saved without a position stores 0 rather than NULL; for example, an entity with
        // only courseId set is saved with PLAY_POSITION 0.
        if (playPosition == null) {
            return 0;
        } else {
            return playPosition;
        }

    }

    public void setPlayPosition(Integer playPosition) {
        this.playPosition = playPosition;
    }

    public Integer getPeriod() {
        if (period == null) {
            return 0;
        } else {
            return period;
        }

    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getPlayTotalTime() {
        if (playTotalTime == null)
            return 0;
        else
            return playTotalTime;
    }

    public void setPlayTotalTime(Integer playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public Long getWatchTime() {
        // The Long literal 0L is required here, since an int 0 cannot be boxed to Long as a return
        // value.
        if (watchTime == null) {
            return 0L;
        } else {
            return watchTime;
        }
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

    public Integer getTotalTime() {
        if (totalTime == null) {
            return 0;
        } else {
            return totalTime;
        }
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
        // Reads the fields directly rather than through the getters, so unset numbers appear as
        // null here even though the getters report 0.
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

    public String getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(String isTraining) {
        this.isTraining = isTraining;
    }
}
