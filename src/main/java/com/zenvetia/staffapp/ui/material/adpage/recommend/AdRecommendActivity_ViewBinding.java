/*
 * Binds the activity's mDropDownMenu field from the given root view when constructed. unbind()
 * clears that field and the stored target, so calling unbind() a second time throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.material.adpage.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.material.adpage.selmenu.DropDownMenu;

public class AdRecommendActivity_ViewBinding<T extends AdRecommendActivity> implements Unbinder {
    protected T target;

    public AdRecommendActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mDropDownMenu = Utils.a(view, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDropDownMenu = null;

        // Dropping the target reference is what makes a repeated unbind() fail the null check
        // above.
        this.target = null;
    }
}
