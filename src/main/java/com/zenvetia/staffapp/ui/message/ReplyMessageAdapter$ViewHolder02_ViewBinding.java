/*
 * Fills a ReplyMessageAdapter.ViewHolder02 from an inflated row. Each of its eleven required views
 * is found by id in source and, where the field is narrower than View, cast to that type.
 * ButterKnife's Utils throws IllegalStateException, naming the field, if an id is absent or the
 * view class does not match. The layout used for view type 1 must therefore define every one of
 * these ids. unbind() nulls each field and then the target, so it may run only once.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;

public class ReplyMessageAdapter$ViewHolder02_ViewBinding<T extends ReplyMessageAdapter.ViewHolder02> implements Unbinder {
    protected T target;

    public ReplyMessageAdapter$ViewHolder02_ViewBinding(T target, View source) {
        this.target = target;

        target.otherReply = Utils.findRequiredView(source, R.id.rl_motherhood_listitem02, "field 'otherReply'");
        target.otherUserImage = Utils.findRequiredViewAsType(source, R.id.im_motherhood_user_photo, "field 'otherUserImage'", SimpleDraweeView.class);
        target.otherName = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_user_name, "field 'otherName'", TextView.class);
        target.otherTime = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_month, "field 'otherTime'", TextView.class);
        target.otherContent = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_inf, "field 'otherContent'", WeiboTextView.class);
        target.btnOtherReply = Utils.findRequiredViewAsType(source, R.id.btn_reply_to_me, "field 'btnOtherReply'", Button.class);
        target.imOtherVip = Utils.findRequiredViewAsType(source, R.id.im_post_item_vip, "field 'imOtherVip'", ImageView.class);
        target.imOtherTeacher = Utils.findRequiredViewAsType(source, R.id.im_post_item_teacher, "field 'imOtherTeacher'", ImageView.class);
        // myReply and myReplyContent replace ViewHolder01's myself, myPost and myContent. The
        // other ids are shared with that holder, so both row layouts must define them.
        target.myReply = Utils.findRequiredView(source, R.id.rl_my_reply, "field 'myReply'");
        target.myReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_my_reply_content, "field 'myReplyContent'", WeiboTextView.class);
        target.spaceView = Utils.findRequiredView(source, R.id.space_item_reply_me, "field 'spaceView'");
    }

    /**
     * After this runs the holder's fields are null, so binding code must not touch them until a
     * new binding is made.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.otherReply = null;
        target.otherUserImage = null;
        target.otherName = null;
        target.otherTime = null;
        target.otherContent = null;
        target.btnOtherReply = null;
        target.imOtherVip = null;
        target.imOtherTeacher = null;
        target.myReply = null;
        target.myReplyContent = null;
        target.spaceView = null;

        this.target = null;
    }
}
