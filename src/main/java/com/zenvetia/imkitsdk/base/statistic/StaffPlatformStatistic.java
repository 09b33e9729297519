package com.zenvetia.imkitsdk.base.statistic;

import android.content.Context;

/**
 * 员工平台统计
 *
 */

public interface StaffPlatformStatistic {

    /**
     * 统计行为
     *
     * @param action
     */
    void recordAction(Context context, String category, String action);

    /**
     * 统计行为
     *
     * @param action
     * @param label
     */
    void recordAction(Context context, String category, String action, String label, String value);

    /**
     * 统计行为
     *
     */
    void recordAction(Context context, String category, String action, String label, String value, String important, String clientTime);

}
