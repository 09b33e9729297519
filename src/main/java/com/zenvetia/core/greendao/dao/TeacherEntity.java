/*
 * Holds one teacher record (a nullable Long id, numeric ids, name, package name, email and two int
 * flags) and implements Parcelable so the object can travel through an Android Parcel.
 * writeToParcel writes the eight fields in a fixed order, and the protected Parcel constructor
 * reads them back in that same order. CREATOR is the static hook the platform uses to rebuild
 * instances from a Parcel. Any field added to the class must be written and read at the same
 * position in both methods.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.core.greendao.entity.BaseContactEntity;

public class TeacherEntity extends BaseContactEntity implements Parcelable {
    private Long id;
    private int teacherId;
    private String name;
    private int packageId;
    private String packageName;
    private String email;
    private int isOnDuty;
    private int isOnline;

    public TeacherEntity() {
    }

    /**
     * Only the id is set; the int fields stay 0 and the String fields stay null.
     */
    public TeacherEntity(Long id) {
        this.id = id;
    }

    public TeacherEntity(Long id, int teacherId, String name, int packageId, String packageName, String email,
                         int isOnDuty, int isOnline) {
        this.id = id;
        this.teacherId = teacherId;
        this.name = name;
        this.packageId = packageId;
        this.packageName = packageName;
        this.email = email;
        this.isOnDuty = isOnDuty;
        this.isOnline = isOnline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsOnDuty() {
        return isOnDuty;
    }

    public void setIsOnDuty(int isOnDuty) {
        this.isOnDuty = isOnDuty;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public int describeContents() {
        // A return value of 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long because it records a type tag and so preserves null,
        // which writeLong cannot. The write order here must match the read order in the Parcel
        // constructor exactly.
        dest.writeValue(this.id);
        dest.writeInt(this.teacherId);
        dest.writeString(this.name);
        dest.writeInt(this.packageId);
        dest.writeString(this.packageName);
        dest.writeString(this.email);
        dest.writeInt(this.isOnDuty);
        dest.writeInt(this.isOnline);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. For example, reading name
     * before teacherId would consume the int slot as a string and shift every later field.
     */
    protected TeacherEntity(Parcel in) {
        // readValue returns either a Long or null, matching what writeValue stored, so the cast
        // keeps a null id intact.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherId = in.readInt();
        this.name = in.readString();
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.email = in.readString();
        this.isOnDuty = in.readInt();
        this.isOnline = in.readInt();
    }

    /**
     * Android locates this field by its exact name, CREATOR, and it must be public, static and
     * final to be found. newArray returns an array whose elements are all null.
     */
    public static final Parcelable.Creator<TeacherEntity> CREATOR = new Parcelable.Creator<TeacherEntity>() {
        @Override
        public TeacherEntity createFromParcel(Parcel source) {
            return new TeacherEntity(source);
        }

        @Override
        public TeacherEntity[] newArray(int size) {
            return new TeacherEntity[size];
        }
    };

    @Override
    public String toString() {
        // Every field is included, with the String values wrapped in single quotes.
        return "TeacherEntity{" +
                "id=" + id +
                ", teacherId=" + teacherId +
                ", name='" + name + '\'' +
                ", packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", email='" + email + '\'' +
                ", isOnDuty=" + isOnDuty +
                ", isOnline=" + isOnline +
                '}';
    }
}
