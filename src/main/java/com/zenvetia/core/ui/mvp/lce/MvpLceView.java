package com.zenvetia.core.ui.mvp.lce;

import android.support.annotation.UiThread;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;

/**
 * Loading, content, error and empty states of one screen. M is the data type handed to setData.
 */
public interface MvpLceView<M> extends MvpView {

    /**
     * 显示加载视图
     * @param pullToRefresh 是否为下拉事件
     */
    @UiThread
    void showLoading(boolean pullToRefresh);

    /**
     * 显示错误视图
     * @param message 错误消息
     * @param pullToRefresh 是否为下拉刷新
     */
    @UiThread
    void showError(String message, String code, boolean pullToRefresh);

    /**
     * 显示内容视图
     */
    @UiThread
    void showContent();

    /**
     * 显示空页面
     * @param entity 空页面
     */
    void showEmpty(EmptyEntity entity);

    /**
     * 收到数据
     * @param data 数据
     */
    @UiThread
    void setData(M data);

    @UiThread
    void loadData(boolean pullToRefresh);

    /**
     * 处理空数据
     * @param t 数据
     * @return 空页面的方案
     */
    EmptyEntity emptyData(M t);
}
