/*
 * Binds the four dialog views found in a given root view to the fragment's fields, and routes taps
 * on the link and close views to the fragment's onClick. The two clickable views are also kept in
 * fields so that unbind can remove their listeners before dropping every reference. unbind may run
 * only once.
 */
package com.zenvetia.core.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class HomeEvaluateDialog_ViewBinding implements Unbinder {
    private HomeEvaluateDialog target;

    private View view2131493328;
    private View view2131492913;

    @UiThread
    public HomeEvaluateDialog_ViewBinding(final HomeEvaluateDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_evaluate_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_evaluate_content, "field 'tvContent'", TextView.class);
        // findRequiredView throws if the id is absent; castView then checks the view type before
        // it is assigned to the field.
        view = Utils.findRequiredView(source, R.id.tv_dialog_evaluate_link, "field 'tvStart' and method 'onClick'");
        target.tvStart = Utils.castView(view, R.id.tv_dialog_evaluate_link, "field 'tvStart'", TextView.class);
        view2131493328 = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open
        // the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_evaluate_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_dialog_evaluate_cancel, "field 'btnCancel'", TextView.class);
        view2131492913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeEvaluateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvStart = null;
        target.btnCancel = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment once the bindings are cleared.
        view2131493328.setOnClickListener(null);
        view2131493328 = null;
        view2131492913.setOnClickListener(null);
        view2131492913 = null;
    }
}
