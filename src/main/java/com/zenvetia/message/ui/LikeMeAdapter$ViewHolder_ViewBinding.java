package com.zenvetia.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;

/**
 * Fills the holder's four fields from the row view; each lookup throws at bind time if the view is
 * missing or has the wrong type.
 */
public class LikeMeAdapter$ViewHolder_ViewBinding<T extends LikeMeAdapter.ViewHolder> implements Unbinder {
	protected T target;

	public LikeMeAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", SimpleDraweeView.class);
		target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
	}

	/**
	 * Drops the view references; calling it again throws IllegalStateException because target is
	 * already null.
	 */
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTitle = null;
		target.mImg = null;
		target.mContent = null;
		target.divider = null;

		this.target = null;
	}
}
