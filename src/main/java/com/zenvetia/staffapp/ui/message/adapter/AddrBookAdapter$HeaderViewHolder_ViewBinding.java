/*
 * Binds the header row holder of AddrBookAdapter to its title text and separator line, and clears
 * both on unbind.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class AddrBookAdapter$HeaderViewHolder_ViewBinding<T extends AddrBookAdapter.HeaderViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Both ids must exist in source, and the title must also be a TextView, or the lookup throws.
     */
    public AddrBookAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.addrHeaderTv =
                Utils.findRequiredViewAsType(source, R.id.addr_header_tv, "field 'addrHeaderTv'", TextView.class);
        target.addrHeaderLine = Utils.findRequiredView(source, R.id.addr_header_line, "field 'addrHeaderLine'");
    }

    /**
     * Only the first call succeeds; later calls throw because target is null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addrHeaderTv = null;
        target.addrHeaderLine = null;

        this.target = null;
    }
}
