/*
 * Holds one filter option: its label, the value shown once it is picked, and whether it was ever
 * selected. It is Parcelable so it can ride in Intents or Bundles. The Parcel constructor reads
 * name, chooseStr and hasSelected in the same order writeToParcel writes them.
 */
package com.zenvetia.usercenter.material.adpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterEntity implements Parcelable {
    /**
     * 筛选名称，显示在筛选列表
     */
    private String name;
    /**
     * 筛选的值， 点了之后筛选列表显示
     */
    private String chooseStr;

    /**
     * 是否曾经选择过
     */
    private boolean hasSelected;

    /**
     * Sets all three fields at once; either string may be null.
     */
    public FilterEntity(String name, String chooseStr, boolean hasSelected) {
        this.name = name;
        this.chooseStr = chooseStr;
        this.hasSelected = hasSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChooseStr() {
        return chooseStr;
    }

    public void setChooseStr(String chooseStr) {
        this.chooseStr = chooseStr;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    @Override
    public String toString() {
        return "FilterEntity{" +
                "name='" + name + '\'' +
                ", chooseStr='" + chooseStr + '\'' +
                ", hasSelected=" + hasSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.chooseStr);
        // The flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.hasSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both strings null and hasSelected false for the setters to fill.
     */
    public FilterEntity() {
    }

    protected FilterEntity(Parcel in) {
        this.name = in.readString();
        this.chooseStr = in.readString();
        // Any nonzero byte reads as true, so the 1 and 0 written above come back as true and
        // false.
        this.hasSelected = in.readByte() != 0;
    }

    /**
     * The framework uses this static field to rebuild instances; newArray returns a sized array of
     * null slots.
     */
    public static final Parcelable.Creator<FilterEntity> CREATOR = new Parcelable.Creator<FilterEntity>() {
        @Override
        public FilterEntity createFromParcel(Parcel source) {
            return new FilterEntity(source);
        }

        @Override
        public FilterEntity[] newArray(int size) {
            return new FilterEntity[size];
        }
    };
}
