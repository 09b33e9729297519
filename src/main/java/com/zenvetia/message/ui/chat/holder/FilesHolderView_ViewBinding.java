/*
 * Looks up six views in source by id and stores them in the target's fields: time, sender avatar,
 * file icon, name, size and the enclosing layout. unbind sets all six back to null. Every lookup
 * is required, so a missing id or a view of another type fails with an exception that names the
 * field.
 */
package com.zenvetia.message.ui.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

/**
 * Binds the holder's views onto the target, in the shape ButterKnife's processor gives its
 * bindings.
 */
public class FilesHolderView_ViewBinding implements Unbinder {
  private FilesHolderView target;

  @UiThread
  public FilesHolderView_ViewBinding(FilesHolderView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", ImageView.class);
    target.fileImg = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'fileImg'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_layout, "field 'fileLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilesHolderView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running twice.
    // Clearing the fields lets the holder drop its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.senderAvatar = null;
    target.fileImg = null;
    target.fileName = null;
    target.fileSize = null;
    target.fileLayout = null;
  }
}
