/*
 * Connects ChatFileDownloadActivity's annotated fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view; the two-argument
 * one searches any given root view and sets all six fields. unbind nulls the same fields and may
 * be called only once.
 */
package com.zenvetia.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class ChatFileDownloadActivity_ViewBinding implements Unbinder {
  private ChatFileDownloadActivity target;

  @UiThread
  public ChatFileDownloadActivity_ViewBinding(ChatFileDownloadActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content view
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatFileDownloadActivity_ViewBinding(ChatFileDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
    // naming the field in the message.
    target.fileTypeImg = Utils.findRequiredViewAsType(source, R.id.file_type_img, "field 'fileTypeImg'", ImageView.class);
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileNameTv'", TextView.class);
    target.fileDownload = Utils.findRequiredViewAsType(source, R.id.file_download, "field 'fileDownload'", TextView.class);
    target.fileDownProgress = Utils.findRequiredViewAsType(source, R.id.file_down_progress, "field 'fileDownProgress'", ProgressBar.class);
    target.fileDownStatusImg = Utils.findRequiredViewAsType(source, R.id.file_down_status_img, "field 'fileDownStatusImg'", ImageView.class);
    target.fileLocTips = Utils.findRequiredViewAsType(source, R.id.file_loc_tips, "field 'fileLocTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFileDownloadActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed even while the activity object is still
    // referenced.
    target.fileTypeImg = null;
    target.fileNameTv = null;
    target.fileDownload = null;
    target.fileDownProgress = null;
    target.fileDownStatusImg = null;
    target.fileLocTips = null;
  }
}
