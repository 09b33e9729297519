/*
 * Callback fired when the date layout is pulled down far enough.
 */
package com.zenvetia.course.ui.calendar;

public interface ScheduleAllDateScrollerBackListener {
    void scrollerBack();
}
