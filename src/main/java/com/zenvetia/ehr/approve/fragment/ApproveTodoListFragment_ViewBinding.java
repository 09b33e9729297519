/*
 * Looks up the fragment's pull-to-refresh list and status view under the given root and assigns
 * them to its fields, then nulls both on unbind; the fragment keeps the returned Unbinder and
 * calls it in onDestroyView.
 */
package com.zenvetia.ehr.approve.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.ehr.R;

public class ApproveTodoListFragment_ViewBinding implements Unbinder {
    private ApproveTodoListFragment target;

    @UiThread
    public ApproveTodoListFragment_ViewBinding(ApproveTodoListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing from the layout
        // or the view has another type.
        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'refreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ZenvetiaStatusView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ApproveTodoListFragment target = this.target;
        // Only one unbind is allowed per binding; target is dropped first, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshRecyclerView = null;
        target.statusView = null;
    }
}
