/*
 * Gson data model for one achieved medal's detail: a count of employees who obtained it and a
 * nested block of display fields. Each @SerializedName fixes the JSON key, so renaming a Java
 * field does not change what is read or written.
 */
package com.zenvetia.usercenter.medal.entity;

import com.google.gson.annotations.SerializedName;

public class AchievedDetailMedal {

    /**
     * A missing key leaves this at the int default of 0.
     */
    @SerializedName("medalObtainEmpNum")
    private int medalObtainEmpNum;
    /**
     * Stays null when the response has no medalShowInfo object, so readers must check before
     * calling its getters.
     */
    @SerializedName("medalShowInfo")
    private MedalShowInfoBean medalShowInfo;

    public int getMedalObtainEmpNum() {
        return medalObtainEmpNum;
    }

    public void setMedalObtainEmpNum(int medalObtainEmpNum) {
        this.medalObtainEmpNum = medalObtainEmpNum;
    }

    public MedalShowInfoBean getMedalShowInfo() {
        return medalShowInfo;
    }

    public void setMedalShowInfo(MedalShowInfoBean medalShowInfo) {
        this.medalShowInfo = medalShowInfo;
    }

    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class MedalShowInfoBean {

        /**
         * Kept as the raw string from the response; no date parsing happens here.
         */
        @SerializedName("medalObtainDate")
        private String medalObtainDate;
        /**
         * Raw status string; no set of allowed values is checked here.
         */
        @SerializedName("medalObtainStatus")
        private String medalObtainStatus;
        @SerializedName("medalObtainPosName")
        private String medalObtainPosName;
        @SerializedName("medalName")
        private String medalName;
        @SerializedName("medalDesc")
        private String medalDesc;
        @SerializedName("medalUrl")
        private String medalUrl;
        @SerializedName("medalBGUrl")
        private String medalBGUrl;

        public String getMedalObtainDate() {
            return medalObtainDate;
        }

        public void setMedalObtainDate(String medalObtainDate) {
            this.medalObtainDate = medalObtainDate;
        }

        public String getMedalObtainStatus() {
            return medalObtainStatus;
        }

        public void setMedalObtainStatus(String medalObtainStatus) {
            this.medalObtainStatus = medalObtainStatus;
        }

        public String getMedalObtainPosName() {
            return medalObtainPosName;
        }

        public void setMedalObtainPosName(String medalObtainPosName) {
            this.medalObtainPosName = medalObtainPosName;
        }

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalDesc() {
            return medalDesc;
        }

        public void setMedalDesc(String medalDesc) {
            this.medalDesc = medalDesc;
        }

        public String getMedalUrl() {
            return medalUrl;
        }

        public void setMedalUrl(String medalUrl) {
            this.medalUrl = medalUrl;
        }

        public String getMedalBGUrl() {
            return medalBGUrl;
        }

        public void setMedalBGUrl(String medalBGUrl) {
            this.medalBGUrl = medalBGUrl;
        }
    }
}
