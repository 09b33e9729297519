/*
 * Holds one attachment record, made up of a numeric id, a name and a URL, and lets it cross
 * Android component boundaries as a Parcelable. A Parcel is a flat stream with no field names, so
 * writeToParcel and the Parcel constructor must visit the three fields in the same order: id, then
 * name, then URL. CREATOR is the entry point Android uses to rebuild instances from that stream.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentEntity implements Parcelable {
    private Long coursePdfId;
    private String coursePdfName;
    private String coursePdfUrl;

    public AttachmentEntity() {
    }

    public AttachmentEntity(Long coursePdfId, String coursePdfName, String coursePdfUrl) {
        this.coursePdfId = coursePdfId;
        this.coursePdfName = coursePdfName;
        this.coursePdfUrl = coursePdfUrl;
    }

    public Long getCoursePdfId() {
        return coursePdfId;
    }

    public void setCoursePdfId(Long coursePdfId) {
        this.coursePdfId = coursePdfId;
    }

    public String getCoursePdfName() {
        return coursePdfName;
    }

    public void setCoursePdfName(String coursePdfName) {
        this.coursePdfName = coursePdfName;
    }

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }

    public void setCoursePdfUrl(String coursePdfUrl) {
        this.coursePdfUrl = coursePdfUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id survives the trip: it records
        // a type tag, and readValue returns either null or a Long to match.
        dest.writeValue(this.coursePdfId);
        dest.writeString(this.coursePdfName);
        dest.writeString(this.coursePdfUrl);
    }

    protected AttachmentEntity(Parcel in) {
        this.coursePdfId = (Long) in.readValue(Long.class.getClassLoader());
        this.coursePdfName = in.readString();
        this.coursePdfUrl = in.readString();
    }

    public static final Parcelable.Creator<AttachmentEntity> CREATOR = new Parcelable.Creator<AttachmentEntity>() {
        @Override
        public AttachmentEntity createFromParcel(Parcel source) {
            return new AttachmentEntity(source);
        }

        @Override
        public AttachmentEntity[] newArray(int size) {
            return new AttachmentEntity[size];
        }
    };
}
