/*
 * Looks up the create screen's title field, selection label and create button and stores them in
 * the activity's fields. Clicks on the create button, section label and add icon are all routed to
 * onViewClicked. The activity keeps this object as its Unbinder and calls unbind in onDestroy,
 * which clears those fields and listeners.
 */
package com.zenvetia.course.push.ui.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
    private CreateLiveActivity target;

    private View viewBtnCreate;

    private View viewTvSection;

    private View viewIvAdd;

    @UiThread
    public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type throws, and the message names the field it
        // was meant for.
        target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", EditText.class);
        target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
        target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
        viewBtnCreate = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_section, "method 'onViewClicked'");
        viewTvSection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CreateLiveActivity target = this.target;
        // A second unbind fails fast instead of clearing null bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomName = null;
        target.tvSelected = null;
        target.btnCreate = null;

        // Listeners are removed so the views no longer reference the activity after destruction.
        viewBtnCreate.setOnClickListener(null);
        viewBtnCreate = null;
        viewTvSection.setOnClickListener(null);
        viewTvSection = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
    }
}
