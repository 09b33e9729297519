/*
 * Holds one contact entry for an IM session list: IM id, display name, avatar URL, last operation
 * time, pin state and pin time, on-job and group-leader flags, and a Description parsed from JSON.
 * It implements Parcelable so instances can be passed between Android components through CREATOR
 * and writeToParcel. Equality and hashing depend on imId alone, so two beans with the same id are
 * treated as one in sets and maps whatever their other fields hold.
 */
package com.zenvetia.imkitsdk.base.session.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zenvetia.new_im.entity.Description;

public class ContactsBean  implements Parcelable {
    /**
     * The Parcelable contract requires this creator; createFromParcel rebuilds a bean through the
     * Parcel constructor.
     */
    public static final Creator<ContactsBean> CREATOR = new Creator<ContactsBean>() {
        @Override
        public ContactsBean createFromParcel(Parcel source) {
            return new ContactsBean(source);
        }

        @Override
        public ContactsBean[] newArray(int size) {
            return new ContactsBean[size];
        }
    };
    public long imId;
    public String name;
    public String imgUrl;
    public long lastOpTime;
    public boolean isTop;
    public long topTime;
    public boolean isOnJob;
    public boolean isGroupLeader = false;
    public Description description;

    public ContactsBean() {

    }

    public ContactsBean(long imId, String name, String imgUrl) {
        this.imId = imId;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: imId, name, imgUrl, lastOpTime,
     * isTop as a byte, topTime. Changing one side without the other misaligns every later read.
     * Fields outside that list keep their defaults.
     */
    public ContactsBean(Parcel in) {
        this.imId = in.readLong();
        this.name = in.readString();
        this.imgUrl = in.readString();
        this.lastOpTime = in.readLong();
        this.isTop = in.readByte() != 0;
        this.topTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.imId);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        dest.writeLong(this.lastOpTime);
        // The boolean travels as one byte, 1 or 0, matching the != 0 test in the Parcel
        // constructor.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeLong(this.topTime);
    }

    public long getImId() {
        return imId;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    /**
     * Returns an empty string instead of null through avoidNull, though the public field itself
     * may still hold null.
     */
    public String getName() {
        return avoidNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return avoidNull(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getLastOpTime() {
        return lastOpTime;
    }

    public void setLastOpTime(long lastOpTime) {
        this.lastOpTime = lastOpTime;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean isOnJob() {
        return isOnJob;
    }

    public void setOnJob(boolean onJob) {
        isOnJob = onJob;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ContactsBean that = (ContactsBean) o;
        // Identity is the IM id only, so beans with the same imId are equal even if name, avatar
        // or pin state differ.
        return imId == that.imId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals. For imId 0x100000001 the halves 1 and 1 give 0x100000000, which casts to 0.
        return (int) (imId ^ (imId >>> 32));
    }

    public boolean isGroupLeader() {
        return isGroupLeader;
    }

    public void setGroupLeader(boolean groupLeader) {
        isGroupLeader = groupLeader;
    }

    /**
     * Null or empty input leaves description unchanged. JSON that Gson cannot parse is swallowed,
     * so the previous value is kept.
     */
    public void setDescription(String json) {
        if (null == json || json.length() == 0) {
            return;
        }
        try {
            description = new Gson().fromJson(json, Description.class);
        } catch (Exception e) {
            return;
        }
    }

    public Description getDescription() {
        return description;
    }

    public static String avoidNull(String value) {
        return value == null ? "" : value;
    }
}
