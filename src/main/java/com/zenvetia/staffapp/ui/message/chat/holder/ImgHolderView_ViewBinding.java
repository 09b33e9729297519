/*
 * Connects the eight view fields of an image row to the views in a source view and releases them
 * again. The constructor looks each one up by id and casts it to the declared type, throwing if a
 * view is absent, so a layout without R.id.mem_identity, for example, fails when the row is
 * created. unbind sets every field and the target reference to null, after which the holder's
 * views must not be used.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.message.widget.ChatImgDraweeView;

public class ImgHolderView_ViewBinding<T extends ImgHolderView> implements Unbinder {
    protected T target;

    public ImgHolderView_ViewBinding(T target, View source) {
        this.target = target;

        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.userGroupName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userGroupName'", TextView.class);
        target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", SimpleDraweeView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ChatImgDraweeView.class);
        target.failureImg = Utils.findRequiredViewAsType(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
        target.mloadingView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mloadingView'", ImageView.class);
        target.mVipTeacher = Utils.findRequiredViewAsType(source, R.id.vip_teacher, "field 'mVipTeacher'", ImageView.class);
        target.mMemIdentity = Utils.findRequiredViewAsType(source, R.id.mem_identity, "field 'mMemIdentity'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; it throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.time = null;
        target.userGroupName = null;
        target.senderAvatar = null;
        target.img = null;
        target.failureImg = null;
        target.mloadingView = null;
        target.mVipTeacher = null;
        target.mMemIdentity = null;

        this.target = null;
    }
}
