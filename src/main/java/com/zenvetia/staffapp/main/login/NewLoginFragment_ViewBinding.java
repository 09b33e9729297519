/*
 * Binds NewLoginFragment's view fields and click handlers to a layout. The constructor looks up
 * each view by id, throwing if one is missing or of the wrong type. Clicks on the login button,
 * the forgot link and the tv_to_phone link go to the fragment's onViewClicked through debouncing
 * listeners. unbind undoes this once, nulling the fragment's fields and removing the listeners.
 */
package com.zenvetia.staffapp.main.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.ZenvetiaEditText;
import com.zenvetia.staffapp.main.R;

public class NewLoginFragment_ViewBinding implements Unbinder {
    private NewLoginFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View btnLoginView;
    private View tvForgetView;
    private View tvToPhoneView;

    @UiThread
    public NewLoginFragment_ViewBinding(final NewLoginFragment target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", ZenvetiaEditText.class);
        target.vLineUser = Utils.findRequiredView(source, R.id.v_line_user, "field 'vLineUser'");
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ZenvetiaEditText.class);
        target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");
        // The description names both the field and the method, for the error text if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
        target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
        tvForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This view has no field on the fragment, only a click handler.
        view = Utils.findRequiredView(source, R.id.tv_to_phone, "method 'onViewClicked'");
        tvToPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLoginFragment target = this.target;
        // A second unbind fails with IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.etUser = null;
        target.vLineUser = null;
        target.etPwd = null;
        target.vLinePwd = null;
        target.btnLogin = null;
        target.tvForget = null;

        // Removing listeners stops clicks from reaching a fragment whose fields are now null.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvForgetView.setOnClickListener(null);
        tvForgetView = null;
        tvToPhoneView.setOnClickListener(null);
        tvToPhoneView = null;
    }
}
