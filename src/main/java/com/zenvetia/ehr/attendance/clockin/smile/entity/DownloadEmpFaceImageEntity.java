package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of faceAttendance/downloadEmpFaceImage.do: where the registered face photo can be
 * fetched.
 */
public class DownloadEmpFaceImageEntity {
    @SerializedName("fileUrl")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
