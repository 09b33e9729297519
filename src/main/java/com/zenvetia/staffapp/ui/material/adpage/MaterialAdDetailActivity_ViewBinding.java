/*
 * Connects MaterialAdDetailActivity's @BindView fields to views found under the given root, and
 * clears them again on unbind. The constructor looks up each required id and fails at once when a
 * view is missing or has the wrong type. unbind drops every reference and can be called only once.
 */
package com.zenvetia.staffapp.ui.material.adpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;

public class MaterialAdDetailActivity_ViewBinding<T extends MaterialAdDetailActivity> implements Unbinder {
	protected T target;

	public MaterialAdDetailActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mAdWebView = Utils.findRequiredViewAsType(source, R.id.web_cj_ad, "field 'mAdWebView'", ObservableWebView.class);
		target.mFloatTv1 = Utils.findRequiredViewAsType(source, R.id.float_right_tv1, "field 'mFloatTv1'", TextView.class);
		target.mFloatTv2 = Utils.findRequiredViewAsType(source, R.id.float_right_tv2, "field 'mFloatTv2'", TextView.class);
		target.mFloatTv3 = Utils.findRequiredViewAsType(source, R.id.float_right_tv3, "field 'mFloatTv3'", TextView.class);
		target.mFloatTv4 = Utils.findRequiredViewAsType(source, R.id.float_right_tv4, "field 'mFloatTv4'", TextView.class);
		target.mFloatTv5 = Utils.findRequiredViewAsType(source, R.id.float_right_tv5, "field 'mFloatTv5'", TextView.class);
		target.mGroupArmyTv = Utils.findRequiredViewAsType(source, R.id.tv_group_army, "field 'mGroupArmyTv'", TextView.class);
		target.mMakerTv = Utils.findRequiredViewAsType(source, R.id.tv_maker, "field 'mMakerTv'", TextView.class);
		// mFloatView is typed as a plain View, so only the presence check applies, with no cast
		// check.
		target.mFloatView = Utils.findRequiredView(source, R.id.float_view, "field 'mFloatView'");
	}

	@Override public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mAdWebView = null;
		target.mFloatTv1 = null;
		target.mFloatTv2 = null;
		target.mFloatTv3 = null;
		target.mFloatTv4 = null;
		target.mFloatTv5 = null;
		target.mGroupArmyTv = null;
		target.mMakerTv = null;
		target.mFloatView = null;

		this.target = null;
	}
}
