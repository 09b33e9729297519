/*
 * Callbacks that RecommendPresenter invokes, only while attached, with a fetched recording page or
 * the outcome of a collect request.
 */
package com.zenvetia.staffapp.main.recordings.recommend;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.staffapp.main.recordings.entity.RecommendListResult;

public interface RecommendView extends MvpView {

    void setData(RecommendListResult recommendListResult);

    void onCollectSuccess(String message);

    void onCollectFailed(String message);
}
