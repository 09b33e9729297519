/*
 * Holds one course attachment record, made of a nullable Long id, a name and a URL, and flattens
 * it into an Android Parcel and back. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel has no field names. CREATOR is how the platform
 * rebuilds instances from a Parcel. AttachmentEntityDao stores the same three fields as table
 * columns and writes the database row id back into coursePdfId after an insert.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentEntity implements Parcelable {

    /**
     * Boxed so it can be null before the entity is first inserted. The DAO then fills it in from
     * the new row id.
     */
    private Long coursePdfId;
    private String coursePdfName;
    private String coursePdfUrL;

    public AttachmentEntity() {
    }

    public AttachmentEntity(Long coursePdfId) {
        this.coursePdfId = coursePdfId;
    }

    public AttachmentEntity(Long coursePdfId, String coursePdfName, String coursePdfUrL) {
        this.coursePdfId = coursePdfId;
        this.coursePdfName = coursePdfName;
        this.coursePdfUrL = coursePdfUrL;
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

    public String getCoursePdfUrL() {
        return coursePdfUrL;
    }

    public void setCoursePdfUrL(String coursePdfUrL) {
        this.coursePdfUrL = coursePdfUrL;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because the id is a Long that may be null, which writeLong could not
        // carry.
        dest.writeValue(this.coursePdfId);
        dest.writeString(this.coursePdfName);
        dest.writeString(this.coursePdfUrL);
    }

    protected AttachmentEntity(Parcel in) {
        // readValue returns the Long or null that writeValue stored, so a null id survives the
        // round trip.
        this.coursePdfId = (Long) in.readValue(Long.class.getClassLoader());
        this.coursePdfName = in.readString();
        this.coursePdfUrL = in.readString();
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
