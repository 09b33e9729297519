/*
 * Fills the five view fields of one school list row's ViewHolder by looking up each view by id in
 * the row, and clears them again on unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, so a missing view or one of the wrong class fails at bind time.
 */
package com.zenvetia.staffapp.ui.school;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class SchoolMapActivity$BottomListAdapter$ViewHolder_ViewBinding<T extends SchoolMapActivity.BottomListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs when the ViewHolder constructor calls ButterKnife.bind, so the row's fields are set
   * before getView first reads them.
   */
  public SchoolMapActivity$BottomListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", SimpleDraweeView.class);
    target.schoolNearest = Utils.findRequiredViewAsType(source, R.id.school_nearest, "field 'schoolNearest'", TextView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", TextView.class);
    target.schoolAddress = Utils.findRequiredViewAsType(source, R.id.school_address, "field 'schoolAddress'", TextView.class);
    target.schoolTel = Utils.findRequiredViewAsType(source, R.id.school_tel, "field 'schoolTel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: target is nulled at the end, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoImage = null;
    target.schoolNearest = null;
    target.schoolName = null;
    target.schoolAddress = null;
    target.schoolTel = null;

    this.target = null;
  }
}
