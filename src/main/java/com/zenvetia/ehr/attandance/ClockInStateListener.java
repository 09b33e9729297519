/*
 * Callbacks that ClockInSdk fires on the main thread as the service reports progress.
 */
package com.zenvetia.ehr.attandance;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 打卡状态变化的监听器
 */
public interface ClockInStateListener {
    /**
     * 打卡状态变化回调
     * @param clockInType 打卡类型
     */
    void onSucceed(String clockInType, String time, @Nullable TipsEntity entity);

    /**
     * entity is built from every FAIL URI, so it is never null here.
     */
    void onFailed(String clockInType, @NonNull TipsEntity entity);

    void onLoading(String clockInType);
}
