package com.zenvetia.usercenter.material.adpage.entity;

import java.util.List;

/**
 * 广告模块获取数据的回调
 */
public interface AdCallBack {
    /**
     * 没有更多
     */
    void onNoMore();

    /**
     * 成功返回的数据
     *
     * @param list 数据
     */
    void onSuccess(List<MaterialAdEntity> list);

    /**
     * 总数
     *
     * @param totalCount 数量
     */
    void onTotalCount(int totalCount);

    /**
     * 失败
     *
     * @param errCode  错误码
     * @param errorMsg 错误信息
     */
    void onError(int errCode, String errorMsg);
}
