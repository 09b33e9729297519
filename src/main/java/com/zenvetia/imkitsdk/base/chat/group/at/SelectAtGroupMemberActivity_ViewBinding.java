/*
 * A ButterKnife view binding for SelectAtGroupMemberActivity. It looks up the member RecyclerView
 * and the cancel TextView by id under a root view and assigns them to the activity's fields.
 * unbind clears those fields again.
 */
package com.zenvetia.imkitsdk.base.chat.group.at;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class SelectAtGroupMemberActivity_ViewBinding implements Unbinder {
    public SelectAtGroupMemberActivity target;

    @UiThread
    public SelectAtGroupMemberActivity_ViewBinding(SelectAtGroupMemberActivity target) {
        // With no root view given, the window's decor view is used, so the activity's content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAtGroupMemberActivity_ViewBinding(SelectAtGroupMemberActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has the wrong type; the field
        // name text is used in that error message.
        target.mAtMemberList = Utils.findRequiredViewAsType(source, R.id.im_at_member_list, "field 'mAtMemberList'", RecyclerView.class);
        target.mSelectMemberCancel = Utils.findRequiredViewAsType(source, R.id.im_select_member_cancel, "field 'mSelectMemberCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAtGroupMemberActivity target = this.target;
        // A second unbind throws, because target is cleared to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAtMemberList = null;
        target.mSelectMemberCancel = null;

    }
}
