/*
 * Binds and releases the views of WxLoginUserInfoSetting for ButterKnife. The constructor looks up
 * five views by id in the source view and assigns them to the target's fields, failing with the
 * quoted field name if one is missing or of the wrong type. unbind clears the same fields.
 */
package com.zenvetia.staffapp.ui.launching;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class WxLoginUserInfoSetting_ViewBinding<T extends WxLoginUserInfoSetting> implements Unbinder {
	protected T target;

	public WxLoginUserInfoSetting_ViewBinding(T target, View source) {
		this.target = target;

		target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
		target.rlAreaSelect = Utils.findRequiredViewAsType(source, R.id.rl_area_select, "field 'rlAreaSelect'", RelativeLayout.class);
		target.mRecyclerViewSingle = Utils.findRequiredViewAsType(source, R.id.mRvSingle, "field 'mRecyclerViewSingle'", RecyclerView.class);
		target.mRecyclerViewMulti = Utils.findRequiredViewAsType(source, R.id.mRvMulti, "field 'mRecyclerViewMulti'", RecyclerView.class);
		target.btnBeginStudy = Utils.findRequiredViewAsType(source, R.id.btn_begin_study, "field 'btnBeginStudy'", Button.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is nulled at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvArea = null;
		target.rlAreaSelect = null;
		target.mRecyclerViewSingle = null;
		target.mRecyclerViewMulti = null;
		target.btnBeginStudy = null;

		this.target = null;
	}
}
