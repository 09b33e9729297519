/*
 * Holds one group-chat contact: IM id, name, avatar URL and a few list-ordering fields. It can
 * travel between components as a Parcelable. Two instances are equal when their IM ids match, so
 * sets and maps treat differing names or avatars for one id as the same contact.
 */
package com.zenvetia.new_im.ui.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已选择联系人
 */

public class ContactsBean implements Parcelable {

    private long imId;
    private String name;
    private String imgUrl;
    private long lastOpTime;
    private boolean isTop;
    private long topTime;
    private boolean isOnJob;

    /**
     * Leaves every field at its default: ids and times 0, flags false, and strings null, which the
     * getters return as empty.
     */
    public ContactsBean(){

    }

    public ContactsBean(long imId, String name, String imgUrl) {
        this.imId = imId;
        this.name = name;
        this.imgUrl = imgUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Used by Android to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<ContactsBean> CREATOR = new Creator<ContactsBean>() {
        @Override
        public ContactsBean createFromParcel(Parcel in) {
            return new ContactsBean(in);
        }

        @Override
        public ContactsBean[] newArray(int size) {
            return new ContactsBean[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public ContactsBean(Parcel in) {
        imId = in.readLong();
        name = in.readString();
        imgUrl = in.readString();
        lastOpTime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isTop = in.readByte() != 0;
        topTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imId);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeLong(lastOpTime);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeLong(topTime);

    }

    public long getImId() {
        return imId;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public String getName() {
        // Null is turned into an empty string here, so callers such as text views and Uri parsing
        // never receive null.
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

    private static String avoidNull(String text){
        return text == null? "" : text;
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
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactsBean that = (ContactsBean) o;

        return imId == that.imId;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low 32, consistent with equals. For example, imId
        // 4294967297 (2^32+1) gives 4294967296 after the XOR, which casts to 0.
        return (int) (imId ^ (imId >>> 32));
    }
}
