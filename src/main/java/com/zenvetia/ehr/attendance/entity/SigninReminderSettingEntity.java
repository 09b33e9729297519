/*
 * Holds a user's clock-reminder settings, which Gson fills and which can travel in an Android
 * Parcel or be cloned. mScheduleType decides which fields matter: type 1 uses the three flexible
 * times, type 2 uses the two nullable intervals. equals and hashCode follow that same choice and
 * ignore the employee id and forceUpdate. formatTime trims the flexible times to five characters,
 * and the Parcel write and read must keep the same field order, forceUpdate included.
 */
package com.zenvetia.ehr.attendance.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @desc :
 * isRemindClock:是否打开打卡提醒，
 * isRemindDelay:是否打开打卡延迟报告
 */

public class SigninReminderSettingEntity implements Cloneable, Parcelable {

    /**
     * The initialisers set the defaults: "" for strings, null for intervals, 0 for type. hashCode
     * treats a null string like "", as equals does.
     */
    @SerializedName("isRemindClock")
    boolean isRemindClock = false;

    /**
     * Not part of equals or hashCode, so two settings for different employees can compare equal.
     */
    @SerializedName("employeeId")
    String mEmployeeId = "";

    /**
     * Type 1 selects the flexible times and type 2 the intervals. With any other type, equals
     * reports false for two distinct objects even when every field matches.
     */
    @SerializedName("scheduleType")
    int mScheduleType = 0;

    @SerializedName("flexibleSigninTime")
    String mFlexibleSigninTime = "";

    @SerializedName("flexibleSignoutTime")
    String mFlexibleSignoutTime = "";

    @SerializedName("flexibleNormalTime")
    String mFlexibleNormalTime = "";

    /**
     * Integer rather than int so that an absent value stays null; isIntegerEqual and hashCode both
     * handle null.
     */
    @SerializedName("scheduleSigninInterval")
    Integer mScheduleSigninInterval = null;

    @SerializedName("scheduleSignoutInterval")
    Integer mScheduleSignoutInterval = null;
    @SerializedName("isRemindDelay")
    boolean isRemindDelay = false;

    public boolean isRemindClock() {
        return isRemindClock;
    }

    public int getmScheduleType() {
        return mScheduleType;
    }

    public String getmFlexibleSigninTime() {
        return mFlexibleSigninTime;
    }

    public String getmFlexibleSignoutTime() {
        return mFlexibleSignoutTime;
    }

    public String getmFlexibleNormalTime() {
        return mFlexibleNormalTime;
    }

    public Integer getmScheduleSigninInterval() {
        return mScheduleSigninInterval;
    }

    public Integer getmScheduleSignoutInterval() {
        return mScheduleSignoutInterval;
    }

    public boolean isRemindDelay() {
        return isRemindDelay;
    }

    public String getmEmployeeId() {
        return mEmployeeId;
    }

    public void setRemindClock(boolean remindClock) {
        isRemindClock = remindClock;
    }

    public void setmEmployeeId(String mEmployeeId) {
        this.mEmployeeId = mEmployeeId;
    }

    public void setmScheduleType(int mScheduleType) {
        this.mScheduleType = mScheduleType;
    }

    public void setmFlexibleSigninTime(String mFlexibleSigninTime) {
        this.mFlexibleSigninTime = mFlexibleSigninTime;
    }

    public void setmFlexibleSignoutTime(String mFlexibleSignoutTime) {
        this.mFlexibleSignoutTime = mFlexibleSignoutTime;
    }

    public void setmFlexibleNormalTime(String mFlexibleNormalTime) {
        this.mFlexibleNormalTime = mFlexibleNormalTime;
    }

    public void setmScheduleSigninInterval(Integer mScheduleSigninInterval) {
        this.mScheduleSigninInterval = mScheduleSigninInterval;
    }

    public void setmScheduleSignoutInterval(Integer mScheduleSignoutInterval) {
        this.mScheduleSignoutInterval = mScheduleSignoutInterval;
    }

    public void setRemindDelay(boolean remindDelay) {
        isRemindDelay = remindDelay;
    }

    /**
     * Public no-arg constructor, so a new instance starts from the field initialisers.
     */
    public SigninReminderSettingEntity() {

    }

