package com.zenvetia.staffapp.main.recordings.entity;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

/**
 * A page of recordings (recommended, collected or found by a search) and the total number of
 * records behind all pages.
 */
public class RecommendListResult extends ZenvetiaBaseResult<RecommendListResult.RecordsPage> {

    public static class RecordsPage {
        @SerializedName("records")
        private List<RecordsEntity> records;
        @SerializedName("maxRecord")
        private int maxRecord;

        public List<RecordsEntity> getRecords() {
            return records;
        }

        public int getMaxRecord() {
            return maxRecord;
        }
    }
}
