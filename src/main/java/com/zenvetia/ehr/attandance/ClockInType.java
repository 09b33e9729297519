/*
 * Each value becomes the first path segment of the state URIs that ClockInService sends.
 */
package com.zenvetia.ehr.attandance;

/**
 * 定义打卡的类型
 */
public class ClockInType {
    public static final String CLOCKIN_AUTOMATE = "AUTO";
    public static final String CLOCKIN_MANUAL = "NORMAL";
    public static final String CLOCKIN_PHOTO = "PHOTO";
    public static final String CLOCKIN_SMILE = "SMILE";

}
