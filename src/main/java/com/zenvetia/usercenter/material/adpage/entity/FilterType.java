package com.zenvetia.usercenter.material.adpage.entity;

/**
 * Each constant names one filter category, and the trailing comment gives its label.
 */
public enum FilterType {
    GROUP_ARMY, //军团
    PROJECT_MANAGER, //项目经理
    PROJECT_LEADER, //项目组长
    FLOW_GROUP_ARMY, //流量军团
    PLATFORM, //设备投放
    PROMOTION_TYPE, //推广类型
    ADVERTISER, //广告渠道
    PROMOTION_PROJECT, //推广项目
    PROMOTION_PROVINCE, //推广省份
    WEBSITE //网站
}
