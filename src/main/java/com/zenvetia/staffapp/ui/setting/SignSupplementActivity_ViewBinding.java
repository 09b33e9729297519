/*
 * Binds the product detail views and the pay button's click to a SignSupplementActivity, and
 * releases them in unbind. Each view is found by resource id inside the source view and assigned
 * to the activity's package-visible field. The pay button's view is kept so its listener can be
 * removed later. After unbind all of those fields are null, and calling unbind again throws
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

public class SignSupplementActivity_ViewBinding<T extends SignSupplementActivity>
        implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach the listener set in the constructor.
     */
    private View payBtnClickSource;

    public SignSupplementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.previousPrice = Utils.a(source, R.id.product_previous_price, "field " +
                "'previousPrice'", TextView.class);
        target.currentPrice = Utils.a(source, R.id.product_current_price, "field " +
                "'currentPrice'", TextView.class);
        target.prodRealInventory = Utils.a(source, R.id.product_real_inventory,
                "field 'prodRealInventory'", TextView.class);
        target.deadline = Utils.a(source, R.id.product_validity, "field 'deadline'",
                TextView.class);
        target.description = Utils.a(source, R.id.product_description, "field " +
                "'description'", TextView.class);
        target.productName = Utils.a(source, R.id.product_name, "field 'productName'",
                TextView.class);
        view = Utils.a(source, R.id.product_pay, "field 'payBtn' and method 'onClick'");
        target.payBtn = Utils.b(view, R.id.product_pay, "field 'payBtn'", Button.class);
        payBtnClickSource = view;
        // A debouncing listener forwards clicks to the activity's onClick, which checks the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.productImage = Utils.a(source, R.id.product_image, "field " +
                "'productImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means these bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.previousPrice = null;
        target.currentPrice = null;
        target.prodRealInventory = null;
        target.deadline = null;
        target.description = null;
        target.productName = null;
        target.payBtn = null;
        target.productImage = null;

        payBtnClickSource.setOnClickListener(null);
        payBtnClickSource = null;

        this.target = null;
    }
}
