/*
 * Callbacks the playing presenter uses to hand a record's details and collect results to the
 * screen.
 */
package com.zenvetia.staffapp.main.recordings.play;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.base.MvpView;

public interface PlayingView extends MvpView {

    void setRecords(RecordsEntity entity);

    void onCollectSuccess(String msg);

    void onCollectFailed(String msg);
}
