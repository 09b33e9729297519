/*
 * Fills the five right-hand TextView fields of an AdVerticalRightAdapter.ViewHolder from its item
 * view and clears them on unbind. Each lookup is required, so an item layout that lacks one of the
 * ids, or uses another view type for it, fails while the holder is being built.
 */
package com.zenvetia.usercenter.material.adpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class AdVerticalRightAdapter$ViewHolder_ViewBinding<T extends AdVerticalRightAdapter.ViewHolder> implements Unbinder {
	protected T target;

	public AdVerticalRightAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mRightTv1 = Utils.findRequiredViewAsType(source, R.id.right_tv1, "field 'mRightTv1'", TextView.class);
		target.mRightTv2 = Utils.findRequiredViewAsType(source, R.id.right_tv2, "field 'mRightTv2'", TextView.class);
		target.mRightTv3 = Utils.findRequiredViewAsType(source, R.id.right_tv3, "field 'mRightTv3'", TextView.class);
		target.mRightTv4 = Utils.findRequiredViewAsType(source, R.id.right_tv4, "field 'mRightTv4'", TextView.class);
		target.mRightTv5 = Utils.findRequiredViewAsType(source, R.id.right_tv5, "field 'mRightTv5'", TextView.class);
	}

	@Override public void unbind() {
		T target = this.target;
		// Guards against unbinding twice: the first call nulls target, and the second throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRightTv1 = null;
		target.mRightTv2 = null;
		target.mRightTv3 = null;
		target.mRightTv4 = null;
		target.mRightTv5 = null;

		this.target = null;
	}
}
