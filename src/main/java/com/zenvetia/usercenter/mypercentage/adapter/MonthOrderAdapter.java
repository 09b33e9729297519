/*
 * Draws the month's orders as a section list, with day headers whose text comes as is from each
 * header item. Each order row shows number, product name, time, flow and pay. Its check mark is
 * visible only while the order is in edit mode, and taps on the mark reach the adapter's
 * child-click listener, not the row's item click.
 */
package com.zenvetia.usercenter.mypercentage.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;
import com.zenvetia.usercenter.mypercentage.entity.OrderDetailSession;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemChecker;

import java.util.List;

/**
 * The month's orders grouped under day headers. While feedback is given each order shows its
 * check mark; a tap on the mark is reported as a child click.
 */
public class MonthOrderAdapter extends BaseSectionQuickAdapter<OrderDetailSession, BaseViewHolder> {

    /**
     * Row and header layouts in the order BaseSectionQuickAdapter takes them.
     */
    public MonthOrderAdapter(int layoutResId, int sectionHeadResId, List<OrderDetailSession> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OrderDetailSession item) {
        helper.setText(R.id.deduct_detail_head_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailSession item) {
        // A row's order is in t; header items are drawn by convertHead.
        DeductDetailNewEntity.OrderInfoBean order = item.t;
        helper.setText(R.id.deduct_detail_order_num, order.getOrderNum())
                .setText(R.id.deduct_detail_product_name, order.getProductName())
                .setText(R.id.deduct_detail_order_time, order.getDate())
                .setText(R.id.deduct_detail_order_flow, "￥" + order.getFlow())
                .setText(R.id.deduct_detail_order_pay, "￥" + order.getPay())
                .setGone(R.id.deduct_detail_item_checker, order.isEdit())
                .addOnClickListener(R.id.deduct_detail_item_checker);
        DeductDetailItemChecker checker = helper.getView(R.id.deduct_detail_item_checker);
        // Reset on every bind from the order's isCheck flag, so a reused row never keeps another
        // order's mark.
        checker.setChecked(order.isCheck());
    }
}
