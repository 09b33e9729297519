/*
 * Declares callbacks for a tapped date and for a date selected with its class entry.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

import com.zenvetia.staffapp.dao.ClassDateEntity;

public interface OnCalendarClickListener {

    void onDateClick(int year, int month, int date);

    void onDateClassSelected(int year, int month, int date, ClassDateEntity entity);

}
