/*
 * Looks up the name text and the selection tick image of a section row and stores them on the row
 * holder; unbind nulls both fields and drops the holder, so later unbinds fail fast.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class SectionChooseAdapter$ViewHolder_ViewBinding<T extends SectionChooseAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public SectionChooseAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The tick must be an ImageView, since the holder swaps its drawable when the selection
        // changes.
        target.button = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'button'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.button = null;

        this.target = null;
    }
}
