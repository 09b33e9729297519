/*
 * Event carrying one RecordsEntity; DownloadFragment answers it by requesting the audio link and
 * starting a download.
 */
package com.zenvetia.staffapp.main.recordings.event;

import com.zenvetia.core.entity.RecordsEntity;

public class RecordsEvent {
    public RecordsEntity entity;

    public RecordsEvent() {
    }

    public RecordsEvent(RecordsEntity entity) {
        this.entity = entity;
    }
}
