/*
 * Wires the seven view fields of a CardDetailGoodsListAdapter.ViewHolder to child views of an
 * inflated row, and later clears them. The constructor fills each field from the source view
 * through Utils.a, passing an integer id, a field description and the expected view class. unbind
 * sets every field to null and then drops the target reference, so a second unbind call throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CardDetailGoodsListAdapter$ViewHolder_ViewBinding<T extends CardDetailGoodsListAdapter.ViewHolder>
        implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; that null is how unbind detects a repeated
     * call.
     */
    protected T target;

    public CardDetailGoodsListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llBackground = Utils.a(source, 2131691050, "field \'llBackground\'", LinearLayout.class);
        target.ivPicture = Utils.a(source, 2131691051, "field \'ivPicture\'", SimpleDraweeView.class);
        target.tvStatus = Utils.a(source, 2131691052, "field \'tvStatus\'", TextView.class);
        target.llPrice = Utils.a(source, 2131691054, "field \'llPrice\'", LinearLayout.class);
        target.tvName = Utils.a(source, 2131691053, "field \'tvName\'", TextView.class);
        target.tvNowPrice = Utils.a(source, 2131691055, "field \'tvNowPrice\'", TextView.class);
        target.tvOriPrice = Utils.a(source, 2131691056, "field \'tvOriPrice\'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // All seven fields are cleared so the holder no longer references the row's views after
        // unbinding.
        target.llBackground = null;
        target.ivPicture = null;
        target.tvStatus = null;
        target.llPrice = null;
        target.tvName = null;
        target.tvNowPrice = null;
        target.tvOriPrice = null;

        this.target = null;
    }
}
