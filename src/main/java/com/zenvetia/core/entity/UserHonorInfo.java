/*
 * Gson model for a user's honor data: a list of honor entries plus one employee profile, each read
 * from the JSON keys named in @SerializedName. The nested HonorInfoBean and EmployeeInfo classes
 * are plain holders whose getters return fields as stored. A missing key therefore leaves object
 * fields null, and numbers and booleans at their Java defaults. UserHonorResult uses this class as
 * its type argument.
 */
package com.zenvetia.core.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserHonorInfo {

    /**
     * Stays null, not empty, when the JSON lacks the key, so callers iterating it must check for
     * null first.
     */
    @SerializedName("employeeHonorInfoList")
    private List<HonorInfoBean> employeeHonorInfoList;
    @SerializedName("employeeInfo")
    private EmployeeInfo employeeInfo;

    public List<HonorInfoBean> getEmployeeHonorInfoList() {
        return employeeHonorInfoList;
    }

    public void setEmployeeHonorInfoList(List<HonorInfoBean> employeeHonorInfoList) {
        this.employeeHonorInfoList = employeeHonorInfoList;
    }

    public EmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    /**
     * One honor entry; honorData is kept as the raw string, e.g. "201905", with no parsing.
     */
    public static class HonorInfoBean {
        /**
         * honorData : 201905
         * honorName : 出单王
         * honorType : a
         * score : 20455.65
         * totalScore : 428324.1
         */

        @SerializedName("honorData")
        private String honorData;
        @SerializedName("honorName")
        private String honorName;
        @SerializedName("honorType")
        private String honorType;
        /**
         * score and totalScore are doubles, so values such as 20455.65 keep their fraction, and
         * absent keys give 0.0.
         */
        @SerializedName("score")
        private double score;
        @SerializedName("totalScore")
        private double totalScore;

        public String getHonorData() {
            return honorData;
        }

        public void setHonorData(String honorData) {
            this.honorData = honorData;
        }

        public String getHonorName() {
            return honorName;
        }

        public void setHonorName(String honorName) {
            this.honorName = honorName;
        }

        public String getHonorType() {
            return honorType;
        }

        public void setHonorType(String honorType) {
            this.honorType = honorType;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }
    }
    public static class EmployeeInfo {
        @SerializedName("employeeId")
        private int employeeId;
        /**
         * Kept as a String, separate from the int employeeId above.
         */
        @SerializedName("employeeId263")
        private String employeeId263;
        /**
         * Declared long, so JSON numbers beyond int range still parse here.
         */
        @SerializedName("employeeImId")
        private long employeeImId;
        @SerializedName("employeeImgUrl")
        private String employeeImgUrl;
        @SerializedName("employeeName")
        private String employeeName;
        @SerializedName("employeeType")
        private String employeeType;
        @SerializedName("employeeOrgId")
        private int employeeOrgId;
        @SerializedName("employeePositionName")
        private String employeePositionName;
        @SerializedName("employeeEmail")
        private String employeeEmail;
        @SerializedName("employeeOfficeStatus")
        private String employeeOfficeStatus;

        @SerializedName("employeeGender")
        private String employeeGender;
        @SerializedName("employeeCity")
        private String employeeCity;
        /**
         * A primitive boolean, so a missing key reads as false through isCalledPermission.
         */
        @SerializedName("calledPermission")
        private boolean calledPermission;

        public int getEmployeeOrgId() {
            return employeeOrgId;
        }

        public void setEmployeeOrgId(int employeeOrgId) {
            this.employeeOrgId = employeeOrgId;
        }

        /**
         * No annotation and no setter, so only Gson matching the key "cashFlowRankTrendUrl" can
         * fill it; otherwise the getter returns null.
         */
        private String cashFlowRankTrendUrl;
        @SerializedName("employeeOrgAllName")
        private String employeeOrgAllName;
        /**
         * Primitive boolean: to callers of isIfOrgHide, a missing key and an explicit false look
         * the same.
         */
        @SerializedName("ifOrgHide")
        private boolean ifOrgHide;
        /**
         * Unannotated and without a setter, like cashFlowRankTrendUrl; getSocialUserId returns 0
         * when the JSON has no socialUserId key.
         */
        private int socialUserId;

        public String getCashFlowRankTrendUrl() {
            return cashFlowRankTrendUrl;
        }

        public String getEmployeeEmail() {
            return employeeEmail;
        }

        public void setEmployeeEmail(String employeeEmail) {
            this.employeeEmail = employeeEmail;
        }

        public int getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(int employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeId263() {
            return employeeId263;
        }

        public void setEmployeeId263(String employeeId263) {
            this.employeeId263 = employeeId263;
        }

        public String getEmployeeImgUrl() {
            return employeeImgUrl;
        }

        public void setEmployeeImgUrl(String employeeImgUrl) {
            this.employeeImgUrl = employeeImgUrl;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeeOrgAllName() {
            return employeeOrgAllName;
        }

        public void setEmployeeOrgAllName(String employeeOrgAllName) {
            this.employeeOrgAllName = employeeOrgAllName;
        }

        public String getEmployeePositionName() {
            return employeePositionName;
        }

        public void setEmployeePositionName(String employeePositionName) {
            this.employeePositionName = employeePositionName;
        }

        public long getEmployeeImId() {
            return employeeImId;
        }

        public void setEmployeeImId(long employeeImId) {
            this.employeeImId = employeeImId;
        }

        public String getEmployeeOfficeStatus() {
            return employeeOfficeStatus;
        }

        public void setEmployeeOfficeStatus(String employeeOfficeStatus) {
            this.employeeOfficeStatus = employeeOfficeStatus;
        }

        public String getEmployeeGender() {
            return employeeGender;
        }

        public void setEmployeeGender(String employeeGender) {
            this.employeeGender = employeeGender;
        }

        public String getEmployeeCity() {
            return employeeCity;
        }

        public void setEmployeeCity(String employeeCity) {
            this.employeeCity = employeeCity;
        }

        public boolean isCalledPermission() {
            return calledPermission;
        }

        public void setCalledPermission(boolean calledPermission) {
            this.calledPermission = calledPermission;
        }

        public int getSocialUserId() {
            return socialUserId;
        }

        public boolean isIfOrgHide() {
            return ifOrgHide;
        }

        public void setIfOrgHide(boolean ifOrgHide) {
            this.ifOrgHide = ifOrgHide;
        }

        public String getEmployeeType() {
            return employeeType;
        }

        public void setEmployeeType(String employeeType) {
            this.employeeType = employeeType;
        }
    }

}
