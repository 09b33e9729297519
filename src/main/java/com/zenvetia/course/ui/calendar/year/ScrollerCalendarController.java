/*
 * Contract for showing the year view and for reporting which month of a year was chosen.
 */
package com.zenvetia.course.ui.calendar.year;

public interface ScrollerCalendarController {
	void setYearViewVisible();
	void onMonthOfYearSelected(int year, int month);
}
