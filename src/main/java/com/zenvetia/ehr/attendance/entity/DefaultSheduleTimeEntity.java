/*
 * Holds a default sign-in and sign-out time as strings. Gson fills them by JSON key, and the
 * object can be passed through an Android Parcel or cloned.
 */
package com.zenvetia.ehr.attendance.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @desc :默认排班时间 实体类
 */

public class DefaultSheduleTimeEntity implements Parcelable, Cloneable {
    /**
     * 默认签到时间
     */
    @SerializedName("defaultSigninTime")
    private String mDefaultCheckinTime;

    /**
     * 默认签退时间
     */
    @SerializedName("defalutSignoutTime")
    private String mDefaultCheckoutTime;

    public void setmDefaultCheckinTime(String mDefaultCheckinTime) {
        this.mDefaultCheckinTime = mDefaultCheckinTime;
    }

    public void setmDefaultCheckoutTime(String mDefaultCheckoutTime) {
        this.mDefaultCheckoutTime = mDefaultCheckoutTime;
    }

    public String getmDefaultCheckinTime() {
        return mDefaultCheckinTime;
    }

    public String getmDefaultCheckoutTime() {
        return mDefaultCheckoutTime;
    }

    /**
     * Public no-arg constructor for ordinary creation, kept apart from the protected Parcel
     * constructor below.
     */
    public DefaultSheduleTimeEntity() {

    }

    /**
     * The write order must match the read order in the Parcel constructor, or the two times come
     * back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDefaultCheckinTime);
        dest.writeString(this.mDefaultCheckoutTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    protected DefaultSheduleTimeEntity(Parcel in) {
        this.mDefaultCheckinTime = in.readString();
        this.mDefaultCheckoutTime = in.readString();
    }

    /**
     * Android locates this factory through the static field named CREATOR, so it must keep that
     * name and stay public static final.
     */
    public static final Parcelable.Creator<DefaultSheduleTimeEntity> CREATOR = new Parcelable.Creator<DefaultSheduleTimeEntity>() {
        @Override
        public DefaultSheduleTimeEntity createFromParcel(Parcel source) {
            return new DefaultSheduleTimeEntity(source);
        }

        @Override
        public DefaultSheduleTimeEntity[] newArray(int size) {
            return new DefaultSheduleTimeEntity[size];
        }
    };

    /**
     * Object.clone makes a shallow copy; both fields are immutable Strings, so the copy and the
     * original cannot affect each other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
