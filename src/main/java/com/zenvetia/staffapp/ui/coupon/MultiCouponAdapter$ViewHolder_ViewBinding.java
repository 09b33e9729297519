/*
 * Looks up the value, code and validity text views and the fetch button of a coupon row by id, and
 * assigns them to the given holder. unbind sets all four back to null and drops the holder.
 */
package com.zenvetia.staffapp.ui.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class MultiCouponAdapter$ViewHolder_ViewBinding<T extends MultiCouponAdapter.ViewHolder> implements Unbinder
{
    protected T target;

    public MultiCouponAdapter$ViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup throws at once if the view is missing or has another type.
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_multi_coupon_value, "field 'tvCoupon'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_multi_coupon_code, "field 'tvCode'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_multi_coupon_time, "field 'tvTime'", TextView.class);
        target.btnFetch = Utils.findRequiredViewAsType(source, R.id.btn_multi_coupon_fetch, "field 'btnFetch'", Button.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.tvCoupon = null;
        target.tvCode = null;
        target.tvTime = null;
        target.btnFetch = null;

        this.target = null;
    }
}
