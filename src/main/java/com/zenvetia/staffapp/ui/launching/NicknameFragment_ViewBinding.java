/*
 * Fills NicknameFragment's six view fields from the inflated fragment view; unbind sets them to
 * null and refuses a second call.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class NicknameFragment_ViewBinding<T extends NicknameFragment>
	implements Unbinder {
    protected T target;

    public NicknameFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type.
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        // The field iv_line takes the view with id line_up.
        target.iv_line = Utils.findRequiredViewAsType(source, R.id.line_up, "field 'iv_line'", ImageView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
        target.ib_clear = Utils.findRequiredViewAsType(source, R.id.ib_clear, "field 'ib_clear'", ImageButton.class);
        target.text_tip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'text_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of the first unbind, so calling unbind again reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn = null;
        target.iv_icon = null;
        target.iv_line = null;
        target.edit = null;
        target.ib_clear = null;
        target.text_tip = null;

        this.target = null;
    }
}
