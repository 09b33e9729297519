/*
 * Carries one reminding-task record: course, schedule, quiz, playback and attachment fields in a
 * mutable bean with plain getters and setters. RemindingTaskEntityDao stores it in SQLite. The
 * class can also be flattened into an Android Parcel and rebuilt from one. The 19-argument
 * constructor follows the table's column order, and it is the path the DAO uses when reading rows.
 * The attachments list is never passed to that constructor, so it is filled only by its setter or
 * restored from a Parcel. writeToParcel and the Parcel constructor must handle all twenty fields
 * in the same order, because a Parcel carries no field names.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable means the framework rebuilds instances through the static CREATOR, so that field and
 * the protected Parcel constructor must stay in step with writeToParcel.
 */
public class RemindingTaskEntity implements Parcelable{
    /**
     * Boxed Long so a task not yet saved can have a null id; the DAO leaves it unbound on insert
     * and then writes the generated row id back into it.
     */
    private Long id;
    /**
     * 是否完成了任务
     */
    private int taskFinished;
    /**
     * 问卷id
     */
    private String quizzesGroupId;
    /**
     * 直播服务提供商
     */
    private String liveProvider;
    /**
     * 上课时间
     */
    private String attendClassTime;
    /**
     * Primitive int, so it defaults to 0 when never set and maps to a NOT NULL column in the DAO.
     */
    private int moduleId;
    private String courseOnShowId;
    /**
     * 授课老师
     */
    private String courseTeacherName;
    /**
     * 任务类型
     */
    private String taskType;
    /**
     * 直播课程直播状态
     */
    private int courseLiveStatus;
    /**
     * 课程id
     */
    private int courseId;
    /**
     * 课程上课结束时间
     */
    private long courseEndTime;
    /**
     * 课程上课开始时间
     */
    private long courseStartTime;
    /**
     * Kept as an int, not a boolean; it is parcelled with writeInt and stored in a NOT NULL
     * INTEGER column, so any int value round-trips unchanged.
     */
    private int isTraining;
    /**
     * 回放直播id
     */
    private String playWebcastId;
    private String productionName;
    /**
     * 上课日期
     */
    private String attendClassDate;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * Held as a String, stored as TEXT and parcelled with writeString, so neither this class nor
     * its DAO does any numeric conversion on it.
     */
    private String totalNumber;
    /**
     * The only field without a database column: the full constructor and the DAO skip it, so
     * entities loaded from the table have null here until setAttachments is called; it does travel
     * through the Parcel methods.
     */
    private List<AttachmentEntity> attachments;

    /**
     * For callers that fill the bean through setters; every field stays at its default, null for
     * references and 0 for primitives.
     */
    public RemindingTaskEntity() {
    }

