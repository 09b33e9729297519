/*
 * Holds one course-action record: a top-level source string plus three nested beans for app and
 * device context, a PC session, and the course event itself. Each field is a String with a plain
 * getter and setter and no checks, so an unset field stays null. Callers build each static nested
 * bean on its own and attach it through setAppInfo, setPcInfo or setCourse. Nothing here derives,
 * converts or validates a value, so any format rule lives in the code that fills the record.
 */
package com.zenvetia.course.ui.live.entity;

/**
 * A course action of the user (watching a live or replay) as the data centre takes it, before encryption.
 */
public class PointEntity {
    /**
     * Free-form and unchecked; like every field here it is null until its setter runs.
     */
    private String source;
    /**
     * Null until setAppInfo runs; the getter returns the same bean object, so changes made to it
     * through the getter show up in this record.
     */
    private AppInfoBean appInfo;
    /**
     * A record may carry this bean, the app bean, both or neither, since nothing here requires
     * either one.
     */
    private PcInfoBean pcInfo;
    /**
     * The course bean holds the action itself; leaving it unset leaves the record with no course
     * fields at all.
     */
    private CourseBean course;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public PcInfoBean getPcInfo() {
        return pcInfo;
    }

    public void setPcInfo(PcInfoBean pcInfo) {
        this.pcInfo = pcInfo;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    /**
     * Device and network context of the sender: ten String fields, each copied in and out as
     * given, with none parsed or checked.
     */
    public static class AppInfoBean {
        private String netType;
        private String netState;
        private String province;
        private String city;
        private String deviceId;
        private String deviceModel;
        private String osVersion;
        private String appVersion;
        private String userAuth;
        private String appChannel;

        public String getNetType() {
            return netType;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public String getNetState() {
            return netState;
        }

        public void setNetState(String netState) {
            this.netState = netState;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getUserAuth() {
            return userAuth;
        }

        public void setUserAuth(String userAuth) {
            this.userAuth = userAuth;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    /**
     * Holds only a session id, with no other context.
     */
    public static class PcInfoBean {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * The action being recorded. Even actionTime, loadTimeCost and pauseTime are Strings, so their
     * units and format are set by the caller and never parsed here.
     */
    public static class CourseBean {
        private String type;
        private String courseId;
        private String userId;
        private String provider;
        /**
         * Kept as text, so two records' times compare only as strings unless the caller formats
         * them the same way.
         */
        private String actionTime;
        private String actionType;
        private String os;
        private String broadcastId;
        private String action;
        /**
         * loadTimeCost and loadFailMsg are independent fields; nothing ties a failure message to a
         * cost or clears one when the other is set.
         */
        private String loadTimeCost;
        private String loadFailMsg;
        private String pauseTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(String actionTime) {
            this.actionTime = actionTime;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getBroadcastId() {
            return broadcastId;
        }

        public void setBroadcastId(String broadcastId) {
            this.broadcastId = broadcastId;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getLoadTimeCost() {
            return loadTimeCost;
        }

        public void setLoadTimeCost(String loadTimeCost) {
            this.loadTimeCost = loadTimeCost;
        }

        public String getLoadFailMsg() {
            return loadFailMsg;
        }

        public void setLoadFailMsg(String loadFailMsg) {
            this.loadFailMsg = loadFailMsg;
        }

        public String getPauseTime() {
            return pauseTime;
        }

        public void setPauseTime(String pauseTime) {
            this.pauseTime = pauseTime;
        }
    }
}
