/*
 * Binds the title row holder's text view from an inflated row view and releases it again; unbind
 * clears the field and the target, so a second unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class SectionChooseAdapter$TitleHolder_ViewBinding<T extends SectionChooseAdapter.TitleHolder>
        implements Unbinder {
    protected T target;

    public SectionChooseAdapter$TitleHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the row layout lacks a TextView under this id.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;

        this.target = null;
    }
}
