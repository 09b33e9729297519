/*
 * Butter Knife view binding for AdPromotionDialog. The constructor finds the image and the close
 * button in the inflated view, assigns them to the dialog's fields, and sends clicks on both to
 * its onClick through debouncing listeners. unbind reverses all of this.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;

public class AdPromotionDialog_ViewBinding implements Unbinder {
    private AdPromotionDialog target;

    private View viewImage;
    private View viewClose;

    @UiThread
    public AdPromotionDialog_ViewBinding(final AdPromotionDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.dialog_ad_promotion_image, "field 'ivImage' and method 'onClick'");
        target.ivImage = Utils.castView(view, R.id.dialog_ad_promotion_image, "field 'ivImage'", ImageView.class);
        viewImage = view;
        // Butter Knife's debouncing listener drops clicks that arrive while an earlier click is
        // still pending, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.dialog_btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.dialog_btn_close, "field 'btnClose'", Button.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AdPromotionDialog target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.btnClose = null;

        // Removing the listeners drops their references to the dialog from the views.
        viewImage.setOnClickListener(null);
        viewImage = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
