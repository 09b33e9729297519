/*
 * Models a JSON payload with two parts, a list of honor entries and one employee profile, which
 * Gson fills through the @SerializedName key on each annotated field. The outer object only holds
 * these two references. Its getters and setters read and replace them directly, so a caller that
 * edits the returned list changes this object's state. Nothing here checks or fills in values:
 * absent keys leave objects, lists and strings null, numbers zero and booleans false, and readers
 * must handle those defaults.
 */
package com.zenvetia.imkitsdk.base.chat.group.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserHonorInfo {

    /**
     * Null when the key is missing and empty when the JSON holds an empty array; both cases reach
     * callers unchanged, so iterate only after a null check.
     */
    @SerializedName("employeeHonorInfoList")
    public List<HonorInfoBean> employeeHonorInfoList;

    /**
     * A single nested object rather than a list; it stays null if the payload omits it, even when
     * honor entries are present.
     */
    @SerializedName("employeeInfo")
    public EmployeeInfo employeeInfo;

    public List<HonorInfoBean> getEmployeeHonorInfoList() {
        // Returns the stored reference itself, so later edits by the caller show up in this
        // object.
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
     * One honor entry; each JSON key is copied straight into its field with no validation or
     * trimming.
     */
    public static class HonorInfoBean {

        @SerializedName("honorData")
        public String honorData;
        @SerializedName("honorName")
        public String honorName;
        @SerializedName("honorType")
        public String honorType;
        /**
         * Read as a double, so both integer and fractional JSON numbers parse; a missing key gives
         * 0.0, which cannot be told apart from a real zero score.
         */
        @SerializedName("score")
        public double score;
        /**
         * Same handling as score: no relation between the two values is enforced here, so score
         * may exceed totalScore if the payload says so.
         */
        @SerializedName("totalScore")
        public double totalScore;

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

    /**
     * Employee profile; most fields carry a JSON key, while two are matched by their Java names.
     */
    public static class EmployeeInfo {

        @SerializedName("employeeEmail")
        public String employeeEmail;
        /**
         * Declared as int while employeeImId is a long, so a JSON number outside the int range
         * makes the Gson parse fail instead of being truncated.
         */
        @SerializedName("employeeId")
        public int employeeId;
        @SerializedName("employeeId263")
        public String employeeId263;
        @SerializedName("employeeImgUrl")
        public String employeeImgUrl;
        @SerializedName("employeeName")
        public String employeeName;
        @SerializedName("employeeOrgAllName")
        public String employeeOrgAllName;
        @SerializedName("employeePositionName")
        public String employeePositionName;
        /**
         * A long, so it holds identifiers beyond the int range; a missing key reads as 0.
         */
        @SerializedName("employeeImId")
        public long employeeImId;
        @SerializedName("employeeOfficeStatus")
        public String employeeOfficeStatus;
        @SerializedName("employeeGender")
        public String employeeGender;
        @SerializedName("employeeCity")
        public String employeeCity;
        /**
         * A missing key reads as false, the same as an explicit false in the payload.
         */
        @SerializedName("calledPermission")
        public boolean calledPermission;
        public String cashFlowRankTrendUrl;
        public int socialUserId;

        // 是否隐藏部门数据
        @SerializedName("ifOrgHide")
        public boolean ifOrgHide;


        /**
         * A missing key reads as 0, so callers cannot tell an absent org id from an org id of
         * zero.
         */
        @SerializedName("employeeOrgId")
        public int employeeOrgId;
        public int getEmployeeOrgId() {
            return employeeOrgId;
        }

        public void setEmployeeOrgId(int employeeOrgId) {
            this.employeeOrgId = employeeOrgId;
        }

        /**
         * This field has a getter but no setter, so any write goes through the public field.
         */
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

        public void setSocialUserId(int socialUserId) {
            this.socialUserId = socialUserId;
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
    }
}
