/*
 * Wires MaterialAdActivity's drawer, drop-down menu and two guide views, and routes taps on the
 * guide views to onListGuideClicked and onWebGuideClicked. The constructor both assigns the fields
 * and attaches the listeners, and unbind reverses both. unbind uses the views kept in adGuideView
 * and webGuideView, because the activity's fields are nulled first.
 */
package com.zenvetia.usercenter.material.adpage;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.selmenu.DropDownMenu;

public class MaterialAdActivity_ViewBinding<T extends MaterialAdActivity> implements Unbinder {
	private View adGuideView;
	private View webGuideView;
	protected T target;

	/**
	 * target is final because the click listeners capture it.
	 */
	public MaterialAdActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
		target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropdownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
		View adGuideTarget = Utils.findRequiredView(source, R.id.iv_list_guide, "field 'mAdGuideIv' and method 'onListGuideClicked'");
		// castView checks the view already found against ImageView; that same view object gets the
		// click listener and is kept for unbind.
		target.mAdGuideIv = Utils.castView(adGuideTarget, R.id.iv_list_guide, "field 'mAdGuideIv'", ImageView.class);
		adGuideView = adGuideTarget;
		// DebouncingOnClickListener ignores clicks that arrive before a post queued by the first
		// click has run, so a burst of taps calls onListGuideClicked once.
		adGuideTarget.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickView) {
				target.onListGuideClicked();
			}
		});
		View webGuideTarget = Utils.findRequiredView(source, R.id.fl_web_guide, "field 'mWebGuideFl' and method 'onWebGuideClicked'");
		target.mWebGuideFl = Utils.castView(webGuideTarget, R.id.fl_web_guide, "field 'mWebGuideFl'", FrameLayout.class);
		webGuideView = webGuideTarget;
		webGuideTarget.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickView) {
				target.onWebGuideClicked();
			}
		});
	}

	@Override public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mDrawerLayout = null;
		target.mDropDownMenu = null;
		target.mAdGuideIv = null;
		target.mWebGuideFl = null;

		// The listeners are removed before the references are dropped, so the views no longer hold
		// callbacks into the activity.
		adGuideView.setOnClickListener(null);
		adGuideView = null;
		webGuideView.setOnClickListener(null);
		webGuideView = null;

		this.target = null;
	}
}
