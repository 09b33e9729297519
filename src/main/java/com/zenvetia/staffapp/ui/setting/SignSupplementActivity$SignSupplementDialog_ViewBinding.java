/*
 * Wires the purchase dialog's views and its confirm-button click to a SignSupplementDialog
 * instance, and removes that wiring in unbind. The constructor looks up each view by resource id
 * inside the given source view and stores it in the dialog's package-visible fields. It keeps the
 * confirm button's view so its listener can be detached later. unbind may run only once: it nulls
 * every bound field, detaches the listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.CommodityAmountSelectorView;

public class SignSupplementActivity$SignSupplementDialog_ViewBinding<T extends SignSupplementActivity.SignSupplementDialog>
        implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the click listener set below; it is null after unbind.
     */
    private View confirmBtnClickSource;

    public SignSupplementActivity$SignSupplementDialog_ViewBinding(final T target,
                                                                   View source) {
        this.target = target;

        View view;
        view = Utils.a(source, R.id.confirm_buy_action, "field 'confirmOrderBtn' and " +
                "method 'onClick'");
        target.confirmOrderBtn = Utils.b(view, R.id.confirm_buy_action, "field 'confirmOrderBtn'",
                Button.class);
        confirmBtnClickSource = view;
        // Clicks reach the dialog's onClick through a debouncing listener, and onClick switches on
        // the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.amountSelector = Utils.a(source, R.id.buy_quantity_ctrl, "field " +
                "'amountSelector'", CommodityAmountSelectorView.class);
        target.totalAmount2Pay = Utils.a(source, R.id.order_total2pay, "field " +
                "'totalAmount2Pay'", TextView.class);
        target.dialogPrice = Utils.a(source, R.id.dialog_product_price, "field " +
                "'dialogPrice'", TextView.class);
        target.dialogThumbImage = Utils.a(source, R.id.dialog_product_pic, "field " +
                "'dialogThumbImage'", SimpleDraweeView.class);
        target.dialogNum = Utils.a(source, R.id.dialog_prod_num, "field 'dialogNum'",
                TextView.class);
        target.dialogProdName = Utils.a(source, R.id.dialog_prod_name, "field " +
                "'dialogProdName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.confirmOrderBtn = null;
        target.amountSelector = null;
        target.totalAmount2Pay = null;
        target.dialogPrice = null;
        target.dialogThumbImage = null;
        target.dialogNum = null;
        target.dialogProdName = null;

        // The listener is cleared before the reference is dropped, so the button no longer calls
        // back into a released dialog.
        confirmBtnClickSource.setOnClickListener(null);
        confirmBtnClickSource = null;

        this.target = null;
    }
}
