/*
 * Mutable holder for one courseware item. It carries the file name and path, course and package
 * identifiers, bundle details, quiz group, teacher unit, and live-broadcast identifiers and
 * provider. Every member is a private field with a plain getter and setter, with no validation or
 * derived values.
 */
package com.zenvetia.course.entity;

public class CoursewareEntity {
    /**
     * totalNum and isCourseNum are kept as strings, so callers must parse them to use them as
     * numbers; both are null until set.
     */
    private String totalNum;
    private String isCourseNum;
    private String fileName;
    private String filePath;
    /**
     * The field name is capitalised. setCourseId assigns it without this because its parameter
     * courseId differs in case, so nothing is shadowed.
     */
    private String CourseId;
    private String packageName;
    /**
     * bundleId and isTraining are ints and read 0 when never set, while the string fields read
     * null.
     */
    private int bundleId;
    private String bundleName;
    private String type;
    private String quizzesGroupId;
    private String teacherUnitId;
    private int isTraining;
    /**
     * courseOnShowId, playWebcastId and liveProvider are free-form strings; nothing here checks
     * them against each other or against type.
     */
    private String courseOnShowId;
    private String playWebcastId;
    private String courseName;
    private String liveProvider;
    
    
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
