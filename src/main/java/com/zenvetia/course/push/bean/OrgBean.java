/*
 * Stores one organisation and the organisations beneath it; the class only holds values and does
 * no parsing or checking, so unset fields read as null.
 */
package com.zenvetia.course.push.bean;

/**
 * An organisation level of getOrgLevelInfo.do: the organisation and its child organisations.
 */
public class OrgBean {
    private OrgBaseInfoBean orgBaseInfo;
    /**
     * Children use the same id-and-name type as the parent.
     */
    private java.util.List<OrgBaseInfoBean> orgChildBashInfo;

    public OrgBaseInfoBean getOrgBaseInfo() {
        return orgBaseInfo;
    }

    public void setOrgBaseInfo(OrgBaseInfoBean orgBaseInfo) {
        this.orgBaseInfo = orgBaseInfo;
    }

    public java.util.List<OrgBaseInfoBean> getOrgChildBashInfo() {
        return orgChildBashInfo;
    }

    public void setOrgChildBashInfo(java.util.List<OrgBaseInfoBean> orgChildBashInfo) {
        this.orgChildBashInfo = orgChildBashInfo;
    }

    /**
     * Static, so it can be created without an OrgBean; the id is kept as a String, not a number.
     */
    public static class OrgBaseInfoBean {
        private String organizationId;
        private String name;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