    /**
     * Takes every persisted field in table column order, id through totalNumber, which is exactly
     * the order RemindingTaskEntityDao.readEntity passes cursor values; attachments is not a
     * parameter and stays null.
     */
    public RemindingTaskEntity(Long id, int taskFinished, String quizzesGroupId, String liveProvider, String attendClassTime, int moduleId, String courseOnShowId, String courseTeacherName, String taskType, int courseLiveStatus, int courseId, long courseEndTime, long courseStartTime, int isTraining, String playWebcastId, String productionName, String attendClassDate, String courseName, String totalNumber) {
        this.id = id;
        this.taskFinished = taskFinished;
        this.quizzesGroupId = quizzesGroupId;
        this.liveProvider = liveProvider;
        this.attendClassTime = attendClassTime;
        this.moduleId = moduleId;
        this.courseOnShowId = courseOnShowId;
        this.courseTeacherName = courseTeacherName;
        this.taskType = taskType;
        this.courseLiveStatus = courseLiveStatus;
        this.courseId = courseId;
        this.courseEndTime = courseEndTime;
        this.courseStartTime = courseStartTime;
        this.isTraining = isTraining;
        this.playWebcastId = playWebcastId;
        this.productionName = productionName;
        this.attendClassDate = attendClassDate;
        this.courseName = courseName;
        this.totalNumber = totalNumber;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTaskFinished() {
        return taskFinished;
    }

    public void setTaskFinished(int taskFinished) {
        this.taskFinished = taskFinished;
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

    public String getAttendClassTime() {
        return attendClassTime;
    }

    public void setAttendClassTime(String attendClassTime) {
        this.attendClassTime = attendClassTime;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getCourseOnShowId() {
        return courseOnShowId;
    }

    public void setCourseOnShowId(String courseOnShowId) {
        this.courseOnShowId = courseOnShowId;
    }

    public String getCourseTeacherName() {
        return courseTeacherName;
    }

    public void setCourseTeacherName(String courseTeacherName) {
        this.courseTeacherName = courseTeacherName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getCourseLiveStatus() {
        return courseLiveStatus;
    }

    public void setCourseLiveStatus(int courseLiveStatus) {
        this.courseLiveStatus = courseLiveStatus;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public long getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(long courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public int getIsTraining() {
        return isTraining;
    }

    public void setIsTraining(int isTraining) {
        this.isTraining = isTraining;
    }

    public String getPlayWebcastId() {
        return playWebcastId;
    }

    public void setPlayWebcastId(String playWebcastId) {
        this.playWebcastId = playWebcastId;
    }

    public String getProductionName() {
        return productionName;
    }

    public void setProductionName(String productionName) {
        this.productionName = productionName;
    }

    public String getAttendClassDate() {
        return attendClassDate;
    }

    public void setAttendClassDate(String attendClassDate) {
        this.attendClassDate = attendClassDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * entity.
     */
    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back one for one in this order; adding, removing or
        // reordering a field here without the same change there misaligns every later read.
        // writeValue is used for the boxed id so a null id survives the round trip.
        dest.writeValue(this.id);
        dest.writeInt(this.taskFinished);
        dest.writeString(this.quizzesGroupId);
        dest.writeString(this.liveProvider);
        dest.writeString(this.attendClassTime);
        dest.writeInt(this.moduleId);
        dest.writeString(this.courseOnShowId);
        dest.writeString(this.courseTeacherName);
        dest.writeString(this.taskType);
        dest.writeInt(this.courseLiveStatus);
        dest.writeInt(this.courseId);
        dest.writeLong(this.courseEndTime);
        dest.writeLong(this.courseStartTime);
        dest.writeInt(this.isTraining);
        dest.writeString(this.playWebcastId);
        dest.writeString(this.productionName);
        dest.writeString(this.attendClassDate);
        dest.writeString(this.courseName);
        dest.writeString(this.totalNumber);
        // A null list is written as a marker that createTypedArrayList turns back into null; each
        // element is flattened by AttachmentEntity's own writeToParcel.
        dest.writeTypedList(this.attachments);
    }

    protected RemindingTaskEntity(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; readValue gives back either the Long or
        // null, as recorded by writeValue.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.taskFinished = in.readInt();
        this.quizzesGroupId = in.readString();
        this.liveProvider = in.readString();
        this.attendClassTime = in.readString();
        this.moduleId = in.readInt();
        this.courseOnShowId = in.readString();
        this.courseTeacherName = in.readString();
        this.taskType = in.readString();
        this.courseLiveStatus = in.readInt();
        this.courseId = in.readInt();
        this.courseEndTime = in.readLong();
        this.courseStartTime = in.readLong();
        this.isTraining = in.readInt();
        this.playWebcastId = in.readString();
        this.productionName = in.readString();
        this.attendClassDate = in.readString();
        this.courseName = in.readString();
        this.totalNumber = in.readString();
        // Rebuilds the list through AttachmentEntity.CREATOR, yielding null if a null list was
        // written.
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
    }

    /**
     * Android calls this to rebuild instances from a Parcel; it only delegates to the protected
     * constructor above.
     */
    public static final Creator<RemindingTaskEntity> CREATOR = new Creator<RemindingTaskEntity>() {
        @Override
        public RemindingTaskEntity createFromParcel(Parcel source) {
            return new RemindingTaskEntity(source);
        }

        @Override
        public RemindingTaskEntity[] newArray(int size) {
            // Returns an array of nulls for the framework to fill when unparcelling arrays of this
            // type.
            return new RemindingTaskEntity[size];
        }
    };
}
