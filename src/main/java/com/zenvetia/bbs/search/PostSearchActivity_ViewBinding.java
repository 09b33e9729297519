/*
 * Finds the search screen's views by id, stores them in the activity's fields, and later sets
 * those fields back to null. The target field is the only state: the constructor sets it and
 * unbind checks and clears it.
 */
package com.zenvetia.bbs.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.ui.PostListView;

/**
 * Binds the search screen's five views from the content view. unbind() may run only once.
 */
public class PostSearchActivity_ViewBinding implements Unbinder {
    private PostSearchActivity target;

    @UiThread
    public PostSearchActivity_ViewBinding(PostSearchActivity target) {
        // Searches from the window's decor view, so setContentView must already have run, as it
        // does in onCreate before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostSearchActivity_ViewBinding(PostSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.etPostSearch = Utils.findRequiredViewAsType(source, R.id.et_post_search, "field 'etPostSearch'", EditText.class);
        target.ivSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'ivSearchDelete'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PostListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable after the field is nulled, so its view
        // fields can still be cleared below.
        PostSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPostSearch = null;
        target.ivSearchDelete = null;
        target.tvCancel = null;
        target.rlEmpty = null;
        target.listView = null;
    }
}
