/*
 * Holds one promotion item that Gson fills from JSON through the SerializedName keys and that
 * Android passes between components as a Parcelable. The Parcel constructor must read the eight
 * fields in the same order writeToParcel writes them: name, content, infoImage, infoType,
 * skipType, skipName, skipId, ifClosed. The close flag is exposed only as the boolean isCloseable.
 */
package com.zenvetia.ehr.attendance.clockin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdPromotion implements Parcelable {
    @SerializedName("infoImage")
    private String infoImage;
    @SerializedName("skipType")
    private int skipType;
    @SerializedName("name")
    private String name;
    @SerializedName("skipId")
    private int skipId;
    @SerializedName("skipName")
    private String skipName;
    @SerializedName("content")
    private String content;
    @SerializedName("infoType")
    private int infoType;
    @SerializedName("ifClosed")
    private int ifClosed;

    /**
     * No-argument constructor, so Gson can create the instance before filling its fields, or a
     * caller can build one with the setters.
     */
    public AdPromotion() {
    }

    /**
     * Strings and ints are interleaved here, so changing the order in this constructor without
     * changing writeToParcel the same way shifts every later field onto the wrong value.
     */
    public AdPromotion(Parcel source) {
        name = source.readString();
        content = source.readString();
        infoImage = source.readString();
        infoType = source.readInt();
        skipType = source.readInt();
        skipName = source.readString();
        skipId = source.readInt();
        ifClosed = source.readInt();
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(infoImage);
        dest.writeInt(infoType);
        dest.writeInt(skipType);
        dest.writeString(skipName);
        dest.writeInt(skipId);
        dest.writeInt(ifClosed);
    }

    /**
     * Parcelable needs this static CREATOR. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AdPromotion> CREATOR = new Creator<AdPromotion>() {
        @Override
        public AdPromotion createFromParcel(Parcel in) {
            return new AdPromotion(in);
        }

        @Override
        public AdPromotion[] newArray(int size) {
            return new AdPromotion[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoImage() {
        return infoImage;
    }

    public void setInfoImage(String infoImage) {
        this.infoImage = infoImage;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    /**
     * True only when ifClosed is exactly 1; 0, 2 or a negative value all give false.
     */
    public boolean isCloseable() {
        return ifClosed == 1;
    }

    public void setIfClosed(int ifClosed) {
        this.ifClosed = ifClosed;
    }
}
