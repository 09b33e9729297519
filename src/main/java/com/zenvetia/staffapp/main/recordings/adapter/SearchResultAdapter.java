/*
 * Binds recording search results to list rows, showing name, call time, duration and opportunity
 * id. Each bind forces the info section visible and the operation section gone, so every row looks
 * the same whatever state a recycled view held.
 */
package com.zenvetia.staffapp.main.recordings.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.service.MediaPlayerHelper;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<RecordsEntity, BaseViewHolder> {

    public SearchResultAdapter(int layoutResId, @Nullable List<RecordsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, RecordsEntity recordsEntity) {

        holder.getView(R.id.ll_records_info).setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_records_operation).setVisibility(View.GONE);

        // Taps on the more-operation icon go to the adapter's item child click listener.
        holder.addOnClickListener(R.id.iv_more_operation);

        // The call time fills the tv_download_time view through the recording_time string. The
        // opportunity id is converted with String.valueOf before formatting.
        holder.setText(R.id.tv_user_name, recordsEntity.getChineseName())
                .setText(R.id.tv_download_time, mContext.getString(R.string.recording_time, TimeUtil.getDate(recordsEntity.getCallTime())))
                .setText(R.id.tv_duration, mContext.getString(R.string.recording_duration, MediaPlayerHelper.turnTime(recordsEntity.getCallDuration())))
                .setText(R.id.tv_opportunity_id, mContext.getString(R.string.opportunity_id, String.valueOf(recordsEntity.getOpportunityId())));

    }

}
