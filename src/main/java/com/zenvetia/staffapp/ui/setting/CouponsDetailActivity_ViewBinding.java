/*
 * Connects the fourteen view fields of a CouponsDetailActivity to views found by resource id in a
 * source view, and releases them on unbind. The constructor assigns each field once. unbind nulls
 * the same fields and then drops its own target reference, so a binding can be cleared only once.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Generic over subclasses of CouponsDetailActivity so the same binding fills their inherited
 * fields; target holds the activity until unbind.
 */
public class CouponsDetailActivity_ViewBinding<T extends CouponsDetailActivity> implements Unbinder {
    protected T target;

    public CouponsDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each call passes the id, the field name as a description string and, for typed fields,
        // the field's view class. Every id must exist in the layout attached to source.
        target.mCouponDetailLayout = Utils.a(source, R.id.layout_coupon_details, "field 'mCouponDetailLayout'", RelativeLayout.class);
        target.mActiveCouponFailedView = Utils.a(source, R.id.active_coupon_failed_layout, "field 'mActiveCouponFailedView'", LinearLayout.class);
        target.mLayoutEmpty = Utils.a(source, R.id.layout_empty_discount, "field 'mLayoutEmpty'", RelativeLayout.class);
        target.mCouponState = Utils.a(source, R.id.text_state_discount, "field 'mCouponState'", TextView.class);
        target.mCouponTitle = Utils.a(source, R.id.text_title_discount, "field 'mCouponTitle'", TextView.class);
        target.mCouponCode = Utils.a(source, R.id.text_number_discount, "field 'mCouponCode'", TextView.class);
        target.mCouponContentTop = Utils.a(source, R.id.content_discount, "field 'mCouponContentTop'", LinearLayout.class);
        target.mCouponConstruction = Utils.a(source, R.id.scroll_view_construction, "field 'mCouponConstruction'", ScrollView.class);
        target.mCouponImageState = Utils.a(source, R.id.image_state_discount, "field 'mCouponImageState'", ImageView.class);
        target.mCouponStateTime = Utils.a(source, R.id.text_use_state_date_discount, "field 'mCouponStateTime'", TextView.class);
        target.mCouponUseNoteTitleView = Utils.a(source, R.id.text_user_notes_title_discount, "field 'mCouponUseNoteTitleView'", TextView.class);
        target.mCouponDetailTip = Utils.a(source, R.id.image_use_down_to_top, "field 'mCouponDetailTip'", TextView.class);
        // The only call without a class argument, matching this field's plain View type.
        target.mCouponDetailSplitter = Utils.a(source, R.id.coupon_detail_splitter, "field 'mCouponDetailSplitter'");
        target.mLayoutCouponUserNote = Utils.a(source, R.id.layout_user_notes_discount, "field 'mLayoutCouponUserNote'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling every field lets the views be released while the activity object lives on; the
        // activity must not use them after this.
        target.mCouponDetailLayout = null;
        target.mActiveCouponFailedView = null;
        target.mLayoutEmpty = null;
        target.mCouponState = null;
        target.mCouponTitle = null;
        target.mCouponCode = null;
        target.mCouponContentTop = null;
        target.mCouponConstruction = null;
        target.mCouponImageState = null;
        target.mCouponStateTime = null;
        target.mCouponUseNoteTitleView = null;
        target.mCouponDetailTip = null;
        target.mCouponDetailSplitter = null;
        target.mLayoutCouponUserNote = null;

        this.target = null;
    }
}
