/*
 * Binds the child views of a MyMessageHeaderView to its fields by resource id, and routes clicks
 * on seven of those children to the target's onViewClicked. The constructor looks up each view in
 * the source hierarchy, casts it to the field's type and assigns it. Each clickable child is also
 * kept in its own view field, so unbind can later detach its listener. unbind reverses all of this
 * and may be called only once, because the first call clears target and any later call throws.
 */
package com.zenvetia.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

/**
 * Holds the bound target plus one View reference per click listener it installed; nothing else is
 * kept between the constructor and unbind.
 */
public class MyMessageHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private MyMessageHeaderView target;

  /**
   * Each of these View fields exists only so unbind can remove the listener installed on that
   * view, and each is nulled right after.
   */
  private View view2131690529;

  private View view2131690532;

  private View view2131690535;

  private View view2131690538;

  private View view2131690541;

  private View view2131690556;

  private View view2131690545;

  @UiThread
  public MyMessageHeaderView_ViewBinding(MyMessageHeaderView target) {
    // Uses the target itself as the source, so every id is searched inside the header view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public MyMessageHeaderView_ViewBinding(final MyMessageHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent or the view has another
    // type; the quoted text names the field in that message, so every one of these ids must exist
    // in the layout.
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
    target.jobIcon = Utils.findRequiredViewAsType(source, R.id.job_icon, "field 'jobIcon'", ImageView.class);
    target.jobCount = Utils.findRequiredViewAsType(source, R.id.job_count, "field 'jobCount'", TextView.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'jobTitle'", TextView.class);
    // The view is looked up once and used twice: castView gives the typed field, and the untyped
    // reference receives the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.layout_job, "field 'layoutJob' and method 'onViewClicked'");
    target.layoutJob = Utils.castView(view, R.id.layout_job, "field 'layoutJob'", RelativeLayout.class);
    view2131690529 = view;
    // The target parameter is final so this anonymous listener can capture it;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so one onViewClicked handler can tell the job, system,
        // friend, reply, like and FAQ rows apart.
        target.onViewClicked(p0);
      }
    });
    target.sysIcon = Utils.findRequiredViewAsType(source, R.id.sys_icon, "field 'sysIcon'", ImageView.class);
    target.sysCount = Utils.findRequiredViewAsType(source, R.id.sys_count, "field 'sysCount'", TextView.class);
    target.sysTitle = Utils.findRequiredViewAsType(source, R.id.sys_title, "field 'sysTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_sys, "field 'layoutSys' and method 'onViewClicked'");
    target.layoutSys = Utils.castView(view, R.id.layout_sys, "field 'layoutSys'", RelativeLayout.class);
    view2131690532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendIcon = Utils.findRequiredViewAsType(source, R.id.friend_icon, "field 'friendIcon'", ImageView.class);
    target.friendCount = Utils.findRequiredViewAsType(source, R.id.friend_count, "field 'friendCount'", TextView.class);
    target.friendTitle = Utils.findRequiredViewAsType(source, R.id.friend_title, "field 'friendTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_friend, "field 'layoutFriend' and method 'onViewClicked'");
    target.layoutFriend = Utils.castView(view, R.id.layout_friend, "field 'layoutFriend'", RelativeLayout.class);
    view2131690535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.replyTitle = Utils.findRequiredViewAsType(source, R.id.reply_title, "field 'replyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_reply, "field 'layoutReply' and method 'onViewClicked'");
    target.layoutReply = Utils.castView(view, R.id.layout_reply, "field 'layoutReply'", RelativeLayout.class);
    view2131690538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.likeTitle = Utils.findRequiredViewAsType(source, R.id.like_title, "field 'likeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = Utils.castView(view, R.id.layout_like, "field 'layoutLike'", RelativeLayout.class);
    view2131690541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty-message text is both a field and a click target, but its listener calls the
    // no-argument onViewClicked overload, so no view is passed.
    view = Utils.findRequiredView(source, R.id.tv_message_empty, "field 'tvMessageEmpty' and method 'onViewClicked'");
    target.tvMessageEmpty = Utils.castView(view, R.id.tv_message_empty, "field 'tvMessageEmpty'", TextView.class);
    view2131690556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivSys = Utils.findRequiredViewAsType(source, R.id.iv_sys, "field 'ivSys'", ImageView.class);
    target.sysContent = Utils.findRequiredViewAsType(source, R.id.sys_content, "field 'sysContent'", TextView.class);
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    target.friendContent = Utils.findRequiredViewAsType(source, R.id.friend_content, "field 'friendContent'", TextView.class);
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.likeContent = Utils.findRequiredViewAsType(source, R.id.like_content, "field 'likeContent'", TextView.class);
    // layout_faq gets no field on the target; view2131690545 is the only reference to it and
    // exists just to remove its listener later.
    view = Utils.findRequiredView(source, R.id.layout_faq, "method 'onViewClicked'");
    view2131690545 = view;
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
    // Reads target into a local first, so the field can be cleared before the target's own fields
    // are nulled.
    MyMessageHeaderView target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the views of this hierarchy.
    target.tvOffline = null;
    target.jobIcon = null;
    target.jobCount = null;
    target.jobTitle = null;
    target.layoutJob = null;
    target.sysIcon = null;
    target.sysCount = null;
    target.sysTitle = null;
    target.layoutSys = null;
    target.friendIcon = null;
    target.friendCount = null;
    target.friendTitle = null;
    target.layoutFriend = null;
    target.replyIcon = null;
    target.replyCount = null;
    target.replyTitle = null;
    target.layoutReply = null;
    target.likeIcon = null;
    target.likeCount = null;
    target.likeTitle = null;
    target.layoutLike = null;
    target.tvMessageEmpty = null;
    target.ivSys = null;
    target.sysContent = null;
    target.ivFriend = null;
    target.friendContent = null;
    target.ivReply = null;
    target.replyContent = null;
    target.ivLike = null;
    target.likeContent = null;

    // All seven view fields were assigned before the constructor returned, so none is null here
    // unless unbind already ran, and that case threw above.
    view2131690529.setOnClickListener(null);
    view2131690529 = null;
    view2131690532.setOnClickListener(null);
    view2131690532 = null;
    view2131690535.setOnClickListener(null);
    view2131690535 = null;
    view2131690538.setOnClickListener(null);
    view2131690538 = null;
    view2131690541.setOnClickListener(null);
    view2131690541 = null;
    view2131690556.setOnClickListener(null);
    view2131690556 = null;
    view2131690545.setOnClickListener(null);
    view2131690545 = null;
  }
}
