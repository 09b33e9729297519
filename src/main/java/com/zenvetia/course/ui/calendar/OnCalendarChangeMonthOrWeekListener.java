/*
 * Callback for switching the calendar between month view and week view.
 */
package com.zenvetia.course.ui.calendar;

public interface OnCalendarChangeMonthOrWeekListener {
    void selectMonth();

    void selectWeek();
}
