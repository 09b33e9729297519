/*
 * Binds the seven view fields of CoursePackageDetailCourseAdapter.ChildViewHolder to views found
 * by ID inside a child row, and clears them again on unbind. The constructor looks up each ID
 * under the given source view, casting to the field's type except for redLine, which stays a plain
 * View. unbind may run only once after construction: it drops the stored target first, then nulls
 * every field.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursePackageDetailCourseAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CoursePackageDetailCourseAdapter.ChildViewHolder target;

  @UiThread
  public CoursePackageDetailCourseAdapter$ChildViewHolder_ViewBinding(
      CoursePackageDetailCourseAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these IDs fails here with the quoted
    // field name in the error instead of leaving a null field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_tv_title, "field 'tv_title'", TextView.class);
    target.tv_lessonState = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_tv_lessonstate, "field 'tv_lessonState'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_tv_time, "field 'tv_time'", TextView.class);
    target.tv_isAttend = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_tv_isattend, "field 'tv_isAttend'", TextView.class);
    target.redLine = Utils.findRequiredView(source, R.id.course_detail_explistview_childitem_red_first, "field 'redLine'");
    target.btn_homework = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_ll_homework, "field 'btn_homework'", LinearLayout.class);
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview_childitem_ll_download, "field 'btn_download'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackageDetailCourseAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_lessonState = null;
    target.tv_time = null;
    target.tv_isAttend = null;
    target.redLine = null;
    target.btn_homework = null;
    target.btn_download = null;
  }
}
