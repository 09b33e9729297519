/*
 * Binds the list and empty-view fields of MyCouponsListActivity from a source view, failing if
 * either view is missing or of the wrong type, and clears them again on unbind. Unbind may be
 * called only once; a second call throws IllegalStateException because the target reference has
 * already been dropped.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;

public class MyCouponsListActivity_ViewBinding<T extends MyCouponsListActivity>
		implements Unbinder {
	protected T target;

	public MyCouponsListActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mListCoupons = Utils
				.findRequiredViewAsType(source, R.id.list_coupons, "field 'mListCoupons'",
						PullToRefreshListView.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'",
				LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mListCoupons = null;
		target.mEmptyView = null;

		this.target = null;
	}
}
