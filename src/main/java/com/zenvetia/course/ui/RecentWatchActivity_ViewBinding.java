/*
 * Looks up five views by id in the given source view and assigns each to the activity's matching
 * field, checking it against the field's class. unbind sets the same fields to null again.
 * findRequiredViewAsType fails if the id is absent from source or the view has another class, and
 * its message names the quoted field. This null state is what the activity's finishRefresh checks
 * for.
 */
package com.zenvetia.course.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.course.R;

public class RecentWatchActivity_ViewBinding<T extends RecentWatchActivity> implements Unbinder {
    /**
     * Kept only so unbind can reach the fields again; a null value marks that unbind has already
     * run.
     */
    protected T target;

    public RecentWatchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mListView'", PullToRefreshListView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.llBottomDelete = Utils.findRequiredViewAsType(source, R.id.ll_bottom_delete, "field 'llBottomDelete'", LinearLayout.class);
        target.tvSeclct = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSeclct'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws; after the first, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields leaves the activity holding no bound views.
        target.mListView = null;
        target.llEmpty = null;
        target.llBottomDelete = null;
        target.tvSeclct = null;
        target.tvDelete = null;

        // Cleared after the fields, so any later unbind hits the guard above.
        this.target = null;
    }
}
