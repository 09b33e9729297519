/*
 * Shows each cache entry as a row from the item_cache_name layout, giving the cacheColor view the
 * entry's color as a background resource and the cacheName view its name.
 */
package com.zenvetia.usercenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.entity.CacheItem;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;

public class CacheNameAdapter extends BaseQuickAdapter<CacheItem, BaseViewHolder> {
    public CacheNameAdapter() {
        super(R.layout.item_cache_name, new ArrayList<>());
    }
    @Override
    protected void convert(BaseViewHolder helper, CacheItem item) {
        helper.setBackgroundRes(R.id.cacheColor,item.getColor())
                .setText(R.id.cacheName,item.getName());
    }
}
