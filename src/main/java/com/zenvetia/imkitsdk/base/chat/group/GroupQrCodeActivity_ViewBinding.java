/*
 * Fills GroupQrCodeActivity's view fields from the layout and wires the back view's clicks to
 * onViewClick. The one-argument constructor searches the activity's decor view. unbind reverses
 * both steps by nulling the target, every field and the click listener, and it may run only once.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    public GroupQrCodeActivity target;

    /**
     * Kept so that unbind can remove its click listener.
     */
    public View backView;

    @UiThread
    public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupQrCodeActivity_ViewBinding(final GroupQrCodeActivity target, View source) {
        this.target = target;

        // Each lookup fails if the view is missing or of another type; the quoted text names the
        // field in that error.
        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
        target.mTvQrCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_tips, "field 'mTvQrCodeTips'", TextView.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
        target.mIvGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvGroupAvatar'", ImageView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_qrcode, "field 'mBtnSave'", Button.class);
        target.mLlQRcodeInfo = Utils.findRequiredViewAsType(source, R.id.ll_qrcode_info, "field 'mLlQRcodeInfo'", LinearLayout.class);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        // The debouncing listener drops rapid repeat clicks before forwarding to onViewClick.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupQrCodeActivity target = this.target;
        // A second unbind throws instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGroupName = null;
        target.mTvQrCodeTips = null;
        target.mIvQrCode = null;
        target.mIvGroupAvatar = null;
        target.mBtnSave = null;
        target.mLlQRcodeInfo = null;

        backView.setOnClickListener(null);
        backView = null;


    }

}
