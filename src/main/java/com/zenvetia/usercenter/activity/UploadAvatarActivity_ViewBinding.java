/*
 * Assigns UploadAvatarActivity's four annotated view fields from its window by id, throwing when a
 * view is missing or of the wrong type, and clears them in unbind. It attaches no listeners; the
 * activity sets those itself in onStart.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class UploadAvatarActivity_ViewBinding implements Unbinder {
  private UploadAvatarActivity target;

  @UiThread
  public UploadAvatarActivity_ViewBinding(UploadAvatarActivity target) {
    // Views are looked up under the window's decor view, so setContentView must come before
    // binding, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadAvatarActivity_ViewBinding(UploadAvatarActivity target, View source) {
    this.target = target;

    target.ivRect = Utils.findRequiredViewAsType(source, R.id.activity_upload_avatar_iv_back, "field 'ivRect'", ImageView.class);
    target.ivRound = Utils.findRequiredViewAsType(source, R.id.activity_upload_avatar_iv_round, "field 'ivRound'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbarButtonBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAvatarActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRect = null;
    target.ivRound = null;
    target.tvSave = null;
    target.ivBack = null;
  }
}
