/*
 * Connects MyBBSMsgActivity's annotated fields and click handler to views in its layout, and
 * undoes that link in unbind. The constructor looks up each required view by ID, checking its
 * type, and attaches debounced click listeners to both row layouts that forward to onViewClicked.
 * The two clickable views are kept in fields so unbind can remove their listeners.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class MyBBSMsgActivity_ViewBinding implements Unbinder {
  private MyBBSMsgActivity target;

  private View view2131493308;

  private View view2131493307;

  @UiThread
  public MyBBSMsgActivity_ViewBinding(MyBBSMsgActivity target) {
    // With no explicit source, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBBSMsgActivity_ViewBinding(final MyBBSMsgActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error reported when the ID is absent or the view has
    // another type.
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.likeContent = Utils.findRequiredViewAsType(source, R.id.like_content, "field 'likeContent'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_reply, "method 'onViewClicked'");
    view2131493308 = view;
    // The tapped view is forwarded so that onViewClicked can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'onViewClicked'");
    view2131493307 = view;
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
    MyBBSMsgActivity target = this.target;
    // Nulling target first turns a repeat call into an IllegalStateException instead of a second
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyCount = null;
    target.ivReply = null;
    target.replyContent = null;
    target.ivLike = null;
    target.likeContent = null;
    target.likeCount = null;

    view2131493308.setOnClickListener(null);
    view2131493308 = null;
    view2131493307.setOnClickListener(null);
    view2131493307 = null;
  }
}
