/*
 * Callbacks to toggle the year label, week bar and all-course-date views.
 */
package com.zenvetia.course.ui.calendar;

public interface ScheduleWeekBarViewListener {

    void setYearVisible(boolean visiable);

    void setBarVisible(boolean visable);

    void setAllCourseDateVisible();
}
