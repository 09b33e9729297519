/*
 * Fills a ReplyMessageAdapter.ViewHolder01 from an inflated row. Each required view is looked up
 * by id in source and, where the field has a narrower type, cast to that type before it is stored
 * on the holder. ButterKnife's Utils throws IllegalStateException, naming the field from the
 * description string, when an id is missing or a view has the wrong class. The layout used for
 * view type 0 must therefore contain all twelve ids. unbind() nulls every field and then the
 * target, so a second call throws.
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

public class ReplyMessageAdapter$ViewHolder01_ViewBinding<T extends ReplyMessageAdapter.ViewHolder01> implements Unbinder {
    protected T target;

    public ReplyMessageAdapter$ViewHolder01_ViewBinding(T target, View source) {
        this.target = target;

        // otherReply, myself and spaceView stay plain View fields, so only their presence is
        // checked, not their class.
        target.otherReply = Utils.findRequiredView(source, R.id.rl_motherhood_listitem02, "field 'otherReply'");
        target.otherUserImage = Utils.findRequiredViewAsType(source, R.id.im_motherhood_user_photo, "field 'otherUserImage'", SimpleDraweeView.class);
        target.otherName = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_user_name, "field 'otherName'", TextView.class);
        target.otherTime = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_month, "field 'otherTime'", TextView.class);
        target.otherContent = Utils.findRequiredViewAsType(source, R.id.tv_motherhood_inf, "field 'otherContent'", WeiboTextView.class);
        target.btnOtherReply = Utils.findRequiredViewAsType(source, R.id.btn_reply_to_me, "field 'btnOtherReply'", Button.class);
        target.imOtherVip = Utils.findRequiredViewAsType(source, R.id.im_post_item_vip, "field 'imOtherVip'", ImageView.class);
        target.imOtherTeacher = Utils.findRequiredViewAsType(source, R.id.im_post_item_teacher, "field 'imOtherTeacher'", ImageView.class);
        target.myself = Utils.findRequiredView(source, R.id.rl_my_post, "field 'myself'");
        target.myPost = Utils.findRequiredViewAsType(source, R.id.tv_my_post, "field 'myPost'", TextView.class);
        target.myContent = Utils.findRequiredViewAsType(source, R.id.tv_my_post_content, "field 'myContent'", WeiboTextView.class);
        target.spaceView = Utils.findRequiredView(source, R.id.space_item_reply_me, "field 'spaceView'");
    }

    /**
     * Clearing the fields releases the row's views from the holder, and clearing target turns any
     * repeat call into an exception.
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
        target.myself = null;
        target.myPost = null;
        target.myContent = null;
        target.spaceView = null;

        this.target = null;
    }
}
