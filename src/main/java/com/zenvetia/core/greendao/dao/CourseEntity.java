/*
 * Carries one course session's ids, times, live status, quiz state, attachments and media links,
 * and lets Android pass it between components as a Parcel. writeToParcel writes every field in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the entry
 * point the platform calls. The getters for courseId, the two Long times, courseLiveStatus and
 * isTraining turn null into 0, and the other getters return stored values as they are. isAttend is
 * reachable through two getter and setter pairs that share the one field.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseEntity implements Parcelable {

  private Integer courseId;
  private String  attendClassDate;
  private String  attendClassTime;
  private Long    courseEndTime;
  private Integer courseLiveStatus;
  private String  productionName;
  private String  courseName;
  private String  courseOnShowId;
  private Long    courseStartTime;
  private String  courseTeacherName;
  private String  liveProvider;
  private String  playWebcastId;
  private String  quizzesGroupId;
  private Boolean quizzesFinished;
  private Boolean isAttend;
  private Integer isTraining;

  /**
   * Elements are parceled with AttachmentEntity.CREATOR, so AttachmentEntity must stay Parcelable.
   */
  private List<AttachmentEntity> attachments;

  private String tatolNumber;
  private String nowNumber;
  private String audioURL;
  private String homeWorkId;

  public String getHomeWorkId() {
    return homeWorkId;
  }

  public void setHomeWorkId(String homeWorkId) {
    this.homeWorkId = homeWorkId;
  }

  public String getAudioURL() {
    return audioURL;
  }

  public void setAudioURL(String audioURL) {
    this.audioURL = audioURL;
  }

  /**
   * Platform hook that calls the Parcel constructor. newArray allocates an array of nulls.
   */
  public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
    @Override
    public CourseEntity createFromParcel(Parcel in) {
      return new CourseEntity(in);
    }

    @Override
    public CourseEntity[] newArray(int size) {
      return new CourseEntity[size];
    }
  };

  /**
   * Returns the same CREATOR instance as the static field.
   */
  public static Parcelable.Creator<CourseEntity> getCREATOR() {
    return CREATOR;
  }

  public String getNowNumber() {
    return nowNumber;
  }

  public void setNowNumber(String nowNumber) {
    this.nowNumber = nowNumber;
  }

  /**
   * Leaves every field null.
   */
  public CourseEntity() {

  }

  public CourseEntity(Integer courseId) {

    this.courseId = courseId;
  }

  /**
   * Copies the arguments unchanged. The isTranning argument is stored in isTraining.
   */
  public CourseEntity(Integer courseId, String attendClassDate, String attendClassTime,
      Long courseEndTime, Integer courseLiveStatus, String productionName, String courseName,
      String courseOnShowId, Long courseStartTime, String courseTeacherName, String liveProvider,
      String playWebcastId, String quizzesGroupId, Boolean quizzesFinished, Boolean isAttend,
      Integer isTranning, List<AttachmentEntity> attachments, String tatolNumber,
      String nowNumber, String audioURL, String homeWorkId) {
    this.courseId = courseId;
    this.attendClassDate = attendClassDate;
    this.attendClassTime = attendClassTime;
    this.courseEndTime = courseEndTime;
    this.courseLiveStatus = courseLiveStatus;
    this.productionName = productionName;
    this.courseName = courseName;
    this.courseOnShowId = courseOnShowId;
    this.courseStartTime = courseStartTime;
    this.courseTeacherName = courseTeacherName;
    this.liveProvider = liveProvider;
    this.playWebcastId = playWebcastId;
    this.quizzesGroupId = quizzesGroupId;
    this.quizzesFinished = quizzesFinished;
    this.isAttend = isAttend;
    this.isTraining = isTranning;
    this.attachments = attachments;
    this.tatolNumber = tatolNumber;
    this.nowNumber = nowNumber;
    this.audioURL = audioURL;
    this.homeWorkId = homeWorkId;
  }

  public Integer getCourseId() {
    // Example: new CourseEntity() reports 0 here, not null.
    return courseId == null ? 0 : courseId;
  }

  public void setCourseId(Integer courseId) {
    this.courseId = courseId;
  }

  public String getAttendClassDate() {
    return attendClassDate;
  }

  public void setAttendClassDate(String attendClassDate) {
    this.attendClassDate = attendClassDate;
  }

  public String getAttendClassTime() {
    return attendClassTime;
  }

  public void setAttendClassTime(String attendClassTime) {
    this.attendClassTime = attendClassTime;
  }

  public Long getCourseEndTime() {
    // An unset end time reads as 0, which the conditional widens to a long before boxing.
    return courseEndTime == null ? 0 : courseEndTime;
  }

  public void setCourseEndTime(Long courseEndTime) {
    this.courseEndTime = courseEndTime;
  }

  public Integer getCourseLiveStatus() {
    return courseLiveStatus == null ? 0 : courseLiveStatus;
  }

  public void setCourseLiveStatus(Integer courseLiveStatus) {
    this.courseLiveStatus = courseLiveStatus;
  }

  public String getTatolNumber() {
    return tatolNumber;
  }

  public void setTatolNumber(String tatolNumber) {
    this.tatolNumber = tatolNumber;
  }

  public String getProductionName() {
    return productionName;
  }

  public void setProductionName(String productionName) {
    this.productionName = productionName;
  }

  public String getCourseName() {
    return courseName;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public String getCourseOnShowId() {
    return courseOnShowId;
  }

  public void setCourseOnShowId(String courseOnShowId) {
    this.courseOnShowId = courseOnShowId;
  }

  public Long getCourseStartTime() {
    return courseStartTime == null ? 0 : courseStartTime;
  }

  public void setCourseStartTime(Long courseStartTime) {
    this.courseStartTime = courseStartTime;
  }

  public String getCourseTeacherName() {
    return courseTeacherName;
  }

  public void setCourseTeacherName(String courseTeacherName) {
    this.courseTeacherName = courseTeacherName;
  }

  public String getLiveProvider() {
    return liveProvider;
  }

  public void setLiveProvider(String liveProvider) {
    this.liveProvider = liveProvider;
  }

  public String getPlayWebcastId() {
    return playWebcastId;
  }

  public void setPlayWebcastId(String playWebcastId) {
    this.playWebcastId = playWebcastId;
  }

  public String getQuizzesGroupId() {
    return quizzesGroupId;
  }

  public void setQuizzesGroupId(String quizzesGroupId) {
    this.quizzesGroupId = quizzesGroupId;
  }

  public Boolean getQuizzesFinished() {
    // Unlike the getters that default to 0, this can return null.
    return quizzesFinished;
  }

  public void setQuizzesFinished(Boolean quizzesFinished) {
    this.quizzesFinished = quizzesFinished;
  }

  /**
   * getIsAttend and getAttend both return isAttend, and setIsAttend and setAttend both write it,
   * so the two pairs are interchangeable.
   */
  public Boolean getIsAttend() {
    return isAttend;
  }

  public void setIsAttend(Boolean attend) {
    isAttend = attend;
  }


  public Integer getIsTraining() {
    return isTraining == null ? 0 : isTraining;
  }

  public void setIsTraining(Integer training) {
    isTraining = training;
  }

  public List<AttachmentEntity> getAttachments() {
    return attachments;
  }

  public void setAttachments(List<AttachmentEntity> attachments) {
    this.attachments = attachments;
  }

  public Boolean getAttend() {
    return isAttend;
  }

  public void setAttend(Boolean attend) {
    isAttend = attend;
  }

  @Override
  public int describeContents() {
    // 0 means there are no file descriptors in the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each write here pairs with the read at the same position in the Parcel constructor. Adding,
    // removing or moving a write on one side only shifts every field after it. writeValue keeps
    // nulls for the boxed fields.
    dest.writeValue(this.courseId);
    dest.writeString(this.attendClassDate);
    dest.writeString(this.attendClassTime);
    dest.writeValue(this.courseEndTime);
    dest.writeValue(this.courseLiveStatus);
    dest.writeString(this.productionName);
    dest.writeString(this.courseName);
    dest.writeString(this.courseOnShowId);
    dest.writeValue(this.courseStartTime);
    dest.writeString(this.courseTeacherName);
    dest.writeString(this.liveProvider);
    dest.writeString(this.playWebcastId);
    dest.writeString(this.quizzesGroupId);
    dest.writeValue(this.quizzesFinished);
    dest.writeValue(this.isAttend);
    dest.writeValue(this.isTraining);
    // A null list is written as a length of -1 and read back as null, and an empty list comes back
    // empty.
    dest.writeTypedList(this.attachments);
    // productionName is written a second time here, and the constructor reads it again at this
    // position, so both sides must keep this slot.
    dest.writeString(this.productionName);
    dest.writeString(this.tatolNumber);
    dest.writeString(this.nowNumber);
    dest.writeString(this.audioURL);
    dest.writeString(this.homeWorkId);
  }

  /**
   * Mirrors writeToParcel step by step. The second productionName read overwrites the first with
   * the same value.
   */
  protected CourseEntity(Parcel in) {
    this.courseId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.attendClassDate = in.readString();
    this.attendClassTime = in.readString();
    this.courseEndTime = (Long) in.readValue(Long.class.getClassLoader());
    this.courseLiveStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    this.productionName = in.readString();
    this.courseName = in.readString();
    this.courseOnShowId = in.readString();
    this.courseStartTime = (Long) in.readValue(Long.class.getClassLoader());
    this.courseTeacherName = in.readString();
    this.liveProvider = in.readString();
    this.playWebcastId = in.readString();
    this.quizzesGroupId = in.readString();
    // Boolean fields come back null when null was written, since readValue restores the tagged
    // null.
    this.quizzesFinished = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.isAttend = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.isTraining = (Integer) in.readValue(Integer.class.getClassLoader());
    // Builds a new ArrayList from the parceled elements.
    this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
    this.productionName = in.readString();
    this.tatolNumber = in.readString();
    this.nowNumber = in.readString();
    this.audioURL = in.readString();
    this.homeWorkId = in.readString();
  }

}
