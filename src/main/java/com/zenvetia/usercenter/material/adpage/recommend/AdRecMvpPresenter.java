/*
 * Declares the presenter operations for the ad recommendation screen: paged ad requests filtered
 * by bu_id and pm_id with results sent to a RecCallback, loading the Bu and Pm lists, and marking
 * an ad as liked or collected.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.usercenter.material.adpage.entity.AdRecEntity;
import com.zenvetia.usercenter.material.adpage.entity.RecCallback;

/**
 * 广告页面 presenter 接口
 */

public interface AdRecMvpPresenter<V extends AdRecMvpView> extends MvpPresenter<V>{
    void requestAdRecListByPost(int page, String bu_id, String pm_id, RecCallback callback);

    void requestBuList();

    void requestPmList(String bu_id);

    void markAdLikePage(String adId,int isLike);

    void markAdCollectPage(AdRecEntity adRecEntity,String adId, int isCollect,int pos);
}
