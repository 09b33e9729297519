/*
 * Single callback for a downward pull reported by ScheduleAllDateLayout.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

public interface ScheduleAllDateScrollerBackListener {
    void onScrollBack();
}
