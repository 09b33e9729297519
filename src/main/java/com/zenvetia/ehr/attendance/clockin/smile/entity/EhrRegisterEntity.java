package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of faceAttendance/uploadEmpFaceImage.do: "OK" when the server accepted the face photo,
 * otherwise the reason it did not.
 */
public class EhrRegisterEntity {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
