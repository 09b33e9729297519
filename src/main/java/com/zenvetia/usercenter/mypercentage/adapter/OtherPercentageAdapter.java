/*
 * Draws pay items that have no order number, one row each with description and amount, plus a
 * check mark shown only while the item is in edit mode.
 */
package com.zenvetia.usercenter.mypercentage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.OtherPercentageEntity;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemChecker;

import java.util.List;

/**
 * Pay not tied to an order number, one row per item with its amount.
 */
public class OtherPercentageAdapter extends BaseQuickAdapter<OtherPercentageEntity.NotPercentageBean, BaseViewHolder> {

    public OtherPercentageAdapter(List<OtherPercentageEntity.NotPercentageBean> data) {
        super(R.layout.item_other_percentage_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherPercentageEntity.NotPercentageBean item) {
        helper.setText(R.id.other_percentage_description, item.getDescription())
                .setText(R.id.other_percentage_pay, "￥" + item.getPay())
                .setGone(R.id.deduct_other_detail_item_checker, item.isEdit());
        DeductDetailItemChecker checker = helper.getView(R.id.deduct_other_detail_item_checker);
        // Set on every bind from the item's own flag, so a reused row shows this item's state.
        checker.setChecked(item.isCheck());
    }
}
