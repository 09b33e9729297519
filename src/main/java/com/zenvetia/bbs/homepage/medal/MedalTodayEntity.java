/*
 * Gson model for a "medal today" response: a medal count plus a nested block of display details.
 * The @SerializedName keys match the field names, so renaming a field keeps the JSON mapping.
 * medalShowInfo stays null when the key is absent, so callers must check it before reading the
 * strings. All the details, including the obtain date, are stored as raw strings with no parsing
 * or checks here.
 */
package com.zenvetia.bbs.homepage.medal;

import com.google.gson.annotations.SerializedName;

public class MedalTodayEntity {
    @SerializedName("medalNum")
    private int medalNum;
    /**
     * Null when the response omits this object.
     */
    @SerializedName("medalShowInfo")
    private MedalShowInfoBean medalShowInfo;

    public int getMedalNum() {
        return medalNum;
    }

    public void setMedalNum(int medalNum) {
        this.medalNum = medalNum;
    }

    public MedalShowInfoBean getMedalShowInfo() {
        return medalShowInfo;
    }

    public void setMedalShowInfo(MedalShowInfoBean medalShowInfo) {
        this.medalShowInfo = medalShowInfo;
    }

    public static class MedalShowInfoBean {
        @SerializedName("medalDesc")
        private String medalDesc;
        @SerializedName("medalName")
        private String medalName;
        /**
         * Kept as the server's string; no date parsing happens in this class.
         */
        @SerializedName("medalObtainDate")
        private String medalObtainDate;
        @SerializedName("medalObtainPosName")
        private String medalObtainPosName;
        @SerializedName("medalUrl")
        private String medalUrl;
        /**
         * A separate image field from medalUrl; each is passed through unchanged.
         */
        @SerializedName("medalBGUrl")
        private String medalBGUrl;

        public String getMedalObtainDate() {
            return medalObtainDate;
        }

        public void setMedalObtainDate(String medalObtainDate) {
            this.medalObtainDate = medalObtainDate;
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
