/*
 * One group of achieved medals, filled by Gson from a medalInfoList entry, and Parcelable so the
 * whole group can be passed to another screen. The group name and ratio are strings, and the
 * medals are AchievedMedalEntity items that parcel themselves through their own CREATOR.
 */
package com.zenvetia.usercenter.medal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievedMedalEntities extends AchievedMedalGridItem implements Parcelable {

    private String medalGroupName;
    private String medalObtainRatio;

    @SerializedName("medalInfoList")
    private List<AchievedMedalEntity> medalEentities;

    public String getMedalGroupName() {
        return medalGroupName;
    }

    public void setMedalGroupName(String medalGroupName) {
        this.medalGroupName = medalGroupName;
    }

    public String getMedalObtainRatio() {
        return medalObtainRatio;
    }

    public void setMedalObtainRatio(String medalObtainRatio) {
        this.medalObtainRatio = medalObtainRatio;
    }

    public List<AchievedMedalEntity> getMedalEentities() {
        return medalEentities;
    }

    public void setMedalEentities(List<AchievedMedalEntity> medalEentities) {
        this.medalEentities = medalEentities;
    }


    /**
     * Write order must match the read order in the Parcel constructor: name, ratio, then the medal
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medalGroupName);
        dest.writeString(this.medalObtainRatio);
        // A null list is written as a marker and read back as null by createTypedArrayList, so
        // null survives the round trip.
        dest.writeTypedList(this.medalEentities);
    }

    public AchievedMedalEntities() {
    }

    protected AchievedMedalEntities(Parcel in) {
        this.medalGroupName = in.readString();
        this.medalObtainRatio = in.readString();
        // Each element is rebuilt through AchievedMedalEntity.CREATOR, in the order writeTypedList
        // stored it.
        this.medalEentities = in.createTypedArrayList(AchievedMedalEntity.CREATOR);
    }

    public static final Parcelable.Creator<AchievedMedalEntities> CREATOR = new Parcelable.Creator<AchievedMedalEntities>() {
        @Override
        public AchievedMedalEntities createFromParcel(Parcel source) {
            return new AchievedMedalEntities(source);
        }

        @Override
        public AchievedMedalEntities[] newArray(int size) {
            return new AchievedMedalEntities[size];
        }
    };

    /**
     * Returns 0 because no fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
