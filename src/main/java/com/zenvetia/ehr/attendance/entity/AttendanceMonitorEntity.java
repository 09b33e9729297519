/*
 * Holds a nested attendance-summary response as plain beans. A status flag and error text wrap one
 * ResultMessageBean. That bean carries the organisation-wide counters and rate, a service time,
 * and two lists: one of OrgDataBean rows with the same counters and one of EmployeeDataBean rows
 * with a reason. Every class here only stores and returns values. Nothing computes or cross-checks
 * the counters, so whoever fills the beans must keep the rate and the counts consistent.
 */
package com.zenvetia.ehr.attendance.entity;

import java.util.List;

/**
 * @desc :  管理考勤 实体类
 */

public class AttendanceMonitorEntity {

    /**
     * Kept as free text; no code here interprets its value.
     */
    private String flag;
    private String error;
    /**
     * Stays null until set, so callers must check it before reading the nested counters.
     */
    private ResultMessageBean resultMessage;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultMessageBean getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(ResultMessageBean resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Summary payload: the same counters as OrgDataBean plus a service time and the two detail
     * lists.
     */
    public static class ResultMessageBean {

        private int orgID;
        private String orgName;
        /**
         * A String rather than a number, and never derived from the counters below, so it can
         * disagree with them unless the producer keeps them in step.
         */
        private String attendanceRate;
        /**
         * The int counters default to 0 when never set, so an unset count cannot be told apart
         * from a real zero.
         */
        private int attendanceNum;
        private int attendanceActualNum;
        private int attendanceLateNum;
        private int attendanceLeaveNum;
        private int attendanceNoClockNum;
        private String attendanceServiceTime;
        /**
         * Both lists stay null until set, and the getters hand back the stored reference, so a
         * caller that changes the list also changes what this bean holds.
         */
        private List<OrgDataBean> orgData;
        private List<EmployeeDataBean> employeeData;

        public int getOrgID() {
            return orgID;
        }

        public void setOrgID(int orgID) {
            this.orgID = orgID;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getAttendanceRate() {
            return attendanceRate;
        }

        public void setAttendanceRate(String attendanceRate) {
            this.attendanceRate = attendanceRate;
        }

        public int getAttendanceNum() {
            return attendanceNum;
        }

        public void setAttendanceNum(int attendanceNum) {
            this.attendanceNum = attendanceNum;
        }

        public int getAttendanceActualNum() {
            return attendanceActualNum;
        }

        public void setAttendanceActualNum(int attendanceActualNum) {
            this.attendanceActualNum = attendanceActualNum;
        }

        public int getAttendanceLateNum() {
            return attendanceLateNum;
        }

        public void setAttendanceLateNum(int attendanceLateNum) {
            this.attendanceLateNum = attendanceLateNum;
        }

        public int getAttendanceLeaveNum() {
            return attendanceLeaveNum;
        }

        public void setAttendanceLeaveNum(int attendanceLeaveNum) {
            this.attendanceLeaveNum = attendanceLeaveNum;
        }

        public int getAttendanceNoClockNum() {
            return attendanceNoClockNum;
        }

        public void setAttendanceNoClockNum(int attendanceNoClockNum) {
            this.attendanceNoClockNum = attendanceNoClockNum;
        }

        public String getAttendanceServiceTime() {
            return attendanceServiceTime;
        }

        public void setAttendanceServiceTime(String attendanceServiceTime) {
            this.attendanceServiceTime = attendanceServiceTime;
        }

        public List<OrgDataBean> getOrgData() {
            return orgData;
        }

        public void setOrgData(List<OrgDataBean> orgData) {
            this.orgData = orgData;
        }

        public List<EmployeeDataBean> getEmployeeData() {
            return employeeData;
        }

        public void setEmployeeData(List<EmployeeDataBean> employeeData) {
            this.employeeData = employeeData;
        }

        /**
         * One row per organisation with the same counters as the summary. It has no service time
         * and no lists of its own, so rows do not nest any further.
         */
        public static class OrgDataBean {

            private int orgID;
            private String orgName;
            private String attendanceRate;
            private int attendanceNum;
            private int attendanceActualNum;
            private int attendanceLateNum;
            private int attendanceLeaveNum;
            private int attendanceNoClockNum;

            public int getOrgID() {
                return orgID;
            }

            public void setOrgID(int orgID) {
                this.orgID = orgID;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getAttendanceRate() {
                return attendanceRate;
            }

            public void setAttendanceRate(String attendanceRate) {
                this.attendanceRate = attendanceRate;
            }

            public int getAttendanceNum() {
                return attendanceNum;
            }

            public void setAttendanceNum(int attendanceNum) {
                this.attendanceNum = attendanceNum;
            }

            public int getAttendanceActualNum() {
                return attendanceActualNum;
            }

            public void setAttendanceActualNum(int attendanceActualNum) {
                this.attendanceActualNum = attendanceActualNum;
            }

            public int getAttendanceLateNum() {
                return attendanceLateNum;
            }

            public void setAttendanceLateNum(int attendanceLateNum) {
                this.attendanceLateNum = attendanceLateNum;
            }

            public int getAttendanceLeaveNum() {
                return attendanceLeaveNum;
            }

            public void setAttendanceLeaveNum(int attendanceLeaveNum) {
                this.attendanceLeaveNum = attendanceLeaveNum;
            }

            public int getAttendanceNoClockNum() {
                return attendanceNoClockNum;
            }

            public void setAttendanceNoClockNum(int attendanceNoClockNum) {
                this.attendanceNoClockNum = attendanceNoClockNum;
            }
        }

        /**
         * One employee row with a free-text reason, its numeric type and a mobile number; nothing
         * here links a row to a counter above.
         */
        public static class EmployeeDataBean {

            private int employeeID;
            private String employeeName;
            private String reason;
            /**
             * An int, so an unset type reads as 0.
             */
            private int reasonTypeID;
            private String mobile;


            public int getEmployeeID() {
                return employeeID;
            }

            public void setEmployeeID(int employeeID) {
                this.employeeID = employeeID;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public int getReasonTypeID() {
                return reasonTypeID;
            }

            public void setReasonTypeID(int reasonTypeID) {
                this.reasonTypeID = reasonTypeID;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

}
