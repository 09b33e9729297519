/*
 * Binds the two text views of a NonFriendHolder by id, requiring each to exist with the right
 * class, and nulls them in unbind().
 */
package com.zenvetia.staffapp.ui.message.holder;

import com.zenvetia.message.ui.holder.NonFriendHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class NonFriendHolder_ViewBinding<T extends NonFriendHolder> implements Unbinder {
    protected T target;
    public NonFriendHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards the single permitted unbind(): once target is null, any further call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvTime = null;
        target.tvContent = null;
        this.target = null;
    }
}
