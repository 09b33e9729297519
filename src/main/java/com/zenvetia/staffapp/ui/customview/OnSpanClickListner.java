/*
 * A callback interface with one method that receives a WeiboLinkSpec.
 */
package com.zenvetia.staffapp.ui.customview;

public interface OnSpanClickListner {
	void onSpanClick(WeiboLinkSpec spec);
}
