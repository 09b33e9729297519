/*
 * Connects the 15 view fields of SignUpActivity to the views under a given root, and nulls them
 * again on unbind. The constructor resolves every field once, and unbind may run only once, after
 * which the held target is dropped.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * The type parameter lets a subclass of SignUpActivity be bound with the same field assignments.
 */
public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * Each lookup is required: a view missing from source, or of another type, makes construction
     * fail with the quoted field name in the message, so every field is non-null afterwards.
     */
    public SignUpActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.edit_account = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'edit_account'", EditText.class);
        target.edit_verifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verifyCode, "field 'edit_verifyCode'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
        target.ib_account = Utils.findRequiredViewAsType(source, R.id.ib_account, "field 'ib_account'", ImageButton.class);
        target.ib_pwd = Utils.findRequiredViewAsType(source, R.id.ib_pwd, "field 'ib_pwd'", ImageButton.class);
        target.btn_signUp = Utils.findRequiredViewAsType(source, R.id.btn_signUp, "field 'btn_signUp'", Button.class);
        target.btn_sendVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_sendVerifyCode, "field 'btn_sendVerifyCode'", Button.class);
        target.iv_eye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", CheckBox.class);
        target.line_account = Utils.findRequiredViewAsType(source, R.id.line_account, "field 'line_account'", ImageView.class);
        target.line_verifyCode = Utils.findRequiredViewAsType(source, R.id.line_verifyCode, "field 'line_verifyCode'", ImageView.class);
        target.line_pwd = Utils.findRequiredViewAsType(source, R.id.line_pwd, "field 'line_pwd'", ImageView.class);
        target.iv_account = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'iv_account'", ImageView.class);
        target.iv_verifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verifyCode, "field 'iv_verifyCode'", ImageView.class);
        target.iv_pwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'iv_pwd'", ImageView.class);
        target.text_agreement = Utils.findRequiredViewAsType(source, R.id.text_agreement, "field 'text_agreement'", TextView.class);
    }

    /**
     * Nulls every field that the constructor set so the activity no longer holds its views; a
     * second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.edit_account = null;
        target.edit_verifyCode = null;
        target.edit_pwd = null;
        target.ib_account = null;
        target.ib_pwd = null;
        target.btn_signUp = null;
        target.btn_sendVerifyCode = null;
        target.iv_eye = null;
        target.line_account = null;
        target.line_verifyCode = null;
        target.line_pwd = null;
        target.iv_account = null;
        target.iv_verifyCode = null;
        target.iv_pwd = null;
        target.text_agreement = null;

        this.target = null;
    }
}
