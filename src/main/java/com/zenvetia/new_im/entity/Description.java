package com.zenvetia.new_im.entity;

/**
 * The description of an employee as the IM gives it (JSON): their work status, shown as a badge
 * by their name.
 */
public class Description {

    private PersonWorkStatusBean personWorkStatus;

    public PersonWorkStatusBean getPersonWorkStatus() {
        return personWorkStatus;
    }

    public static class PersonWorkStatusBean {
        private String workStatusInfoShow;
        private String workStatusIconUrl;

        public String getWorkStatusInfoShow() {
            return workStatusInfoShow;
        }

        public String getWorkStatusIconUrl() {
            return workStatusIconUrl;
        }
    }
}
