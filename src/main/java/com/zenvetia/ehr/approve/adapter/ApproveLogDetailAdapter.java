/*
 * Binds log entries, each already split into a time and a content string, into the rows of a
 * vertical list. It draws a connector line above every row except the first.
 */
package com.zenvetia.ehr.approve.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.adapter.data.ApproveLogItem;

import java.util.List;

/**
 * Package: com.zenvetia.ehr.approve.adapter
 * Description:     审批记录 Adapter
 */

public class ApproveLogDetailAdapter extends BaseQuickAdapter<ApproveLogItem, BaseViewHolder> {

    public ApproveLogDetailAdapter(@Nullable List<ApproveLogItem> data) {
        super(R.layout.approve_log_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApproveLogItem item) {
        helper.setText(R.id.approve_log_item_time_tv, item.getTime());
        helper.setText(R.id.approve_log_item_content_tv, item.getContent());
        // Position 0 hides its upper line so the list does not start with a stub. The else branch
        // is needed because a recycled holder may still be in the hidden state.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.approve_log_item_line_up).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.approve_log_item_line_up).setVisibility(View.VISIBLE);
        }
    }
}
