/*
 * Binds recommended recordings to list rows, numbering each row and showing a read-only progress
 * bar for recordings that have a stored progress value. The caller passes a map from call id to
 * progress through setHistories, which redraws every row, and convert then looks up each row's
 * call id in that map.
 */
package com.zenvetia.staffapp.main.recordings.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.service.MediaPlayerHelper;

import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseQuickAdapter<RecordsEntity, BaseViewHolder> {

    /**
     * Maps call id to progress. It stays null until setHistories is called, and while it is null
     * no row shows progress.
     */
    private Map<String, Integer> histories;

    public RecommendAdapter(int layoutResId, @Nullable List<RecordsEntity> data) {
        super(layoutResId, data);
    }

    public void setHistories(Map<String, Integer> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, RecordsEntity item) {

        holder.addOnClickListener(R.id.iv_more_operation);

        // Adapter positions start at zero, so the first row is labelled 1.
        int position = holder.getAdapterPosition() + 1;

        holder.setText(R.id.tv_user_name,
                mContext.getString(R.string.recording_order, position, item.getChineseName() == null ? "" : item.getChineseName()))
                    .setVisible(R.id.iv_fine, item.getFineRecord())
                    .setText(R.id.tv_recording_time, mContext.getString(R.string.recording_time, TextUtils.isEmpty(item.getCallTime()) ? "" : TimeUtil.getDate(item.getCallTime())))
                    .setText(R.id.tv_duration, mContext.getString(R.string.recording_duration, MediaPlayerHelper.turnTime(item.getCallDuration())))
                    .setText(R.id.tv_opportunity_id, mContext.getString(R.string.opportunity_id, String.valueOf(item.getOpportunityId())));

        // Progress is shown only when the map is set, the duration is positive, the call id is
        // present and the stored value is above zero. Values over 100 are clamped, so 150 shows as
        // 100 on a bar whose max is 100.
        if (histories != null && item.getCallDuration() > 0 && histories.containsKey(item.getCallId())) {
            int progress = histories.get(item.getCallId());
            if (progress > 0) {
                if (progress > 100)
                    progress = 100;
                // Passing true to setGone makes the block visible. The bar is disabled and is
                // neither clickable nor focusable, so it only displays the value.
                holder.setGone(R.id.rl_records_operation, true);
                holder.setText(R.id.tv_progress, mContext.getString(R.string.recording_progress, progress));
                AppCompatSeekBar seekBar = holder.getView(R.id.pb_task);
                seekBar.setPadding(0, 0, 0, 0);
                seekBar.setIndeterminate(false);
                seekBar.setEnabled(false);
                seekBar.setClickable(false);
                seekBar.setSelected(false);
                seekBar.setFocusable(false);
                seekBar.setMax(100);
                seekBar.setProgress(progress);
            } else {
                // Both fallback branches hide the block explicitly, because a recycled row may
                // still show the bar from a recording bound earlier.
                holder.setGone(R.id.rl_records_operation, false);
            }
        } else {
            holder.setGone(R.id.rl_records_operation, false);
        }

    }

}
