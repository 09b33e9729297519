/*
 * Three display states for the schedule calendar: open, closed and year-open.
 */
package com.zenvetia.course.ui.calendar.schedule;

public enum ScheduleState {
    OPEN, CLOSE, YEAROPEN;
}
