package com.zenvetia.usercenter.mypercentage.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the month's order list: a day header ("5月6日") or one order.
 */
public class OrderDetailSession extends SectionEntity<DeductDetailNewEntity.OrderInfoBean> {

    public OrderDetailSession(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public OrderDetailSession(DeductDetailNewEntity.OrderInfoBean orderInfoBean) {
        super(orderInfoBean);
    }
}
