package com.zenvetia.staffapp.ui.course.Calendar.year;

/**
 * 控制器
 */


public interface ScrollerCalendarController {
    /**
     * 触发日期被选中回调
     */
    void onMonthSelected(int year, int month);

    /**
     * 滑动到底部后继续上拉时触发
     */
    void onScrollPastEnd();
}
