package com.zenvetia.ehr.attandance;

import android.support.annotation.NonNull;

/**
 * 实际执行的打卡逻辑
 */
public interface ClockInAction {
    /**
     * 请求打卡操作
     *
     * @return 返回打卡结果,不能为空
     */
    @NonNull
    ClockInResult requestClockIn(String type, double latitude,
                                 double longitude, long time, LocationRecord locationRecord);
}
