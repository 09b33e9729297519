/*
 * Binds the ObservableWebView of a MaterialAdAdapter.AdViewHolder from its item view and clears it
 * on unbind. The lookup fails at once if the item layout lacks that id or uses another view type,
 * and a second unbind throws.
 */
package com.zenvetia.usercenter.material.adpage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;

public class MaterialAdAdapter$AdViewHolder_ViewBinding<T extends MaterialAdAdapter.AdViewHolder> implements Unbinder {
	protected T target;

	public MaterialAdAdapter$AdViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mAdWebView = Utils.findRequiredViewAsType(source, R.id.web_cj_ad, "field 'mAdWebView'", ObservableWebView.class);
	}

	@Override public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mAdWebView = null;

		this.target = null;
	}
}
