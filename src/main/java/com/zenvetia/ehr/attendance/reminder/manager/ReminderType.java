package com.zenvetia.ehr.attendance.reminder.manager;

/**
 * Keys of ReminderConfigurator's map: CONFIG_READY holds a Boolean, OFFICE_TYPE an Integer,
 * DEFAULT_WORK_DURATION a String.
 */
public enum ReminderType {
    CONFIG_READY,
    OFFICE_TYPE,
    DEFAULT_WORK_DURATION,
}
