/*
 * Models the reply for one organisation. ResultMessageBean holds the organisation, its child
 * organisations and its employees. OrgInfoBean is also the crumb type in CrumbView, which matches
 * crumbs by orgId. The beans expose getters only.
 */
package com.zenvetia.message.addressbook;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;
import com.zenvetia.new_im.entity.Description;

import java.util.List;

/**
 * The address book's reply for one organisation: the organisation itself (with the chain of its
 * parents), its child organisations and the employees placed directly in it.
 */
public class OrganizationTreeEntity extends ZenvetiaBaseResult<OrganizationTreeEntity.ResultMessageBean> {

    /**
     * Any of the three lists or the organisation may be null if the reply lacks them.
     */
    public static class ResultMessageBean {
        private OrgInfoBean orgInfo;
        private List<OrgListBean> orgInfoList;
        private List<EmployeeListBean> employeeList;

        public OrgInfoBean getOrgInfo() {
            return orgInfo;
        }

        public List<OrgListBean> getOrgInfoList() {
            return orgInfoList;
        }

        public List<EmployeeListBean> getEmployeeList() {
            return employeeList;
        }

        /**
         * CrumbView treats two beans with the same orgId as the same crumb.
         */
        public static class OrgInfoBean {
            private int orgId;
            private String orgName;
            private int orgLevel;
            /**
             * The parents of this organisation, root first.
             */
            private List<OrgInfoBean> parentOrgList;

            public int getOrgId() {
                return orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public int getOrgLevel() {
                return orgLevel;
            }

            /**
             * The parent chain as crumbs, root first; null when the organisation is the root.
             */
            public List<OrgInfoBean> convertParentOrgListToOrgInfo() {
                // Returns the field itself, not a copy, so changes to the returned list change
                // this bean.
                return parentOrgList;
            }
        }

        /**
         * One child organisation, with its employee count.
         */
        public static class OrgListBean {
            private int orgId;
            private String orgName;
            private int employeeCount;

            public int getOrgId() {
                return orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public int getEmployeeCount() {
                return employeeCount;
            }
        }

        /**
         * One employee placed directly in the organisation. It has the same ids, name, position,
         * avatar and description as the search row, but no department name or match list.
         */
        public static class EmployeeListBean {
            private int socialUserId;
            private long employeeImId;
            private String employeeName;
            private String employeePositionName;
            private String employeeImgUrl;
            private Description description;

            public int getSocialUserId() {
                return socialUserId;
            }

            public long getEmployeeImId() {
                return employeeImId;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public String getEmployeePositionName() {
                return employeePositionName;
            }

            public String getEmployeeImgUrl() {
                return employeeImgUrl;
            }

            public Description getDescription() {
                return description;
            }
        }
    }
}
