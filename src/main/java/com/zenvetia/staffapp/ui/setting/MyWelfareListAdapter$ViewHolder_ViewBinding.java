package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Sets the six ViewHolder fields from the inflated row. findRequiredViewAsType throws if an id is
 * missing or of another type. So the row layout must contain all six, tvTime included.
 */
public class MyWelfareListAdapter$ViewHolder_ViewBinding<T extends com.zenvetia.staffapp.ui.setting.MyWelfareListAdapter.ViewHolder>
    implements Unbinder
{

    public MyWelfareListAdapter$ViewHolder_ViewBinding(T target, View source)
    {
    	this.target = target;
        target.ivIcon = Utils.findRequiredViewAsType(source, 2131690472, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131690598, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, 2131690475, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, 2131691901, "field 'tvTime'", TextView.class);
        target.tvLearn = Utils.findRequiredViewAsType(source, 2131691903, "field 'tvLearn'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, 2131691904, "field 'ivStatus'", ImageView.class);
    }

    /**
     * Nulls every field and clears target. A second call throws IllegalStateException.
     */
    @Override
    public void unbind()
    {
        T t = target;
        if(t == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            t.ivIcon = null;
            t.tvTitle = null;
            t.tvContent = null;
            t.tvTime = null;
            t.tvLearn = null;
            t.ivStatus = null;
            target = null;
            return;
        }
    }

    protected T target;
}
