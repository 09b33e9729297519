/*
 * Ties MobileApproveActivity's tabLayout and viewpager fields to the views in its layout. The
 * constructor finds and assigns them, and unbind nulls them so the activity's views are no longer
 * referenced.
 */
package com.zenvetia.ehr.approve.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;

/**
 * 移动审批Activity绑定类: the tabs and the pager of its @BindView fields.
 */
public class MobileApproveActivity_ViewBinding implements Unbinder {
    private MobileApproveActivity target;

    @UiThread
    public MobileApproveActivity_ViewBinding(MobileApproveActivity target) {
        // Searches the whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MobileApproveActivity_ViewBinding(MobileApproveActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a TabLayout; the quoted field name goes
        // into the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MobileApproveActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.viewpager = null;
    }
}
