/*
 * Copies six child views of one reminding-list row into a CourseRemindingAdapter.ViewHolder, typed
 * as the holder declares them, and later clears them. The constructor does all lookups at once, so
 * a row layout missing any of these ids fails at binding time rather than when the adapter first
 * uses that field.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

/**
 * Fills the six ViewHolder fields from the row view, one view id each. unbind() nulls them all.
 */
public class CourseRemindingAdapter$ViewHolder_ViewBinding<T extends CourseRemindingAdapter.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and null after unbind().
   */
  protected T target;

  public CourseRemindingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception thrown when the id is absent or the view
    // has a different type.
    target.iv_taskStatus = Utils.findRequiredViewAsType(source, R.id.reminding_item_taskStatus, "field 'iv_taskStatus'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.reminding_item_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.reminding_item_subTitle, "field 'tv_subTitle'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.reminding_item_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.reminding_item_time, "field 'tv_time'", TextView.class);
    target.tv_courseLiveStatus = Utils.findRequiredViewAsType(source, R.id.reminding_item_courseStatus, "field 'tv_courseLiveStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to the row's views.
    target.iv_taskStatus = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.tv_teacher = null;
    target.tv_time = null;
    target.tv_courseLiveStatus = null;

    // Clearing the holder marks this binding as used, so a second unbind() fails.
    this.target = null;
  }
}
