/*
 * Callback that receives the link spec of a clicked span.
 */
package com.zenvetia.core.ui.customView.weiboview;

/**
 * 处理微博中域名点击事件
 *
 * */
public interface OnSpanClickListner {
    void action(WeiboLinkSpec spec);
}
