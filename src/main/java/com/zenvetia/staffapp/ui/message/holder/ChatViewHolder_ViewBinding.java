/*
 * Assigns the seven view fields of a ChatViewHolder from a source view and clears them again in
 * unbind(). The constructor sets each field through Utils.a, passing its layout id, a label naming
 * the field, and the expected view class. unbind() nulls the same fields and drops the target.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class ChatViewHolder_ViewBinding <T extends ChatViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind(); afterwards it stays null.
     */
    protected T target;

    public ChatViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.timeTv = Utils.a(source, R.id.tv_time, "field 'timeTv'", TextView.class);
        target.senderAvatar = Utils.a(source, R.id.iv_user_logo, "field 'senderAvatar'", SimpleDraweeView.class);
        target.contentTv = Utils.a(source, R.id.tv_content, "field 'contentTv'", TextView.class);
        target.failureImg = Utils.a(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
        target.mLoadingView = Utils.a(source, R.id.mLoadingView, "field 'mLoadingView'", ImageView.class);
        target.imVip = Utils.a(source, R.id.icon_vip, "field 'imVip'", ImageView.class);
        target.imTeacher = Utils.a(source, R.id.im_teacher, "field 'imTeacher'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind() the target is null, so a second call fails with
        // IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timeTv = null;
        target.senderAvatar = null;
        target.contentTv = null;
        target.failureImg = null;
        target.mLoadingView = null;
        target.imVip = null;
        target.imTeacher = null;

        this.target = null;
    }
}
