/*
 * Holds one head teacher's user IM id, package id and name, and on-duty flag, and round-trips them
 * through an Android Parcel. The linked user info and DAO references are not parceled.
 * setDaoSession attaches the session and caches its IMHeadTeacherDao.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.IMHeadTeacherDao;

/**
 * 班主任
 */
public class HeadTeacherEntity implements Parcelable {

    private long userImId;

    private int packageId = 0;
    private String packageName;
    private int isOnDuty = 0;
    /**
     * Written and read only by the parcel methods, with no constructor argument or accessor, so it
     * stays 0 outside parceling.
     */
    private int defaultValue = 0;

    /**
     * Not set anywhere in this class and not parceled; only toString reads it.
     */
    private UserInfoEntity userInfoEntity;

    private transient DaoSession daoSession;

    private transient IMHeadTeacherDao headTeacherDao;

    public HeadTeacherEntity() {
    }

    /**
     * Sets only the id; the package id and on-duty flag stay 0 and the name stays null.
     */
    public HeadTeacherEntity(long userImId) {

        this();
        this.userImId = userImId;
    }

    public HeadTeacherEntity(long userImId, int packageId, String packageName, int isOnDuty) {

        this(userImId);

        this.packageId = packageId;
        this.packageName = packageName;
        this.isOnDuty = isOnDuty;
    }

    /**
     * A null session also clears the cached DAO.
     */
    public void setDaoSession(DaoSession daoSession) {

        this.daoSession = daoSession;
        headTeacherDao = daoSession != null ? daoSession.getIMHeadTeacherDao() : null;
    }

    public long getUserImId() {
        return this.userImId;
    }

    public void setUserImId(long userImId) {
        this.userImId = userImId;
    }

    public int getPackageId() {
        return this.packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIsOnDuty() {
        return this.isOnDuty;
    }

    public void setIsOnDuty(int isOnDuty) {
        this.isOnDuty = isOnDuty;
    }

    /**
     * Reads long, int, string, int, int in the order writeToParcel writes them; a mismatch in
     * either method misreads every later field.
     */
    protected HeadTeacherEntity(Parcel in) {

        userImId = in.readLong();
        packageId = in.readInt();
        packageName = in.readString();
        isOnDuty = in.readInt();
        defaultValue = in.readInt();
    }

    public static final Creator<HeadTeacherEntity> CREATOR = new Creator<HeadTeacherEntity>() {
        @Override
        public HeadTeacherEntity createFromParcel(Parcel in) {

            return new HeadTeacherEntity(in);
        }

        @Override
        public HeadTeacherEntity[] newArray(int size) {

            return new HeadTeacherEntity[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(userImId);
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeInt(isOnDuty);
        dest.writeInt(defaultValue);
    }

    /**
     * Prints the user info but not defaultValue.
     */
    @Override
    public String toString() {

        return "HeadTeacherEntity{" +
                "userImId=" + userImId +
                ", packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", isOnDuty=" + isOnDuty +
                ", userInfoEntity=" + userInfoEntity +
                '}';
    }
}
