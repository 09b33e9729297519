/*
 * Declares the callbacks a presenter uses to update the ad screen. They refresh views for a given
 * AdRecEntity, show the share dialog or empty state, and apply like state. Others deliver the
 * BuEntity and PmEntity lists and report a collect result with its fromService flag.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.usercenter.material.adpage.entity.AdRecEntity;
import com.zenvetia.usercenter.material.adpage.entity.BuEntity;
import com.zenvetia.usercenter.material.adpage.entity.PmEntity;

import java.util.List;

/**
 * 广告MVP - V
 */

public interface AdRecMvpView extends MvpView{

    void refreshTopFloatingView(AdRecEntity adRecEntity);

    void showShareDialog();

    void refreshCardBottomView(AdRecEntity adRecEntity);
    /**
     * 设置点赞状态
     * @param adId
     * @param isLike
     */
    void setAdPageLike(String adId, int isLike);

    void onBuListCallBack(List<BuEntity> buList);

    void onPmListCallBack(List<PmEntity> pmList);

    void showEmptyView();
    /**
     * 收藏结果
     * @param isCollect
     */
    void onCollectResult(int isCollect, boolean fromService);
}
