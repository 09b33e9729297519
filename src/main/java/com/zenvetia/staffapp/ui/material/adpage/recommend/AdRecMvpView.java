/*
 * Receives the presenter's results: collect outcomes by list position, and the Bu and Pm lists,
 * which arrive as null whenever loading or parsing fails.
 */
package com.zenvetia.staffapp.ui.material.adpage.recommend;

import com.zenvetia.staffapp.ui.base.MvpView;
import com.zenvetia.staffapp.ui.material.adpage.entity.BuEntity;
import com.zenvetia.staffapp.ui.material.adpage.entity.PmEntity;

import java.util.List;

public interface AdRecMvpView extends MvpView {
    void onCollectResult(int position, boolean isSuccess);

    void onBuListLoaded(List<BuEntity> list);

    void onPmListLoaded(List<PmEntity> list);
}
