/*
 * Looks up each view of a package list row inside the row's view and stores it in the matching
 * ViewHolder field, then clears those fields again on unbind.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursePackagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards, which is how unbind detects a second call.
   */
  private CoursePackagesAdapter.ViewHolder target;

  @UiThread
  public CoursePackagesAdapter$ViewHolder_ViewBinding(CoursePackagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout and names the quoted field in
    // the message; the typed lookups below also cast the found view to the given class.
    target.background = Utils.findRequiredView(source, R.id.course_packagelist_item_bg, "field 'background'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_title, "field 'tv_title'", TextView.class);
    target.tv_studentProgress = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_studentProgress, "field 'tv_studentProgress'", TextView.class);
    target.tv_teacherProgress = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_teacherProgress, "field 'tv_teacherProgress'", TextView.class);
    target.pb_student = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_pb_studentProgress, "field 'pb_student'", ProgressBar.class);
    target.pb_teacher = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_pb_teacherProgress, "field 'pb_teacher'", ProgressBar.class);
    target.tv_present = Utils.findRequiredViewAsType(source, R.id.course_packagelist_item_tv_present, "field 'tv_present'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackagesAdapter.ViewHolder target = this.target;
    // A repeated unbind fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views.
    target.background = null;
    target.tv_title = null;
    target.tv_studentProgress = null;
    target.tv_teacherProgress = null;
    target.pb_student = null;
    target.pb_teacher = null;
    target.tv_present = null;
  }
}
