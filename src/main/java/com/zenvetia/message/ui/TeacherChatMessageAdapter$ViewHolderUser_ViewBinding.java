/*
 * Fills a TeacherChatMessageAdapter.ViewHolderUser with one row's avatar, count, user name,
 * content and time views, looked up under the row's root. unbind clears all five. Each lookup
 * fails with an exception if the view is absent or of another type, and unbinding twice throws
 * IllegalStateException.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;

public class TeacherChatMessageAdapter$ViewHolderUser_ViewBinding<T extends TeacherChatMessageAdapter.ViewHolderUser> implements Unbinder {
  protected T target;

  public TeacherChatMessageAdapter$ViewHolderUser_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar field is a SimpleDraweeView, so sdv_user_image must be declared with that class
    // in the row layout or the cast fails.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.sdv_user_image, "field 'userImage'", SimpleDraweeView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard turns a repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImage = null;
    target.count = null;
    target.userName = null;
    target.content = null;
    target.time = null;

    this.target = null;
  }
}
