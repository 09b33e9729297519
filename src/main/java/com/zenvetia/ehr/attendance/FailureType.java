package com.zenvetia.ehr.attendance;

// 打卡失败类型
public enum FailureType {
    // 范围页面失败
    TIPSPAGE_DISTANCE,
    // 更新设备的页面
    TIPSPAGE_UPDATEDEVICE1,
    // 更新设备的页面
    TIPSPAGE_UPDATEDEVICE2,
    // 更新设备的页面
    TIPSPAGE_UPDATEDEVICE3,
    // 三分钟页面
    TIPSPAGE_3MINS,
    // 不符合的打卡位置页面
    TIPSPAGE_POSITION_ERROR,
    // 不可操作人员打卡页面
    TIPSPAGE_EMPLOYEE_ERROR,
    // 服务器出错
    SERVER_ERROR,
    // GPS 出错页面
    GPS_ERROR,
    // 自动打卡条件不满足
    AUTOMATE_ERROR,
    // 设备被封停
    APP_SPAN,
    // 没有拿到打卡结果
    NO_CLOCKIN_RESPONSE,
    // 打卡结果中没有时间
    NO_TIME_RESPONSE,
    /**
     * 其他异常. Java allows the trailing comma after the last enum constant.
     */
    OTHER_ERROR,

}
