package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

/**
 * Fills the ViewHolder fields from the row view. findRequiredViewAsType throws if an id is missing
 * or the view has another type.
 */
public class TopicsChooseAdapter$ViewHolder_ViewBinding<T extends TopicsChooseAdapter.ViewHolder> implements Unbinder
{
    protected T target;

    public TopicsChooseAdapter$ViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", SimpleDraweeView.class);
        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
    }

    /**
     * Clears the bound fields. A second call throws, because target is already null.
     */
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvTopic = null;

        this.target = null;
    }
}