    /**
     * The copy is shallow, but the fields are primitives or immutable String and Integer values,
     * so changing a copy's setters never touches the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check after this one is what lets an object equal itself even when its type
        // is neither 1 nor 2.
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SigninReminderSettingEntity)) {
            return false;
        }
        SigninReminderSettingEntity o = (SigninReminderSettingEntity) obj;
        // The non-short-circuit & evaluates all three comparisons, but the result is the same as
        // with &&.
        boolean equal = o.getmScheduleType() == getmScheduleType()
                & o.isRemindClock() == isRemindClock()
                & o.isRemindDelay() == isRemindDelay();
        if (equal && getmScheduleType() == 1) {
            // Compares all three flexible times. The intervals are not checked, so two type-1
            // settings with different intervals still compare equal.
            return isStringEqual(o.getmFlexibleNormalTime(), getmFlexibleNormalTime())
                    & isStringEqual(o.getmFlexibleSigninTime(), getmFlexibleSigninTime())
                    & isStringEqual(o.getmFlexibleSignoutTime(), getmFlexibleSignoutTime());
        }
        if (equal && getmScheduleType() == 2) {
            // Compares only the intervals; the flexible times are ignored for type 2.
            return isIntegerEqual(o.getmScheduleSigninInterval(), getmScheduleSigninInterval()) &
                    isIntegerEqual(o.getmScheduleSignoutInterval(), getmScheduleSignoutInterval());
        }
        return false;
    }

    /**
     * Treats null and "" as the same value. For example, null against "" gives true and "09:00"
     * against "" gives false; otherwise it falls through to String.equals.
     */
    private boolean isStringEqual(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        } else if (TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return false;
        } else if (!TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    /**
     * Two nulls count as equal and a single null counts as unequal, which avoids unboxing null.
     */
    private boolean isIntegerEqual(Integer a, Integer b) {
        if (a == null && b == null) {
            return true;
        } else if (a != null && b != null) {
          return  a.equals(b);
        } else {
            return false;
        }
    }

    /**
     * Mixes in the same fields that equals compares for each type, so equal objects get equal
     * hashes. Example for type 2 with intervals 10 and null, remindDelay false and remindClock
     * true: 17 → 529 → 16409 → 508679 → 15769049 → 488840520.
     */
    @Override
    public int hashCode() {
        int c = 17;
        c = 31 * c + getmScheduleType();
        if (getmScheduleType() == 2) {
            // A null interval contributes 0, the same as an interval of 0, so those two only
            // differ in equals.
            c = 31 * c + (getmScheduleSigninInterval() == null ? 0 : getmScheduleSigninInterval());
            c = 31 * c + (getmScheduleSignoutInterval() == null ? 0 : getmScheduleSignoutInterval());
        }
        if (getmScheduleType() == 1) {
            c = 31 * c + stringHash(getmFlexibleNormalTime());
            c = 31 * c + stringHash(getmFlexibleSignoutTime());
            c = 31 * c + stringHash(getmFlexibleSigninTime());
        }
        // Both flags are mixed in for every type, just as equals always compares them.
        c = 31 * c + (isRemindDelay() ? 1 : 0);
        c = 31 * c + (isRemindClock() ? 1 : 0);
        return c;
    }

    /**
     * Maps null and "" to 0, which keeps the hash in step with isStringEqual.
     */
    private static int stringHash(String s) {
        return TextUtils.isEmpty(s) ? 0 : s.hashCode();
    }

    /**
     * 是否强制更新
     */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * forceUpdate is parcelled but left out of equals and hashCode.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * The labels are fixed text. The interval values print with no unit or with "分钟" as written,
     * and null prints as null.
     */
    @Override
    public String toString() {
        return "打卡提醒："
                + isRemindClock() + " 排班类型:"
                + getmScheduleType() + " 自由班上班提醒时间:"
                + getmFlexibleSigninTime() + " 自由班下班提醒时间:"
                + getmFlexibleSignoutTime() + " 排班下班提前提醒："
                + getmScheduleSigninInterval() + "分钟 "
                + "排班下班提醒时间："
                + getmScheduleSignoutInterval();
    }

    /**
     * Keeps the first five characters of each non-empty flexible time that is longer than five, so
     * "09:00:00" becomes "09:00". Empty, null or shorter values are left as they are. It changes
     * this object in place, which can change equals and hashCode.
     */
    public void formatTime() {
        if (!TextUtils.isEmpty(getmFlexibleNormalTime())) {
            String temp = getmFlexibleNormalTime();
            if (temp.length() > 5) {
                setmFlexibleNormalTime(temp.substring(0, 5));
            }
        }
        if (!TextUtils.isEmpty(getmFlexibleSigninTime())) {
            String temp = getmFlexibleSigninTime();
            if (temp.length() > 5) {
                setmFlexibleSigninTime(temp.substring(0, 5));
            }
        }
        if (!TextUtils.isEmpty(getmFlexibleSignoutTime())) {
            String temp = getmFlexibleSignoutTime();
            if (temp.length() > 5) {
                setmFlexibleSignoutTime(temp.substring(0, 5));
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte each. The order here must match the Parcel constructor field for
     * field, and any new field has to be added to both in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isRemindClock ? (byte) 1 : (byte) 0);
        dest.writeString(this.mEmployeeId);
        dest.writeInt(this.mScheduleType);
        dest.writeString(this.mFlexibleSigninTime);
        dest.writeString(this.mFlexibleSignoutTime);
        dest.writeString(this.mFlexibleNormalTime);
        // writeValue records whether the value is null, so a null interval survives the round
        // trip.
        dest.writeValue(this.mScheduleSigninInterval);
        dest.writeValue(this.mScheduleSignoutInterval);
        dest.writeByte(this.isRemindDelay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * readString may return null, so a field initialised to "" can come back as null;
     * isStringEqual and stringHash treat that like "".
     */
    protected SigninReminderSettingEntity(Parcel in) {
        this.isRemindClock = in.readByte() != 0;
        this.mEmployeeId = in.readString();
        this.mScheduleType = in.readInt();
        this.mFlexibleSigninTime = in.readString();
        this.mFlexibleSignoutTime = in.readString();
        this.mFlexibleNormalTime = in.readString();
        // readValue returns an Object, so the cast to Integer relies on writeToParcel having
        // written an Integer or null in this position.
        this.mScheduleSigninInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mScheduleSignoutInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isRemindDelay = in.readByte() != 0;
        this.forceUpdate = in.readByte() != 0;
    }

    /**
     * Android looks up this factory by the field name CREATOR, so renaming it breaks unparcelling.
     */
    public static final Creator<SigninReminderSettingEntity> CREATOR = new Creator<SigninReminderSettingEntity>() {
        @Override
        public SigninReminderSettingEntity createFromParcel(Parcel source) {
            return new SigninReminderSettingEntity(source);
        }

        @Override
        public SigninReminderSettingEntity[] newArray(int size) {
            return new SigninReminderSettingEntity[size];
        }
    };
}
