/*
 * Holds one course's schedule, teacher, link, playback and attachment details, and lets an
 * instance travel between Android components as a Parcelable. Most getters return the stored
 * value, which may be null. getCourseId, getLessonCount and getProgress report 0 instead of null.
 * writeToParcel and the Parcel constructor must handle the fields in the same sequence, because a
 * Parcel stores values by position only.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseEntity implements Parcelable {

    /**
     * 课程ID
     */
    private Integer courseId;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 课程Icon链接地址
     */
    private String courseIcon;
    /**
     * 某天第一节课上课时间
     */
    private Long startTime;
    /**
     * 某天的课程数量
     */
    private Integer lessonCount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A free-text value with no default; it is the last value written to and read from the parcel.
     */
    private String remark;

    /**
     * 课程封面
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * 課程封面
     */
    private String coverUrl;

    /**
     * 課程簡介
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 课程简介
     */
    private String summary;

    /**
     * 课程笔记
     */
    private String courseNote;
    /**
     * 老师名字
     */
    private String teacherName;
    private String teacherIcon;
    /**
     * 上课日期
     */
    private String courseDate;
    /**
     * 某天最后一节课的下课时间
     */
    private Long endTime;
    /**
     * 课程相关信息
     */
    private String courseTitle;
    private String courseSubtitle;
    private String courseRoom;
    private String courseLink;
    private Boolean hasPlayback;
    private Boolean hasReview;
    private Integer progress;
    /**
     * Flattened with writeTypedList and rebuilt with AttachmentEntity.CREATOR, so every element
     * must be an AttachmentEntity.
     */
    private List<AttachmentEntity> attachments;

    /**
     * Leaves every field null; the defaulting getters then report 0 until the matching setter
     * runs.
     */
    public CourseEntity() {
    }

    public Integer getCourseId() {
        // A null ID reads as 0, so callers that unbox the result never hit a NullPointerException;
        // for example, an instance built with the no-arg constructor reports courseId 0.
        return courseId == null ? 0 : courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseIcon() {
        return courseIcon;
    }

    public void setCourseIcon(String courseIcon) {
        this.courseIcon = courseIcon;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getLessonCount() {
        // An unset lesson count reads as 0 rather than null.
        return lessonCount == null ? 0 : lessonCount;
    }

    public void setLessonCount(Integer lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getCourseNote() {
        return courseNote;
    }

    public void setCourseNote(String courseNote) {
        this.courseNote = courseNote;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseSubtitle() {
        return courseSubtitle;
    }

    public void setCourseSubtitle(String courseSubtitle) {
        this.courseSubtitle = courseSubtitle;
    }

    public String getCourseRoom() {
        return courseRoom;
    }

    public void setCourseRoom(String courseRoom) {
        this.courseRoom = courseRoom;
    }

    public String getCourseLink() {
        return courseLink;
    }

    public void setCourseLink(String courseLink) {
        this.courseLink = courseLink;
    }

    public void setHasPlayback(Boolean hasPlayback) {
        this.hasPlayback = hasPlayback;
    }

    public Boolean getHasReview() {
        return hasReview;
    }

    public void setHasReview(Boolean hasReview) {
        this.hasReview = hasReview;
    }

    public Integer getProgress() {
        // An unset progress reads as 0. The raw field, null included, is still what gets
        // parcelled.
        return progress == null ? 0 : progress ;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads values back in exactly this sequence. A Parcel keeps no
        // field names, so a change in order or type here without the same change there makes later
        // fields read the wrong bytes.
        dest.writeValue(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.courseIcon);
        // writeValue tags each value with its type, so a null Long, Integer or Boolean comes back
        // as null. writeString also keeps null.
        dest.writeValue(this.startTime);
        dest.writeValue(this.lessonCount);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherIcon);
        dest.writeString(this.courseDate);
        dest.writeValue(this.endTime);
        dest.writeString(this.courseTitle);
        dest.writeString(this.courseSubtitle);
        dest.writeString(this.courseRoom);
        dest.writeString(this.courseLink);
        dest.writeValue(this.hasPlayback);
        dest.writeValue(this.hasReview);
        dest.writeValue(this.progress);
        // Writes the list length followed by each element. The values after it are read back only
        // once the whole list has been consumed.
        dest.writeTypedList(this.attachments);
        dest.writeString(this.teacherName);
        dest.writeString(this.courseNote);
        dest.writeString(this.summary);
        dest.writeString(this.coverUrl);
        dest.writeString(this.remark);
    }

    protected CourseEntity(Parcel in) {
        // readValue returns Object, so each boxed field is cast back. Passing the boxed type's
        // class loader is enough for these platform types.
        this.courseId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.courseName = in.readString();
        this.courseIcon = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.lessonCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.teacherName = in.readString();
        this.teacherIcon = in.readString();
        this.courseDate = in.readString();
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.courseTitle = in.readString();
        this.courseSubtitle = in.readString();
        this.courseRoom = in.readString();
        this.courseLink = in.readString();
        this.hasPlayback = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasReview = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.progress = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds the list by calling AttachmentEntity.CREATOR once per element, in the order
        // writeTypedList wrote them.
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
        this.teacherName = in.readString();
        this.courseNote = in.readString();
        this.summary = in.readString();
        this.coverUrl = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android finds this static field by its name, CREATOR, to rebuild instances from a Parcel.
     * newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<CourseEntity> CREATOR = new Parcelable.Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel source) {
            return new CourseEntity(source);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };
}
