/*
 * Resolves the cancel, done and album-list views of the dialog layout onto the dialog's fields and
 * clears them on unbind; the dialog itself looks these views up in onCreate, and a second unbind
 * throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class SectionChooseDialog_ViewBinding<T extends SectionChooseDialog> implements Unbinder {
    protected T target;

    public SectionChooseDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
        // Fails with an exception if lv_album is missing or is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_album, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCancel = null;
        target.tvDone = null;
        target.listView = null;

        this.target = null;
    }
}
