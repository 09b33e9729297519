package com.zenvetia.core.recycleview;

import android.view.View;

/**
 * 获取后续数据
 *
 */
public interface OnListLoadNextPageListener {
    /**
     * 加载后续数据回调
     * @param view list 视图
     */
    void onLoadNextPage(View view);
}
