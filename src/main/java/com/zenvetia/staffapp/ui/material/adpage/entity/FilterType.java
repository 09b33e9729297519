package com.zenvetia.staffapp.ui.material.adpage.entity;

/**
 * 广告筛选项的类型
 */

public enum FilterType {
    /**
     * 集团军
     */
    GROUP_ARMY,
    /**
     * 项目经理
     */
    PROJECT_MANAGER,
    /**
     * 项目组长
     */
    PROJECT_LEADER,
    /**
     * 引流集团军
     */
    FLOW_GROUP_ARMY,
    /**
     * 渠道
     */
    PLATFORM,
    /**
     * 推广类型
     */
    PROMOTION_TYPE,

    /**
     * 广告主
     */
    ADVERTISER,

    /**
     * 推广项目
     */
    PROMOTION_PROJECT,

    /**
     * 推广省份
     */
    PROMOTION_PROVINCE,

    /** 网站 */
    WEBSITE
}
