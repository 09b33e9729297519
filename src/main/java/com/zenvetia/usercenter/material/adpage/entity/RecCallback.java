package com.zenvetia.usercenter.material.adpage.entity;

import java.util.List;

/**
 * 推荐数据请求回调
 */
public interface RecCallback {
    /**
     * 没有更多
     */
    void onNoMore();

    /**
     * 成功
     *
     * @param list 数据
     */
    void onSuccess(List<AdRecEntity> list);

    /**
     * 总数
     *
     * @param totalCount 总数
     */
    void onTotalCount(int totalCount);

    /**
     * 失败
     */
    void onFailure();
}
