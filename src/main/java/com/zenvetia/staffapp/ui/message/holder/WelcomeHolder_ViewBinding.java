/*
 * Performs ButterKnife's binding for a WelcomeHolder by hand. The constructor looks up the time
 * and content views in the source view and writes them into the target's fields, and unbind clears
 * those fields again.
 */
package com.zenvetia.staffapp.ui.message.holder;

import com.zenvetia.message.ui.holder.WelcomeHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class WelcomeHolder_ViewBinding<T extends WelcomeHolder> implements Unbinder {
    protected T target;

    public WelcomeHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTime = null;
        target.tvContent = null;

        this.target = null;
    }
}
