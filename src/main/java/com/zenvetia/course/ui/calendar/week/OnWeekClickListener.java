/*
 * Callback that receives the year, month, date and class-date entity of a tapped week-view day.
 */
package com.zenvetia.course.ui.calendar.week;

import com.zenvetia.core.greendao.dao.ClassDateEntity;

public interface OnWeekClickListener {

    void onClickDate(int year, int month, int date, ClassDateEntity classDateEntity);

}
