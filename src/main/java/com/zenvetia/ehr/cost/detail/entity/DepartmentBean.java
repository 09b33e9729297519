/*
 * Holds an immutable org id and name that travel between screens as a Parcelable.
 */
package com.zenvetia.ehr.cost.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department as handed from the rank chart to the detail pages: its org id and name.
 */
public class DepartmentBean implements Parcelable {
    private final int mId;
    private final String mName;

    public DepartmentBean(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, id then name, so the two methods
     * must change together.
     */
    protected DepartmentBean(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepartmentBean> CREATOR = new Creator<DepartmentBean>() {
        @Override
        public DepartmentBean createFromParcel(Parcel in) {
            return new DepartmentBean(in);
        }

        @Override
        public DepartmentBean[] newArray(int size) {
            return new DepartmentBean[size];
        }
    };
}
