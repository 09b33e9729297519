/*
 * Holds one course package record as plain nullable fields and lets it be passed between Android
 * components as a Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle the nine fields in the same order, and CREATOR builds instances through
 * that constructor. The nine-argument constructor takes the fields in the DAO's column order, and
 * the DAO uses it to build an entity from a cursor row.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程包信息
 */
public class CoursePackageEntity implements Parcelable {

    /**
     * Every field is a boxed type, so a missing value can stay null both in its database column
     * and across a Parcel.
     */
    private Integer packageId;
    private Integer orderDetailId;
    private Boolean hasDatum;
    private String packageName;
    private Integer totalCount;
    private Integer teafinishedCount;
    private Integer stuFinishedCount;
    private Integer isOld;
    private String dsc;

    /**
     * Leaves every field null; the fields are then filled through the setters, as the DAO's
     * in-place readEntity does.
     */
    public CoursePackageEntity() {
    }

    /**
     * Sets only the key, and every other field stays null.
     */
    public CoursePackageEntity(Integer packageId) {
        this.packageId = packageId;
    }

    public CoursePackageEntity(Integer packageId, Integer orderDetailId, Boolean hasDatum, String packageName, Integer totalCount, Integer teafinishedCount, Integer stuFinishedCount, Integer isOld, String dsc) {
        this.packageId = packageId;
        this.orderDetailId = orderDetailId;
        this.hasDatum = hasDatum;
        this.packageName = packageName;
        this.totalCount = totalCount;
        this.teafinishedCount = teafinishedCount;
        this.stuFinishedCount = stuFinishedCount;
        this.isOld = isOld;
        this.dsc = dsc;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(Integer orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public Boolean getHasDatum() {
        return hasDatum;
    }

    public void setHasDatum(Boolean hasDatum) {
        this.hasDatum = hasDatum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTeafinishedCount() {
        return teafinishedCount;
    }

    public void setTeafinishedCount(Integer teafinishedCount) {
        this.teafinishedCount = teafinishedCount;
    }

    public Integer getStuFinishedCount() {
        return stuFinishedCount;
    }

    public void setStuFinishedCount(Integer stuFinishedCount) {
        this.stuFinishedCount = stuFinishedCount;
    }

    public Integer getIsOld() {
        return isOld;
    }

    public void setIsOld(Integer isOld) {
        this.isOld = isOld;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null Integer or Boolean is written
        // as null and read back as null, and writeString also accepts null. Any change to this
        // order needs the same change in the Parcel constructor.
        dest.writeValue(packageId);
        dest.writeValue(orderDetailId);
        dest.writeValue(hasDatum);
        dest.writeString(packageName);
        dest.writeValue(totalCount);
        dest.writeValue(teafinishedCount);
        dest.writeValue(stuFinishedCount);
        dest.writeValue(isOld);
        dest.writeString(dsc);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * Parcel on the receiving side.
     */
    public static final Creator<CoursePackageEntity> CREATOR = new Creator<CoursePackageEntity>() {
        @Override
        public CoursePackageEntity createFromParcel(Parcel source) {
            return new CoursePackageEntity(source);
        }

        @Override
        public CoursePackageEntity[] newArray(int size) {
            // Slots in the new array start out null.
            return new CoursePackageEntity[size];
        }
    };

    protected CoursePackageEntity(Parcel in) {
        // Reads must follow the exact order that writeToParcel used. Each cast assumes the type
        // tag read here matches the field, so reordering one side could throw ClassCastException
        // or silently put values into the wrong fields.
        this.packageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderDetailId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasDatum = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.packageName = in.readString();
        this.totalCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.teafinishedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stuFinishedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isOld = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dsc = in.readString();
    }
}
