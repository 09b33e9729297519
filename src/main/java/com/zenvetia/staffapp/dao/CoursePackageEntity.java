/*
 * Holds one course package's ID, type, open state, name, sort order and study counts, and passes
 * it between Android components as a Parcelable. No field is derived from another, and no getter
 * substitutes a default, so any of them can return null. writeToParcel and the Parcel constructor
 * handle the eight fields in one shared order: packageId, packageType, packageOnline, packageName,
 * packageSort, packageStudyNum, packageTotalNum, packageRemaining.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursePackageEntity implements Parcelable {
    /**
     * 课程包ID
     */
    private Integer packageId;
    /**
     * 课程包类型
     */
    private Integer packageType;
    /**
     * 课程包是否开放
     */
    private Boolean packageOnline;
    /**
     * 课程包名称
     */
    private String packageName;
    /**
     * 课程包排序
     */
    private Integer packageSort;
    /**
     * 课程包已学习科目数
     */
    private Integer packageStudyNum;
    /**
     * 课程包总科目数
     */
    private Integer packageTotalNum;
    /**
     * 课程包剩余科目数
     */
    private Integer packageRemaining;

    /**
     * Leaves all eight fields null.
     */
    public CoursePackageEntity() {
    }

    /**
     * Parameter order matches the field order used in the parcel. packageStudyNum, packageTotalNum
     * and packageRemaining are stored as given, with no check that they agree with each other.
     */
    public CoursePackageEntity(Integer packageId, Integer packageType, Boolean packageOnline, String packageName, Integer packageSort, Integer packageStudyNum, Integer packageTotalNum, Integer packageRemaining) {
        this.packageId = packageId;
        this.packageType = packageType;
        this.packageOnline = packageOnline;
        this.packageName = packageName;
        this.packageSort = packageSort;
        this.packageStudyNum = packageStudyNum;
        this.packageTotalNum = packageTotalNum;
        this.packageRemaining = packageRemaining;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public Boolean getPackageOnline() {
        return packageOnline;
    }

    public void setPackageOnline(Boolean packageOnline) {
        this.packageOnline = packageOnline;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getPackageSort() {
        return packageSort;
    }

    public void setPackageSort(Integer packageSort) {
        this.packageSort = packageSort;
    }

    public Integer getPackageStudyNum() {
        return packageStudyNum;
    }

    public void setPackageStudyNum(Integer packageStudyNum) {
        this.packageStudyNum = packageStudyNum;
    }

    public Integer getPackageTotalNum() {
        return packageTotalNum;
    }

    public void setPackageTotalNum(Integer packageTotalNum) {
        this.packageTotalNum = packageTotalNum;
    }

    public Integer getPackageRemaining() {
        return packageRemaining;
    }

    public void setPackageRemaining(Integer packageRemaining) {
        this.packageRemaining = packageRemaining;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position only, so this sequence must match the reads in the Parcel
        // constructor exactly. writeValue records each boxed value's type, which lets null survive
        // the round trip.
        dest.writeValue(this.packageId);
        dest.writeValue(this.packageType);
        // A Boolean goes through writeValue rather than a primitive write, so a null open state
        // stays null instead of becoming false.
        dest.writeValue(this.packageOnline);
        // writeString also carries null, so an unset name comes back as null.
        dest.writeString(this.packageName);
        dest.writeValue(this.packageSort);
        dest.writeValue(this.packageStudyNum);
        dest.writeValue(this.packageTotalNum);
        dest.writeValue(this.packageRemaining);
    }

    /**
     * Reads the eight values back in the order writeToParcel wrote them, casting each readValue
     * result to its boxed type.
     */
    protected CoursePackageEntity(Parcel in) {
        this.packageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.packageName = in.readString();
        this.packageSort = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageStudyNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageTotalNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageRemaining = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an empty typed array of the requested size.
     */
    public static final Parcelable.Creator<CoursePackageEntity> CREATOR = new Parcelable.Creator<CoursePackageEntity>() {
        @Override
        public CoursePackageEntity createFromParcel(Parcel source) {
            return new CoursePackageEntity(source);
        }

        @Override
        public CoursePackageEntity[] newArray(int size) {
            return new CoursePackageEntity[size];
        }
    };
}
