/*
 * Copies each required view from the activity's layout into the activity's package-private fields,
 * and clears them again on unbind.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class MobilePhoneSettingActivity_ViewBinding<T extends MobilePhoneSettingActivity>
        implements Unbinder {
    protected T target;

    /**
     * ButterKnife.bind(this) in onCreate runs this after setContentView, with the activity's
     * window decor view as source.
     */
    public MobilePhoneSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the id is absent or the view has
        // another type, so the layout and the field types must stay in step.
        target.btn_binding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'btn_binding'", Button.class);
        target.btn_sendVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_sendVerifyCode, "field 'btn_sendVerifyCode'", Button.class);
        target.edit_up = Utils.findRequiredViewAsType(source, R.id.edit_up, "field 'edit_up'", EditText.class);
        target.edit_down = Utils.findRequiredViewAsType(source, R.id.edit_down, "field 'edit_down'", EditText.class);
        target.line_up = Utils.findRequiredViewAsType(source, R.id.line_up, "field 'line_up'", ImageView.class);
        target.line_down = Utils.findRequiredViewAsType(source, R.id.line_down, "field 'line_down'", ImageView.class);
        target.iv_up = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'iv_up'", ImageView.class);
        target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
        target.ib_clear_down = Utils.findRequiredViewAsType(source, R.id.ib_clear_down, "field 'ib_clear_down'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears the target reference at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_binding = null;
        target.btn_sendVerifyCode = null;
        target.edit_up = null;
        target.edit_down = null;
        target.line_up = null;
        target.line_down = null;
        target.iv_up = null;
        target.iv_down = null;
        target.ib_clear_down = null;

        this.target = null;
    }
}
