/*
 * Binds the contact row holder of AddrBookAdapter to its clickable layout, avatar, name and
 * package text, and clears them on unbind.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class AddrBookAdapter$ItemViewHolder_ViewBinding<T extends AddrBookAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Every lookup checks both presence and type, so in source item_layout must be a
     * RelativeLayout and user_avatar a SimpleDraweeView. Otherwise construction throws.
     */
    public AddrBookAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.itemLayout =
                Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
        target.userAvatar =
                Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userPackage = Utils.findRequiredViewAsType(source, R.id.user_package, "field 'userPackage'", TextView.class);
    }

    /**
     * After unbind the holder's fields are null, and a second unbind throws since target has been
     * cleared.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemLayout = null;
        target.userAvatar = null;
        target.userName = null;
        target.userPackage = null;

        this.target = null;
    }
}
