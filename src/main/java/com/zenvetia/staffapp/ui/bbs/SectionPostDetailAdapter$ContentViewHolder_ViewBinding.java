/*
 * Wires the ten view fields of a ContentViewHolder by looking each id up in the source view and
 * casting it to the declared type, then nulls them all in unbind. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has another type. unbind may run only
 * once per binding.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;

public class SectionPostDetailAdapter$ContentViewHolder_ViewBinding<T extends SectionPostDetailAdapter.ContentViewHolder> implements
        Unbinder {
    protected T target;

    /**
     * Runs from ButterKnife.bind(holder, view); every lookup must succeed or construction fails.
     */
    public SectionPostDetailAdapter$ContentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.btnFeed = Utils.findRequiredViewAsType(source, R.id.btn_feed, "field 'btnFeed'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", WeiboTextView.class);
        target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
        target.imVip = Utils.findRequiredViewAsType(source, R.id.im_vip, "field 'imVip'", ImageView.class);
        target.imTeacher = Utils.findRequiredViewAsType(source, R.id.im_teacher, "field 'imTeacher'", ImageView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivAvatar = null;
        target.btnDelete = null;
        target.btnFeed = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.tvPraiseCount = null;
        target.imVip = null;
        target.imTeacher = null;
        target.tvGrade = null;

        // Dropping the target lets the holder and its views be collected.
        this.target = null;
    }
}
