/*
 * Renders approval type names in a list. The item whose key matches the type given at construction
 * is disabled, and every other item is enabled.
 */
package com.zenvetia.ehr.approve.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.entity.ApproveType;

import java.util.List;

public class ApproveTitleAdapter extends BaseQuickAdapter<ApproveType, BaseViewHolder> {

    private String type;

    public ApproveTitleAdapter(@Nullable List<ApproveType> data, String type) {
        super(R.layout.approve_title_item_layout, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApproveType item) {
        helper.setText(R.id.tv_title, item.getValue());
        // type must be non-null and is compared ignoring case. Enabled is reset in the else branch
        // because holders are reused across positions.
        if (type.equalsIgnoreCase(item.getKeyName())) {
            helper.getView(R.id.tv_title).setEnabled(false);
        } else {
            helper.getView(R.id.tv_title).setEnabled(true);
        }

    }
}
