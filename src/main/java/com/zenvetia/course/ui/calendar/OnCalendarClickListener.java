/*
 * Callbacks for a tapped calendar date with its class data, and for a page change.
 */
package com.zenvetia.course.ui.calendar;

import com.zenvetia.core.greendao.dao.ClassDateEntity;

public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day, ClassDateEntity classDateEntity);

    //页面选择响应事件
    void onPageChange(int year, int month, int day);
}
