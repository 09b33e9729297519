/*
 * Assigns MyCollectionsPostAty's list, loading, empty and wrapper views from the given view by id,
 * and nulls them again on unbind.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;

/**
 * 我的收藏页面ViewBinding
 */
public class MyCollectionsPostAty_ViewBinding<T extends MyCollectionsPostAty> implements Unbinder {

    protected T target;

    public MyCollectionsPostAty_ViewBinding(T target, View view) {
        this.target = target;
        // Each lookup throws if its id is missing or the type differs, naming the field in the
        // message.
        target.mLoadingRl = Utils.findRequiredViewAsType(view, R.id.rl_loading, "field 'mLoadingRl'", RelativeLayout.class);
        target.mEmptyRl = Utils.findRequiredViewAsType(view, R.id.layout_empty, "field 'mEmptyRl'", RelativeLayout.class);
        target.mEmptyLoadingRl = Utils.findRequiredViewAsType(view, R.id.rl_section_info_fragment_loading, "field 'mEmptyLoadingRl'", RelativeLayout.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(view, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
        target.mLoadingImg = Utils.findRequiredViewAsType(view, R.id.loading_dog, "field 'mLoadingImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLoadingRl = null;
        target.mEmptyRl = null;
        target.mEmptyLoadingRl = null;
        target.mPullRefreshListView = null;
        target.mLoadingImg = null;
        this.target = null;
    }

}
