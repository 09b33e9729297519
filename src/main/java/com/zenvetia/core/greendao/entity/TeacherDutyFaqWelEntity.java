package com.zenvetia.core.greendao.entity;

/**
 * The welcome message of the teacher on duty, with its time.
 */
public class TeacherDutyFaqWelEntity {

    private String time;
    private String welcomeMessage;

    public String getTime() {
        return time;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

}
