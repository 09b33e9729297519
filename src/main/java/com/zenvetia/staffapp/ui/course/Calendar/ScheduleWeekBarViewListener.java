/*
 * Callbacks for a week bar tap and for reaching its left or right edge.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

public interface ScheduleWeekBarViewListener {
    void onWeekBarClick();

    void onLeftEdge(boolean isLeftEdge);

    void onRightEdge(boolean isRightEdge);
}
