package com.zenvetia.usercenter.mypercentage.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the frozen-order list: the single group header carrying the frozen flow total, or one
 * frozen order.
 */
public class FrozenOrderDetailSession extends SectionEntity<DeductDetailNewEntity.FrozenInfoBean> {

    public FrozenOrderDetailSession(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FrozenOrderDetailSession(DeductDetailNewEntity.FrozenInfoBean frozenInfoBean) {
        super(frozenInfoBean);
    }
}
