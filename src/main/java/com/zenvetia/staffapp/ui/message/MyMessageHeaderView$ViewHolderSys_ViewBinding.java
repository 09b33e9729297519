package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.MyMessageHeaderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the icon, badge, content and title of one header row; a missing or mistyped view throws at
 * bind time.
 */
public class MyMessageHeaderView$ViewHolderSys_ViewBinding<T extends MyMessageHeaderView.ViewHolderSys> implements Unbinder {
	protected T target;

	public MyMessageHeaderView$ViewHolderSys_ViewBinding(T target, View source) {
		this.target = target;

		target.sysImage = Utils.findRequiredViewAsType(source, 2131691172, "field 'sysImage'", ImageView.class);
		target.count = Utils.findRequiredViewAsType(source, 2131691173, "field 'count'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, 2131691175, "field 'content'", TextView.class);
		target.title = Utils.findRequiredViewAsType(source, 2131691174, "field 'title'", TextView.class);
	}

	/**
	 * Nulls the four fields; a second call throws IllegalStateException since target is already
	 * null.
	 */
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.sysImage = null;
		target.count = null;
		target.content = null;
		target.title = null;

		this.target = null;
	}
}
