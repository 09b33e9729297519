/*
 * Implements ButterKnife's Unbinder for MyInterestActivity. The constructor looks up both grids in
 * source and assigns them to the activity's fields, failing if either is missing or of another
 * type. unbind nulls them and the target, and throws if it is called again.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyInterestActivity_ViewBinding<T extends MyInterestActivity>
    implements Unbinder
{

    public MyInterestActivity_ViewBinding(T target, View source)
    {
    	this.target = target;
        target.myChannelsGridView = Utils.findRequiredViewAsType(source, 2131690062, "field 'myChannelsGridView'", GridView.class);
        target.recommendedChannelsGridView = Utils.findRequiredViewAsType(source, 2131690063, "field 'recommendedChannelsGridView'", GridView.class);
    }

    @Override
    public void unbind()
    {
        T t = target;
        if(t == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            t.myChannelsGridView = null;
            t.recommendedChannelsGridView = null;
            target = null;
            return;
        }
    }

    protected T target;
}
