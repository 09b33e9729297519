/*
 * Wraps a total count and the ApproveDetailEntity read from the infoDetail key. getMuiltiItemList
 * copies the detail's multi-item entries into a new ArrayList, so adding to or removing from the
 * result leaves the detail's own list unchanged.
 */
package com.zenvetia.ehr.approve.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewestWorkDetailEntity {
    @SerializedName("total")
    int mTotal;
    @SerializedName("infoDetail")
    ApproveDetailEntity todoDetailEntity;

    public int getmTotal() {
        return mTotal;
    }

    public ApproveDetailEntity getTodoDetailEntity() {
        return todoDetailEntity;
    }

    public List<MultiItemEntity> getMuiltiItemList(){
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        list.addAll(todoDetailEntity.getMultiItemList());
        return list;
    }
}
