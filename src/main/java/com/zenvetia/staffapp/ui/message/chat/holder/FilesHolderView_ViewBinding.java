/*
 * Fills the six view fields of a file row from a source view, looking each one up by id and
 * casting it to the field's type, and sets them back to null on unbind so the holder drops its
 * view references. A view absent from the layout makes the constructor throw.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import com.zenvetia.staffapp.ui.message.chat.holder.FilesHolderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class FilesHolderView_ViewBinding<T extends FilesHolderView> implements Unbinder {
  protected T target;

  public FilesHolderView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", SimpleDraweeView.class);
    target.fileImg = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'fileImg'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_layout, "field 'fileLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once per instance; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.senderAvatar = null;
    target.fileImg = null;
    target.fileName = null;
    target.fileSize = null;
    target.fileLayout = null;

    // Clearing target is what arms the check above.
    this.target = null;
  }
}
