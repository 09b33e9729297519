/*
 * Binds each RecordsEntity to one list row through BaseQuickAdapter, filling name, collection
 * time, call duration and opportunity id from formatted string resources. The library calls
 * convert once per bound row, and taps on the more-operation icon go to the adapter's item child
 * click listener instead of being handled here.
 */
package com.zenvetia.staffapp.main.recordings.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.service.MediaPlayerHelper;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<RecordsEntity, BaseViewHolder> {

    public CollectionAdapter(int layoutResId, @Nullable List<RecordsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, RecordsEntity recordsEntity) {

        holder.addOnClickListener(R.id.iv_more_operation);

        // An empty or null collection time is passed as an empty argument instead of going through
        // TimeUtil.getDate, and the opportunity id becomes text with String.valueOf.
        holder.setText(R.id.tv_user_name, recordsEntity.getChineseName())
                .setText(R.id.tv_recording_time, mContext.getString(R.string.collection_time,
                        TextUtils.isEmpty(recordsEntity.getCollecTime()) ? "" : TimeUtil.getDate(recordsEntity.getCollecTime())))
                .setText(R.id.tv_duration, mContext.getString(R.string.recording_duration, MediaPlayerHelper.turnTime(recordsEntity.getCallDuration())))
                .setText(R.id.tv_opportunity_id, mContext.getString(R.string.opportunity_id, String.valueOf(recordsEntity.getOpportunityId())));

    }

}
