/*
 * Serializable data model for a course package's mock-exam listing. The outer entity wraps one
 * page of results, and each row on that page describes one mock exam with its subject, time
 * window, status, score and URLs. The page and row types are non-static inner classes, so each row
 * belongs to a page instance, which in turn belongs to an outer entity. All state is plain fields
 * with getters and setters; nothing is computed or validated.
 */
package com.zenvetia.course.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursePackageDetailExamEntity implements Serializable {
    private CoursePackageDetailMockExamList mockExamList;

    public CoursePackageDetailMockExamList getMockExamList() {
        return mockExamList;
    }

    public void setMockExamList(CoursePackageDetailMockExamList mockExamList) {
        this.mockExamList = mockExamList;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing CoursePackageDetailExamEntity.
     * Serializing it also writes that enclosing instance, which is why the outer class must stay
     * Serializable.
     */
    public class CoursePackageDetailMockExamList implements Serializable {
        /**
         * total, pageSize and pageNo are paging counters stored as given. Nothing checks that rows
         * fits within pageSize or that pageNo is in range.
         */
        private int total;
        private int pageSize;
        private int pageNo;
        /**
         * The field is named rows but is reached only through getCoursePackageDetailExamList and
         * setCoursePackageDetailExamList. Java serialization records the field name, so renaming
         * the field changes the serialized form, while renaming the accessors does not.
         */
        private ArrayList<CoursePackageDetailExamInnerEntity> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        /**
         * Returns the stored list itself, so changes the caller makes show up in this page; it is
         * null until set.
         */
        public ArrayList<CoursePackageDetailExamInnerEntity> getCoursePackageDetailExamList() {
            return rows;
        }

        public void setCoursePackageDetailExamList(ArrayList<CoursePackageDetailExamInnerEntity> rows) {
            this.rows = rows;
        }

        @Override
        public String toString() {
            // The text is labelled with the outer class name and a list label, although it prints
            // this page's fields.
            return "CoursePackageDetailExamEntity{" +
                    "total=" + total +
                    ", pageSize=" + pageSize +
                    ", pageNo=" + pageNo +
                    ", CoursePackageDetailExamList=" + rows +
                    '}';
        }

        /**
         * One mock-exam row. As an inner class of the page type it needs an enclosing page
         * instance, and serializing it also writes that page and, through it, the outer entity.
         */
        public class CoursePackageDetailExamInnerEntity implements Serializable {
            private int ordDetailId;
            private int subjectId;
            private String subjectName;
            private int mockExamId;
            private String mockExamName;
            /**
             * startTime and endTime are longs, but their setters take int, so only values in the
             * int range can be stored through them. For example, setStartTime(1700000000) stores
             * 1700000000L.
             */
            private long startTime;
            private long endTime;
            private int exerciseExamId;
            private int exercisePaperId;
            private String statusCode;
            private int recordId;
            private int exerciseRecordId;
            /**
             * Kept as a float, so fractional marks such as 87.5 are preserved.
             */
            private float score;
            private int waitDays;
            private String examUrl;
            private String showDetailUrl;
            /**
             * startTimeStr and endTimeStr are held separately from the numeric times; no code here
             * derives one from the other.
             */
            private String startTimeStr;
            private String endTimeStr;

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public void setStartTimeStr(String startTimeStr) {
                this.startTimeStr = startTimeStr;
            }

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public void setEndTimeStr(String endTimeStr) {
                this.endTimeStr = endTimeStr;
            }

            /**
             * Prints every field except startTimeStr and endTimeStr, so those two never appear in
             * output built from this method.
             */
            @Override
            public String toString() {
                return "CoursePackageDetailExamInnerEntity{" +
                        "ordDetailId=" + ordDetailId +
                        ", subjectId=" + subjectId +
                        ", subjectName='" + subjectName + '\'' +
                        ", mockExamId=" + mockExamId +
                        ", mockExamName='" + mockExamName + '\'' +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        ", exerciseExamId=" + exerciseExamId +
                        ", exercisePaperId=" + exercisePaperId +
                        ", statusCode='" + statusCode + '\'' +
                        ", recordId=" + recordId +
                        ", exerciseRecordId=" + exerciseRecordId +
                        ", Score=" + score +
                        ", waitDays=" + waitDays +
                        ", examUrl='" + examUrl + '\'' +
                        ", showDetailUrl='" + showDetailUrl + '\'' +
                        '}';
            }

            public int getOrdDetailId() {
                return ordDetailId;
            }

            public void setOrdDetailId(int ordDetailId) {
                this.ordDetailId = ordDetailId;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public int getMockExamId() {
                return mockExamId;
            }

            public void setMockExamId(int mockExamId) {
                this.mockExamId = mockExamId;
            }

            public String getMockExamName() {
                return mockExamName;
            }

            public void setMockExamName(String mockExamName) {
                this.mockExamName = mockExamName;
            }

            public long getStartTime() {
                return startTime;
            }

            /**
             * The int argument widens to long on assignment, so a value past Integer.MAX_VALUE
             * cannot be passed in.
             */
            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public int getExerciseExamId() {
                return exerciseExamId;
            }

            public void setExerciseExamId(int exerciseExamId) {
                this.exerciseExamId = exerciseExamId;
            }

            public int getExercisePaperId() {
                return exercisePaperId;
            }

            public void setExercisePaperId(int exercisePaperId) {
                this.exercisePaperId = exercisePaperId;
            }

            public String getStatusCode() {
                return statusCode;
            }

            public void setStatusCode(String statusCode) {
                this.statusCode = statusCode;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public int getExerciseRecordId() {
                return exerciseRecordId;
            }

            public void setExerciseRecordId(int exerciseRecordId) {
                this.exerciseRecordId = exerciseRecordId;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public int getWaitDays() {
                return waitDays;
            }

            public void setWaitDays(int waitDays) {
                this.waitDays = waitDays;
            }

            public String getExamUrl() {
                return examUrl;
            }

            public void setExamUrl(String examUrl) {
                this.examUrl = examUrl;
            }

            public String getShowDetailUrl() {
                return showDetailUrl;
            }

            public void setShowDetailUrl(String showDetailUrl) {
                this.showDetailUrl = showDetailUrl;
            }
        }
    }



}
