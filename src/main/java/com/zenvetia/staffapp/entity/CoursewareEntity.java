/*
 * Plain holder for one courseware item: course and package identifiers, a file name and path, a
 * bundle, live or playback details and a training flag. Nothing is parsed or checked here. Each
 * field is set and read through its own accessor, and each starts as null, or as 0 for the two int
 * fields.
 */
package com.zenvetia.staffapp.entity;

public class CoursewareEntity{
	/**
	 * Capitalised field name. setCourseId can assign it without this, because the parameter
	 * courseId differs in case and does not shadow it.
	 */
	private String CourseId;
	private String packageName;
	/**
	 * totalNum and isCourseNum are kept as strings, so any numeric use needs the caller to parse
	 * them.
	 */
	private String totalNum;
	private String isCourseNum;
	private String fileName;
	private String filePath;
	private int bundleId;
	private String bundleName;
	private String playWebcastId;
	private String courseName;
	private String liveProvider;// 直播服务商
	private String type;// 直播或录播
	private String quizzesGroupId;
	private String teacherUnitId;
	/**
	 * Int flag that stays 0 until setIsTraining is called; no range is enforced.
	 */
	private int isTraining;
	//课程课次数据
	private String courseOnShowId;
	
	
	public String getCourseOnShowId() {
		return courseOnShowId;
	}
	public void setCourseOnShowId(String courseOnShowId) {
		this.courseOnShowId = courseOnShowId;
	}
	public int getIsTraining() {
		return isTraining;
	}
	public void setIsTraining(int isTraining) {
		this.isTraining = isTraining;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPlayWebcastId() {
		return playWebcastId;
	}
	public void setPlayWebcastId(String playWebcastId) {
		this.playWebcastId = playWebcastId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getLiveProvider() {
		return liveProvider;
	}
	public void setLiveProvider(String liveProvider) {
		this.liveProvider = liveProvider;
	}
	public String getCourseId() {
		return CourseId;
	}
	public void setCourseId(String courseId) {
		CourseId = courseId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getIsCourseNum() {
		return isCourseNum;
	}
	public void setIsCourseNum(String isCourseNum) {
		this.isCourseNum = isCourseNum;
	}
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getBundleId() {
		return bundleId;
	}
	public void setBundleId(int bundleId) {
		this.bundleId = bundleId;
	}
	public String getBundleName() {
		return bundleName;
	}
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	

	
}
