/*
 * Draws the month's frozen orders as a section list: one header showing the frozen-flow total,
 * then a row per order with its number, time, flow and frozen flow. Each row's check mark shows
 * only while the order is in edit mode, and a tap on it is reported to the adapter's child-click
 * listener.
 */
package com.zenvetia.usercenter.mypercentage.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;
import com.zenvetia.usercenter.mypercentage.entity.FrozenOrderDetailSession;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemChecker;

import java.util.List;

/**
 * The frozen orders under one header carrying the month's frozen flow. Check marks show while
 * feedback is given.
 */
public class FrozenOrdersDetailAdapter extends BaseSectionQuickAdapter<FrozenOrderDetailSession, BaseViewHolder> {

    /**
     * Row and header layouts in the order BaseSectionQuickAdapter takes them.
     */
    public FrozenOrdersDetailAdapter(int layoutResId, int sectionHeadResId, List<FrozenOrderDetailSession> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, FrozenOrderDetailSession item) {
        // header holds the total as text, shown after ￥ with no further formatting.
        helper.setText(R.id.frozen_detail_head_tv, String.format("冻结流水订单明细 (共计： ￥%s)", item.header));
    }

    @Override
    protected void convert(BaseViewHolder helper, FrozenOrderDetailSession item) {
        // A row's order is in t; header rows go to convertHead instead.
        DeductDetailNewEntity.FrozenInfoBean order = item.t;
        helper.setText(R.id.frozen_detail_order_num, order.getOrderNum())
                .setText(R.id.frozen_detail_order_time, order.getDate())
                .setText(R.id.frozen_detail_order_flow, "￥" + order.getFlow())
                .setText(R.id.frozen_detail_frozen_flow, "￥" + order.getFrozenFlow())
                .setGone(R.id.deduct_detail_item_checker, order.isEdit())
                .addOnClickListener(R.id.deduct_detail_item_checker);
        DeductDetailItemChecker checker = helper.getView(R.id.deduct_detail_item_checker);
        // Set on every bind from the order's own flag, since a reused row would otherwise keep
        // another order's mark.
        checker.setChecked(order.isChecked());
    }
}
