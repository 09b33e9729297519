package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Upload ticket from the file server: the URL to PUT the photo to, the stored path that becomes the
 * file id, and the headers the PUT must carry.
 */
public class GetUploadUrlEntity {
    @SerializedName("uploadUrl")
    private String uploadUrl;
    @SerializedName("path")
    private String path;
    @SerializedName("header")
    private HeaderBean header;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getPath() {
        return path;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public static class HeaderBean {
        @SerializedName("Authorization")
        private String authorization;
        @SerializedName("x-cos-security-token")
        private String xcossecuritytoken;

        public String getAuthorization() {
            return authorization;
        }

        public String getXcossecuritytoken() {
            return xcossecuritytoken;
        }
    }
}
