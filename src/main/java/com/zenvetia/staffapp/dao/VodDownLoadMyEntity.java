/*
 * Holds one video's course, playback, display and download data in plain fields, set through the
 * full constructor or the setters and read back through the getters. It implements Serializable,
 * so an instance can be passed where that interface is required, with every field, none being
 * transient, written out. The getters for playPosition, period, totalTime, sortOrder, watchTime,
 * duration, status and fileSize return 0 in place of null. The Boolean and String fields come back
 * exactly as stored, null included.
 */
package com.zenvetia.staffapp.dao;

import java.io.Serializable;

public class VodDownLoadMyEntity implements Serializable {

    /**
     * Nullable key with a plain getter, so an unset id reads as null, unlike most numeric fields
     * here.
     */
    private Long id;
    private String courseId;
    private String courseName;
    private String subjectsName;
    private Integer playPosition;
    /**
     * watchOffset and repeatCount are primitives, so they start at 0 and can never be null, while
     * their Integer and Long neighbours only appear as 0 through their getters.
     */
    private long watchOffset;
    private int repeatCount;
    private Integer period;
    private Integer totalTime;
    private String teacherUnitId;
    private String quizzesGroupId;
    private String liveProvider;
    private String streamUrl;
    private Integer sortOrder;
    /**
     * Both watchTime and duration are Long fields whose getters return 0L when they are unset.
     */
    private Long watchTime;
    private Long duration;
    private String coverUrl;
    private String videoUrl;
    private String title;
    private String description;
    private String teacherName;
    private String createTime;

    private String localPath;
    /**
     * downloaded and finished are Boolean objects with plain getters. Unboxing them directly
     * throws a NullPointerException when they are unset, so compare with Boolean.TRUE.equals
     * instead.
     */
    private Boolean downloaded;
    private String fileName;
    /**
     * The getter turns a null status into 0, so callers cannot tell an unset status from an
     * explicit 0.
     */
    private Integer status;
    private String savePath;
    private String playUrl;
    /**
     * Held as a plain String and written out by serialization along with every other field.
     */
    private String secretKey;
    private String cacheKey;
    private Boolean finished;
    private String note;
    /**
     * The getter reports a null size as 0L, so an unknown size and an empty file read the same.
     */
    private Long fileSize;

    public VodDownLoadMyEntity() {
    }

    /**
     * Parameters follow the field declaration order. watchOffset and repeatCount take primitives,
     * so passing a null Long or Integer variable for them throws a NullPointerException on
     * unboxing.
     */
    public VodDownLoadMyEntity(Long id, String courseId, String courseName, String subjectsName, Integer playPosition, long watchOffset, int repeatCount, Integer period, Integer totalTime, String teacherUnitId, String quizzesGroupId, String liveProvider, String streamUrl, Integer sortOrder, Long watchTime, Long duration, String coverUrl, String videoUrl, String title, String description, String teacherName, String createTime, String localPath, Boolean downloaded, String fileName, Integer status, String savePath, String playUrl, String secretKey, String cacheKey, Boolean finished, String note, Long fileSize) {
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.subjectsName = subjectsName;
        this.playPosition = playPosition;
        this.watchOffset = watchOffset;
        this.repeatCount = repeatCount;
        this.period = period;
        this.totalTime = totalTime;
        this.teacherUnitId = teacherUnitId;
        this.quizzesGroupId = quizzesGroupId;
        this.liveProvider = liveProvider;
        this.streamUrl = streamUrl;
        this.sortOrder = sortOrder;
        this.watchTime = watchTime;
        this.duration = duration;
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.description = description;
        this.teacherName = teacherName;
        this.createTime = createTime;
        this.localPath = localPath;
        this.downloaded = downloaded;
        this.fileName = fileName;
        this.status = status;
        this.savePath = savePath;
        this.playUrl = playUrl;
        this.secretKey = secretKey;
        this.cacheKey = cacheKey;
        this.finished = finished;
        this.note = note;
        this.fileSize = fileSize;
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


    public Integer getPlayPosition() {
        // Copying through the getter turns null into 0. For example,
        // copy.setPlayPosition(src.getPlayPosition()) on an unset source stores 0, not null, in
        // the copy.
        if (playPosition == null) {
            return 0;
        } else {
            return playPosition;
        }

    }

    public void setPlayPosition(Integer playPosition) {
        this.playPosition = playPosition;
    }

    public long getWatchOffset() {
        return watchOffset;
    }

    public void setWatchOffset(long watchOffset) {
        this.watchOffset = watchOffset;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public Integer getPeriod() {
        if (period == null) {
            // An unset period reads as 0 here, and the value stays null in the field.
            return 0;
        } else {
            return period;
        }

    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getTotalTime() {
        if (totalTime == null) {
            // An unset totalTime reads as 0, the same as an explicit zero.
            return 0;
        } else {
            return totalTime;
        }

    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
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

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public Integer getSortOrder() {
        // An unset sortOrder reads as 0, so such entries order alongside any that were given 0
        // explicitly.
        if (sortOrder == null) {
            return 0;
        } else {
            return sortOrder;
        }

    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getWatchTime() {
        if (watchTime == null) {
            // The Long literal 0L is required here, since an int 0 cannot be boxed to Long as a
            // return value.
            return 0L;
        } else {
            return watchTime;
        }

    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

    public Long getDuration() {
        if (duration == null) {
            // An unset duration reads as 0L, the same default watchTime uses.
            return 0L;
        } else {
            return duration;
        }

    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Boolean getDownloaded() {
        // Returns the raw Boolean, so code like if (e.getDownloaded()) throws when downloaded was
        // never set.
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getStatus() {
        // Null becomes 0 only when read; the stored field stays null until setStatus is called.
        if (status == null) {
            return 0;
        } else {
            return status;
        }
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Boolean getFinished() {
        // Same as getDownloaded: the raw Boolean is returned and may be null.
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getFileSize() {
        // Null becomes 0L only when read; the field itself is left unchanged.
        if (fileSize == null) {
            return 0L;
        } else {
            return fileSize;
        }
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
