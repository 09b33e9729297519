/*
 * Holds one page of the employee search reply, read through getters only, as
 * EmployeeSearchActivity and ContactsAdapter use it.
 */
package com.zenvetia.message.addressbook;

import com.zenvetia.new_im.entity.Description;

import java.util.List;

/**
 * One page of the employee search: the number of matches and the matching employees.
 */
public class EmployeeSearchEntity {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One matching employee.
     */
    public static class RowsBean {
        /**
         * Passed to ModuleIntent.intentUser when a row is tapped in the plain search mode.
         */
        private int socialUserId;
        /**
         * The IM id used to open the single chat and to add the employee to GroupMemberCache.
         */
        private long employeeImId;
        private String employeeName;
        private String employeeOrgAllName;
        private String employeePositionName;
        private String employeeImgUrl;
        /**
         * The parts of the name and department that match the keyword, for highlighting.
         */
        private List<String> employeeNameMatch;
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

        public String getEmployeeOrgAllName() {
            return employeeOrgAllName;
        }

        public String getEmployeePositionName() {
            return employeePositionName;
        }

        public String getEmployeeImgUrl() {
            return employeeImgUrl;
        }

        public List<String> getEmployeeNameMatch() {
            return employeeNameMatch;
        }

        public Description getDescription() {
            return description;
        }
    }
}
