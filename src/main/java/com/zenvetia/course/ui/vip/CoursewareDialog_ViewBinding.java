/*
 * Binds the courseware dialog's cancel text view and list view by id into its fields, and nulls
 * them again on unbind.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursewareDialog_ViewBinding implements Unbinder {
  private CoursewareDialog target;

  @UiThread
  public CoursewareDialog_ViewBinding(CoursewareDialog target) {
    // Searches the whole window's decor view, so the dialog's content must be set first; onCreate
    // calls setContentView before initView binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursewareDialog_ViewBinding(CoursewareDialog target, View source) {
    this.target = target;

    // Throws if either id is missing from the dialog layout or its view is not the expected class.
    target.txCanel = Utils.findRequiredViewAsType(source, R.id.view_courseware_canel, "field 'txCanel'", TextView.class);
    target.nsList = Utils.findRequiredViewAsType(source, R.id.view_courseware_listview, "field 'nsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewareDialog target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txCanel = null;
    target.nsList = null;
  }
}
