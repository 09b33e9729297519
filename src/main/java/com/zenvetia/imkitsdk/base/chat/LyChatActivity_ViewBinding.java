/*
 * Binds LyChatActivity's view fields to views found by id under a root view, and routes clicks on
 * the settings frame and the back button to the activity's onClick. The lookups run in the
 * constructor on the UI thread. unbind undoes them: it nulls every field, detaches both click
 * listeners and drops the activity. It can run only once, and the ButterKnife Unbinder interface
 * is the contract it follows.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;
import com.zenvetia.imkitsdk.base.widget.RecordWaveView;

public class LyChatActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    public LyChatActivity target;

    /**
     * Kept only so that unbind can detach the click listener from this view.
     */
    public View fmSettingView;
    public View backView;

    @UiThread
    public LyChatActivity_ViewBinding(LyChatActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LyChatActivity_ViewBinding(final LyChatActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field when the id is missing or has
        // the wrong type.
        target.mSunEkBar = Utils.findRequiredViewAsType(source, R.id.sek_im_bar1, "field 'mSunEkBar'", ImEmoticonsInputLayout.class);
        target.mChatList = Utils.findRequiredViewAsType(source, R.id.rv_im_chat_list, "field 'mChatList'", RecyclerView.class);
        target.tvSessionName = Utils.findRequiredViewAsType(source, R.id.toolbar_im_chat_title, "field 'tvSessionName'", TextView.class);
        target.mAnimateShareView = Utils.findRequiredView(source, R.id.view_animate_share, "field 'mAnimateShareView'");
        target.mChatSettingIcon = Utils.findRequiredViewAsType(source, R.id.iv_im_chat_setting_icon, "field 'mChatSettingIcon'",
                ImageView.class);
        target.mTvHasAt = Utils.findRequiredViewAsType(source, R.id.tv_has_at, "field 'mTvHasAt'", TextView.class);
        target.mTvDeptName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'mTvDeptName'", TextView.class);

        // One view serves as both a field and a click target; the description string names both
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.fl_im_chat_setting, "field 'fmSetting' and method 'onClick'");
        target.fmSetting = Utils.castView(view, R.id.fl_im_chat_setting, "field 'fmSetting'", FrameLayout.class);
        fmSettingView = view;
        // The debouncing listener collapses rapid repeat clicks into one call to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.timeDisplay = Utils.findRequiredViewAsType(source, R.id.time_display, "field 'timeDisplay'", Chronometer.class);
        target.recordDialogImg = Utils.findRequiredViewAsType(source, R.id.record_dialog_img, "field 'recordDialogImg'", ImageView
                .class);
        target.recordDialogTxt = Utils.findRequiredViewAsType(source, R.id.record_dialog_txt, "field 'recordDialogTxt'", TextView
                .class);
        target.recordCount = Utils.findRequiredViewAsType(source, R.id.record_count, "field 'recordCount'", TextView.class);
        target.recordDialog = Utils.findRequiredViewAsType(source, R.id.record_dialog, "field 'recordDialog'", RelativeLayout
                .class);
        target.recordWaveView = Utils.findRequiredViewAsType(source, R.id.record_wave, "field 'recordWaveView'", RecordWaveView
                .class);

        // The back button is bound only for clicks; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_im_chat_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LyChatActivity target = this.target;
        // A second call to unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops referring to the activity even if a
        // later step throws.
        this.target = null;

        target.mSunEkBar = null;
        target.mChatList = null;
        target.tvSessionName = null;
        target.mAnimateShareView = null;
        target.mChatSettingIcon = null;
        target.mTvHasAt = null;
        target.mTvDeptName = null;
        target.fmSetting = null;
        target.timeDisplay = null;
        target.recordDialogImg = null;
        target.recordDialogTxt = null;
        target.recordCount = null;
        target.recordDialog = null;
        target.recordWaveView = null;

        // Removes the listeners so that the views no longer refer to the activity through these
        // click handlers.
        fmSettingView.setOnClickListener(null);
        fmSettingView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
