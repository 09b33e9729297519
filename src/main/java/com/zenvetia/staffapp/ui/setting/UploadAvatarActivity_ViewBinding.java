/*
 * Assigns the four views UploadAvatarActivity uses to its fields; each is found by id in the given
 * root and checked against its type. unbind sets those fields and the held target to null.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class UploadAvatarActivity_ViewBinding<T extends UploadAvatarActivity> implements Unbinder {
  protected T target;

  public UploadAvatarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivRect = Utils.findRequiredViewAsType(source, R.id.iv_rect, "field 'ivRect'", SimpleDraweeView.class);
    target.ivRound = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivRound'", SimpleDraweeView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is cleared at the end, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRect = null;
    target.ivRound = null;
    target.tvSave = null;
    target.ivBack = null;

    this.target = null;
  }
}
