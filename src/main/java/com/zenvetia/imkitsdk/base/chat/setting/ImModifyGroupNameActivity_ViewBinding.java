/*
 * Links the activity's annotated fields and its click handler to views in the inflated layout. The
 * constructor looks up five views, casts each to its field type, and gives the three clickable
 * ones a listener that forwards to onViewClicked. It keeps references to those three views so
 * unbind can detach their listeners. unbind clears the target's fields and the listeners, and a
 * second call throws.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class ImModifyGroupNameActivity_ViewBinding implements Unbinder {
    public ImModifyGroupNameActivity target;

    public View ivModifyBackView;
    public View tvModifyRightView;
    public View ibClearNameView;

    @UiThread
    public ImModifyGroupNameActivity_ViewBinding(ImModifyGroupNameActivity target) {
        // With no explicit root, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImModifyGroupNameActivity_ViewBinding(final ImModifyGroupNameActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_modify_back, "field 'ivModifyBack' and method 'onViewClicked'");
        target.ivModifyBack = Utils.castView(view, R.id.iv_modify_back, "field 'ivModifyBack'", ImageView.class);
        ivModifyBackView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap on
        // save triggers one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvModifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_modify_title, "field 'tvModifyTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_modify_right, "field 'tvModifyRight' and method 'onViewClicked'");
        target.tvModifyRight = Utils.castView(view, R.id.tv_modify_right, "field 'tvModifyRight'", TextView.class);
        tvModifyRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id tv_group_name is bound as an EditText, and the cast check fails if the layout
        // declares another type.
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'etGroupName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ib_user_clear_text, "field 'ibClearName' and method 'onViewClicked'");
        target.ibClearName = Utils.castView(view, R.id.ib_user_clear_text, "field 'ibClearName'", TextView.class);
        ibClearNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImModifyGroupNameActivity target = this.target;
        // A null target means unbind already ran, so repeating it is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivModifyBack = null;
        target.tvModifyTitle = null;
        target.tvModifyRight = null;
        target.etGroupName = null;
        target.ibClearName = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners.
        ivModifyBackView.setOnClickListener(null);
        ivModifyBackView = null;
        tvModifyRightView.setOnClickListener(null);
        tvModifyRightView = null;
        ibClearNameView.setOnClickListener(null);
        ibClearNameView = null;
    }
}
