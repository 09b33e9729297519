/*
 * Declares callbacks for a calendar's change to month or week view.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

public interface OnCalendarChangeMonthOrWeekListener {
    void onMonthChange();
    void onWeekChange();
}
