/*
 * Callback that receives the year, month, day and class-date entity of a tapped month-view day.
 */
package com.zenvetia.course.ui.calendar.month;

import com.zenvetia.core.greendao.dao.ClassDateEntity;

/**
 * 点击月视图日期回调
 */

public interface OnMonthClickListener {

    void onClickThisMonth(int year, int month, int day, ClassDateEntity classDate);

}
