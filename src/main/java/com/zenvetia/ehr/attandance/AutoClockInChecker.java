/*
 * Declares the checks that AutomateClockInHandler and ClockInService consult before an automatic
 * clock-in: login, a main-thread base condition, permissions, a pre-check on the located position,
 * and an off-work time.
 */
package com.zenvetia.ehr.attandance;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;

/**
 * 自动打卡的条件检查器,只有按照这个条件设置,
 * 才会触发自动打卡的检测
 * 提供的方法会被多个线程调用,需要保证线程安全.
 */
public interface AutoClockInChecker {
    /**
     * 是否已登录
     */
    boolean hasLogin(Context context);

    /**
     * 是否达到自动打卡的基本触发条件
     * 耗时必须在可接受范围内,隐式逻辑在主线程中运行
     *
     * @return 是否可以进行自动打卡,如果不可以,可能需要定时重试.
     */
    @MainThread
    boolean checkCondition(Context context);

    /**
     * 权限检查
     */
    @AnyThread
    boolean permissionCheck();

    /**
     * 自动打卡前的检查
     */
    @AnyThread
    boolean preCheckAutomate(double latitude, double longitude, long time, LocationRecord record);

    /**
     * AutomateClockInHandler stores this value and compares it with System.currentTimeMillis, so
     * it is read as epoch milliseconds.
     */
    long getOffWorkTime();
}
