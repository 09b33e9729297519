/*
 * A single achieved medal with name, code, obtain date and image URL, all strings. It is
 * Parcelable so it can travel inside an AchievedMedalEntities group, whose parcel code writes and
 * reads each medal through this class.
 */
package com.zenvetia.usercenter.medal.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AchievedMedalEntity extends AchievedMedalGridItem implements Parcelable {

    private String medalName;
    private String medalCode;
    private String medalObtainDate;
    private String medalUrl;

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalCode() {
        return medalCode;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public String getMedalObtainDate() {
        return medalObtainDate;
    }

    public void setMedalObtainDate(String medalObtainDate) {
        this.medalObtainDate = medalObtainDate;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    /**
     * The four strings go in a fixed order; the Parcel constructor must read them back in exactly
     * this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medalName);
        dest.writeString(this.medalCode);
        dest.writeString(this.medalObtainDate);
        dest.writeString(this.medalUrl);
    }

    public AchievedMedalEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected AchievedMedalEntity(Parcel in) {
        this.medalName = in.readString();
        this.medalCode = in.readString();
        this.medalObtainDate = in.readString();
        this.medalUrl = in.readString();
    }

    /**
     * AchievedMedalEntities uses this creator to rebuild its medal list from a parcel.
     */
    public static final Parcelable.Creator<AchievedMedalEntity> CREATOR = new Parcelable.Creator<AchievedMedalEntity>() {
        @Override
        public AchievedMedalEntity createFromParcel(Parcel source) {
            return new AchievedMedalEntity(source);
        }

        @Override
        public AchievedMedalEntity[] newArray(int size) {
            return new AchievedMedalEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
