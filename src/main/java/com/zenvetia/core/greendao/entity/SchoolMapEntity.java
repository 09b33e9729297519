/*
 * Holds a three-level map of schools: one district with its name, id, centre position and school
 * count, plus a list of provinces. Each SchoolMapPR holds the same kinds of values plus a list of
 * SchoolEntity, each with a name and a position. All three types implement Serializable, so a
 * whole tree can be written as one object graph. Nothing here computes the counts or checks them
 * against the list sizes; they are stored as given.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolMapEntity implements Serializable {

    private String distName;
    private int distId;
    private String distCenterPos;
    private int distSchoolCount;
    private List<SchoolMapPR> provinceResList;

    public SchoolMapEntity() {
    }

    /**
     * Stores the list reference as passed, so later changes to that list show through
     * getProvinceResList.
     */
    public SchoolMapEntity(String distName, int distId, String distCenterPos, int distSchoolCount, List<SchoolMapPR> provinceResList) {
        this.distName = distName;
        this.distId = distId;
        this.distCenterPos = distCenterPos;
        this.distSchoolCount = distSchoolCount;
        this.provinceResList = provinceResList;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public int getDistId() {
        return distId;
    }

    public void setDistId(int distId) {
        this.distId = distId;
    }

    public String getDistCenterPos() {
        return distCenterPos;
    }

    public void setDistCenterPos(String distCenterPos) {
        this.distCenterPos = distCenterPos;
    }

    /**
     * This accessor pair spells the property distSchoolcount with a lower-case c, unlike the
     * field; search for this spelling when tracing callers.
     */
    public int getDistSchoolcount() {
        return distSchoolCount;
    }

    public void setDistSchoolcount(int distSchoolCount) {
        this.distSchoolCount = distSchoolCount;
    }

    public List<SchoolMapPR> getProvinceResList() {
        return provinceResList;
    }

    public void setProvinceResList(List<SchoolMapPR> provinceList) {
        this.provinceResList = provinceList;
    }

    public static class SchoolMapPR implements Serializable {

        private String provinceName;
        private int provinceId;
        private String provinceCenterPos;
        private int provinceSchoolCount;
        private List<SchoolEntity> schoolList;

        /**
         * Reads provinceName under the shorter property name proName.
         */
        public String getProName() {
            return provinceName;
        }

        public void setProName(String proName) {
            this.provinceName = proName;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceCenterPos() {
            return provinceCenterPos;
        }

        public void setProvinceCenterPos(String provinceCenterPos) {
            this.provinceCenterPos = provinceCenterPos;
        }

        public int getProvinceSchoolcount() {
            return provinceSchoolCount;
        }

        public void setProvinceSchoolcount(int provinceSchoolCount) {
            this.provinceSchoolCount = provinceSchoolCount;
        }

        public List<SchoolEntity> getSchoolList() {
            return schoolList;
        }

        public void setSchoolList(List<SchoolEntity> schoolList) {
            this.schoolList = schoolList;
        }

        /**
         * A non-static inner class: each instance keeps a hidden reference to its enclosing
         * SchoolMapPR and must be created as province.new SchoolEntity(). Serializing it also
         * serializes that enclosing province.
         */
        public class SchoolEntity implements Serializable {
            private String schoolName;
            private String schoolPos;

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getSchoolPos() {
                return schoolPos;
            }

            public void setSchoolPos(String schoolPos) {
                this.schoolPos = schoolPos;
            }
        }
    }
}
