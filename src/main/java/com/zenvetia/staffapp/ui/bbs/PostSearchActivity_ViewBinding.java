package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class PostSearchActivity_ViewBinding<T extends PostSearchActivity> implements Unbinder {
    protected T target;

    public PostSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.etPostSearch = Utils.findRequiredViewAsType(source, R.id.et_post_search, "field 'etPostSearch'", EditText.class);
        target.ivSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'ivSearchDelete'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PostListView.class);
    }

    /**
     * Drops every view reference held by the activity. A second call throws instead of passing
     * silently.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etPostSearch = null;
        target.ivSearchDelete = null;
        target.tvCancel = null;
        target.rlEmpty = null;
        target.listView = null;
        this.target = null;
    }
}
