/*
 * Holds one record of six text fields and an integer status, readable and replaceable through
 * getter and setter pairs, and carried between Android components as a Parcelable. writeToParcel
 * puts the fields into a Parcel in a fixed order, and CREATOR later hands that Parcel to the
 * private constructor, which reads them back in the same order. toString renders every field for
 * logging.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
* 值班讲师
* */
public class TeachersOnDutyEntity implements Parcelable {
    /**
     * Any of the string fields may be null; Parcel writes and reads a null string as null, so null
     * survives a round trip.
     */
    private String teacherName;
    private String familyName;
    private String schoolName;
    private String professional;
    private String teacherAccount;
    private String imgUrl;
    /**
     * Defaults to 0 when never set; the code only stores, parcels and prints it, and gives its
     * values no meaning.
     */
    private int status;


    /**
     * Reads back exactly what writeToParcel writes: six strings in field order, then status. A
     * field added or moved must change both methods the same way, or values land in the wrong
     * fields.
     */
    private TeachersOnDutyEntity(Parcel in) {
        teacherName = in.readString();
        familyName = in.readString();
        schoolName = in.readString();
        professional = in.readString();
        teacherAccount = in.readString();
        imgUrl = in.readString();
        status = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field when unparcelling. The constructor is
     * private, so unparcelling is the only way to build an instance.
     */
    public static final Creator<TeachersOnDutyEntity> CREATOR = new Creator<TeachersOnDutyEntity>() {
        @Override
        public TeachersOnDutyEntity createFromParcel(Parcel in) {
            // Reading starts at the parcel's current position, so the parcel must be positioned
            // where writeToParcel began writing.
            return new TeachersOnDutyEntity(in);
        }

        @Override
        public TeachersOnDutyEntity[] newArray(int size) {
            // The elements start as null; Parcel fills them when it reads an array of these
            // objects.
            return new TeachersOnDutyEntity[size];
        }
    };

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getTeacherAccount() {
        return teacherAccount;
    }

    public void setTeacherAccount(String teacherAccount) {
        this.teacherAccount = teacherAccount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * There is no range check, so any int is stored and parcelled as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 0 means no file descriptors in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted, so the same values are written in every case.
        dest.writeString(teacherName);
        dest.writeString(familyName);
        dest.writeString(schoolName);
        dest.writeString(professional);
        dest.writeString(teacherAccount);
        dest.writeString(imgUrl);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        // Strings are quoted and status is not; a null name prints as teacherName='null', which
        // looks the same as the text "null".
        return "TeachersOnDutyEntity{" +
                "teacherName='" + teacherName + '\'' +
                ", familyName='" + familyName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", professional='" + professional + '\'' +
                ", teacherAccount='" + teacherAccount + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", status=" + status +
                '}';
    }
}
