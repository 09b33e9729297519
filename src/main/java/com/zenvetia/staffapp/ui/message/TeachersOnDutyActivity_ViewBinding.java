/*
 * Connects TeachersOnDutyActivity's two view fields to views found in a root view, and clears them
 * again on unbind.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;

public class TeachersOnDutyActivity_ViewBinding<T extends TeachersOnDutyActivity>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing from source or the view has another type, so source
     * must contain both ids.
     */
    public TeachersOnDutyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
        target.mPullRefreshListView =
                Utils.findRequiredViewAsType(source, R.id.lv_refresh_listview, "field 'mPullRefreshListView'",
                        PullToRefreshListView.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null.
     */
    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyRl = null;
        target.mPullRefreshListView = null;

        this.target = null;
    }
}
