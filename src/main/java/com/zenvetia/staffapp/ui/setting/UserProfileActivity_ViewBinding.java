/*
 * Sets the view fields of a UserProfileActivity from the results of Utils.a, each called with the
 * source view, a resource id, a field description and the expected class. unbind sets the same
 * fields to null and then drops the target reference. Because of that, a second call finds no
 * target and throws.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.bbs.PostListView;

public class UserProfileActivity_ViewBinding<T extends UserProfileActivity> implements Unbinder {
    protected T target;

    public UserProfileActivity_ViewBinding(T target, View source) {
        // The target is kept so unbind can later clear the same fields.
        this.target = target;

        target.rlTitleBar = Utils.a(source, R.id.status_bar_wrapper, "field 'rlTitleBar'", RelativeLayout.class);
        target.tvName = Utils.a(source, R.id.tv_title, "field 'tvName'", TextView.class);
        target.ivBack = Utils.a(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.listView = Utils.a(source, R.id.pstr_list_view, "field 'listView'", PostListView.class);
        target.emptyView = Utils.a(source, R.id.rl_empty, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // target was set to null by an earlier unbind, so a second call fails here instead of
            // silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rlTitleBar = null;
            target.tvName = null;
            target.ivBack = null;
            target.listView = null;
            target.emptyView = null;

            // Cleared last, after the fields, so this binding cannot be used again.
            this.target = null;
        }
    }
}
