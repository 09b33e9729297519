/*
 * Holds one reminding task, a flat set of course, live-session and quiz fields plus a list of
 * attachments, and lets it move between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor work as a pair and must write and read the fields in exactly the
 * same order and with matching types. CREATOR hands each incoming Parcel to that constructor.
 * Outside the parcel path, instances are filled through the constructors or the setters, and the
 * full constructor leaves attachments null.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemindingTaskEntity implements Parcelable
{
    /**
     * Reports no special content flags for the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Boxed so it can be null; writeValue and readValue carry that null across a parcel.
     */
    private Long id;
    /**
     * taskFinished, like the other int and long fields, defaults to 0 when a constructor does not
     * set it.
     */
    private int taskFinished;
    private String quizzesGroupId;
    private String liveProvider;
    private String attendClassTime;
    private int moduleId;
    private String courseOnShowId;
    private String courseTeacherName;
    private String taskType;
    private int courseLiveStatus;
    private int courseId;
    private long courseEndTime;
    private long courseStartTime;
    private int isTraining;
    private String playWebcastId;
    private String productionName;
    private String attendClassDate;
    private String courseName;
    /**
     * The only field the full constructor does not take; it is set through setAttachments or read
     * from a parcel.
     */
    private List<AttachmentEntity> attachments;
    private String totalNumber;

    /**
     * Leaves every object field null and every number 0.
     */
    public RemindingTaskEntity() {
    }

    /**
     * The parameter studyPlanId becomes id; every other field keeps its default.
     */
    public RemindingTaskEntity(Long studyPlanId) {
        this.id = studyPlanId;
    }

    /**
     * Sets every field except attachments, which stays null until set separately.
     */
    public RemindingTaskEntity(Long studyPlanId, int taskFinished, String quizzesGroupId, String liveProvider, String attendClassTime, int moduleId, String courseOnShowId, String courseTeacherName, String taskType, int courseLiveStatus, int courseId, long courseEndTime, long courseStartTime, int isTraining, String playWebcastId, String productionName, String attendClassDate, String courseName, String totalNumber) {
        this.id = studyPlanId;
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

    public Long getId() { return id; }
    public void setId(Long studyPlanId) { this.id = studyPlanId; }

    public int getTaskFinished() { return taskFinished; }
    public void setTaskFinished(int taskFinished) { this.taskFinished = taskFinished; }

    public String getQuizzesGroupId() { return quizzesGroupId; }
    public void setQuizzesGroupId(String quizzesGroupId) { this.quizzesGroupId = quizzesGroupId; }

    public String getLiveProvider() { return liveProvider; }
    public void setLiveProvider(String liveProvider) { this.liveProvider = liveProvider; }

    public String getAttendClassTime() { return attendClassTime; }
    public void setAttendClassTime(String attendClassTime) { this.attendClassTime = attendClassTime; }

    public int getModuleId() { return moduleId; }
    public void setModuleId(int moduleId) { this.moduleId = moduleId; }

    public String getCourseOnShowId() { return courseOnShowId; }
    public void setCourseOnShowId(String courseOnShowId) { this.courseOnShowId = courseOnShowId; }

    public String getCourseTeacherName() { return courseTeacherName; }
    public void setCourseTeacherName(String courseTeacherName) { this.courseTeacherName = courseTeacherName; }

    public String getTaskType() { return taskType; }
    public void setTaskType(String taskType) { this.taskType = taskType; }

    public int getCourseLiveStatus() { return courseLiveStatus; }
    public void setCourseLiveStatus(int courseLiveStatus) { this.courseLiveStatus = courseLiveStatus; }

    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }

    public long getCourseEndTime() { return courseEndTime; }
    public void setCourseEndTime(long courseEndTime) { this.courseEndTime = courseEndTime; }

    public long getCourseStartTime() { return courseStartTime; }
    public void setCourseStartTime(long courseStartTime) { this.courseStartTime = courseStartTime; }

    public int getIsTraining() { return isTraining; }
    public void setIsTraining(int isTraining) { this.isTraining = isTraining; }

    public String getPlayWebcastId() { return playWebcastId; }
    public void setPlayWebcastId(String playWebcastId) { this.playWebcastId = playWebcastId; }

    public String getProductionName() { return productionName; }
    public void setProductionName(String productionName) { this.productionName = productionName; }

    public String getAttendClassDate() { return attendClassDate; }
    public void setAttendClassDate(String attendClassDate) { this.attendClassDate = attendClassDate; }

    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }

    public String getTotalNumber() { return totalNumber; }
    public void setTotalNumber(String totalNumber) { this.totalNumber = totalNumber; }

    /**
     * Returns the stored list reference itself, so changes made through it reach this entity.
     */
    public List<AttachmentEntity> getAttachments() { return attachments; }
    public void setAttachments(List<AttachmentEntity> attachments) { this.attachments = attachments; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue records a type tag, so a null id survives the round trip, which writeLong
        // could not carry.
        dest.writeValue(this.id);
        // From here on, each write has a matching read at the same position in the Parcel
        // constructor; adding a field in only one of the two shifts every later field and corrupts
        // the result.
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
        // Written last; each attachment is flattened by its own writeToParcel, and a null list
        // reads back as null.
        dest.writeTypedList(this.attachments);
    }

    protected RemindingTaskEntity(Parcel in)
    {
        // Long's class loader is given so readValue can rebuild the boxed Long from its type tag.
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
        // Rebuilds the list with AttachmentEntity.CREATOR to mirror writeTypedList, and stays the
        // final read to match the write order.
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Creator<RemindingTaskEntity> CREATOR = new Creator<RemindingTaskEntity>()
    {
        @Override
        public RemindingTaskEntity createFromParcel(Parcel source)
        {
            // Delegates to the protected Parcel constructor, which reads the fields in
            // writeToParcel's order.
            return new RemindingTaskEntity(source);
        }

        @Override
        public RemindingTaskEntity[] newArray(int size)
        {
            // Only allocates the array; every slot starts as null.
            return new RemindingTaskEntity[size];
        }
    };
}
