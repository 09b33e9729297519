/*
 * Callbacks for the recordings list screen. They cover a page of records with the total count,
 * audio fetch results with a local path, collect outcomes, and a request to refresh the list.
 */
package com.zenvetia.staffapp.main.recordings.view;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface RecordingsView extends MvpView {
    void setRecordsData(List<RecordsEntity> mRecordsEntities, int totalCount);

    void onAudioSuccess(RecordsEntity entity, String path);

    void onAudioFailed(String message);

    void postNotifyDataChanged();

    void onCollectSuccess(String message);

    void onCollectFailed(String message);
}
