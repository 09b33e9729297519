/*
 * Callback view for the ad page that receives the outcome of a collect request.
 */
package com.zenvetia.usercenter.material.adpage;

import com.zenvetia.core.ui.base.MvpView;

public interface AdPageMvpView extends MvpView {

    /**
     * 收藏地址栏结果回调
     */
    void onCollectResult(int mAddr,boolean isSuccess);

}
