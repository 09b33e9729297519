/*
 * Binds AddrBookActivity's RecyclerView: the constructor finds R.id.recycler_view in the source
 * view, requiring it to exist as a RecyclerView, and unbind nulls the field.
 */
package com.zenvetia.staffapp.ui.message.addrbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class AddrBookActivity_ViewBinding<T extends AddrBookActivity> implements Unbinder {
    protected T target;

    public AddrBookActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
