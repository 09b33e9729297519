/*
 * Fills the target's six view fields (time, avatar, layout, file icon, name, size) from source by
 * id, and unbind nulls them again. Unlike FilesHolderView's binding, the avatar is looked up under
 * iv_avatar rather than sender_avatar, so the row layout must use that id. Every lookup fails with
 * an exception naming the field if the view is missing or has the wrong type.
 */
package com.zenvetia.message.ui.holder;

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
public class FileHolder_ViewBinding implements Unbinder {
  private FileHolder target;

  @UiThread
  public FileHolder_ViewBinding(FileHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'senderAvatar'", ImageView.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_layout, "field 'fileLayout'", RelativeLayout.class);
    target.fileImg = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'fileImg'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileHolder target = this.target;
    // Because target is cleared first, unbind works once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.senderAvatar = null;
    target.fileLayout = null;
    target.fileImg = null;
    target.fileName = null;
    target.fileSize = null;
  }
}
