/*
 * Fills tv_num, tv_title and iv_indicator of CoursePackageDetailCourseAdapter.GroupViewHolder from
 * a group row by ID, and nulls them on unbind. Every lookup is required, so a layout missing an ID
 * fails at construction with the quoted field name.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursePackageDetailCourseAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private CoursePackageDetailCourseAdapter.GroupViewHolder target;

  @UiThread
  public CoursePackageDetailCourseAdapter$GroupViewHolder_ViewBinding(
      CoursePackageDetailCourseAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.tv_num = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_tv_num, "field 'tv_num'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_tv_title, "field 'tv_title'", TextView.class);
    target.iv_indicator = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_iv_indicator, "field 'iv_indicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackageDetailCourseAdapter.GroupViewHolder target = this.target;
    // unbind is single-use: the target is cleared before the fields, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_num = null;
    target.tv_title = null;
    target.iv_indicator = null;
  }
}
