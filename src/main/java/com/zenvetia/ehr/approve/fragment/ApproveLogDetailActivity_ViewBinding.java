/*
 * Binds the approval log activity's RecyclerView into its mApproveLogRecv field and clears it
 * again on unbind, following ButterKnife's Unbinder contract.
 */
package com.zenvetia.ehr.approve.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;

/**
 * @ Description 审批日志Activity绑定类
 */

public class ApproveLogDetailActivity_ViewBinding implements Unbinder {
    private ApproveLogDetailActivity target;

    @UiThread
    public ApproveLogDetailActivity_ViewBinding(ApproveLogDetailActivity target) {
        // With no explicit root, views are looked up under the window's decor view, so the
        // activity's layout must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApproveLogDetailActivity_ViewBinding(ApproveLogDetailActivity target, View source) {
        this.target = target;
        // 审批日志RecyclerView
        target.mApproveLogRecv = Utils.findRequiredViewAsType(source,
                R.id.approve_log_recv, "field 'mApproveLogRecv'",
                RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ApproveLogDetailActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // 审批日志RecyclerView
        target.mApproveLogRecv = null;
    }
}
