package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the header's nine views from the inflated root. All are required, so a layout lacking any
 * of them fails while the header is constructed, not on first use.
 */
public class MyMessageHeaderView_ViewBinding<T extends MyMessageHeaderView> implements Unbinder {
	protected T target;

	public MyMessageHeaderView_ViewBinding(T target, View source) {
		this.target = target;

		target.offlineTv = Utils.findRequiredViewAsType(source, 2131691723, "field 'offlineTv'", TextView.class);
		target.offlineDivider = Utils.findRequiredView(source, 2131689997, "field 'offlineDivider'");
		target.rlNodata = Utils.findRequiredViewAsType(source, 2131691730, "field 'rlNodata'", RelativeLayout.class);
		target.viewSystemMessage = Utils.findRequiredView(source, 2131691724, "field 'viewSystemMessage'");
		target.viewFriendApply = Utils.findRequiredView(source, 2131691725, "field 'viewFriendApply'");
		target.viewReplyMe = Utils.findRequiredView(source, 2131691726, "field 'viewReplyMe'");
		target.viewTeacherMessage = Utils.findRequiredView(source, 2131691729, "field 'viewTeacherMessage'");
		target.viewLikeMe = Utils.findRequiredView(source, 2131691727, "field 'viewLikeMe'");
		target.praiseDividerView = Utils.findRequiredView(source, 2131691728, "field 'praiseDividerView'");
	}

	/**
	 * Drops every view reference held by the header; unbinding twice throws IllegalStateException
	 * because target is already null.
	 */
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.offlineTv = null;
		target.offlineDivider = null;
		target.rlNodata = null;
		target.viewSystemMessage = null;
		target.viewFriendApply = null;
		target.viewReplyMe = null;
		target.viewTeacherMessage = null;
		target.viewLikeMe = null;
		target.praiseDividerView = null;

		this.target = null;
	}
}
