/*
 * Connects CoursePackagesActivity's annotated fields to views found by id and sends login button
 * clicks to its onClick. The constructor fills the fields from a root view. unbind nulls them and
 * detaches the click listener, and it may run only once.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CoursePackagesActivity_ViewBinding implements Unbinder {
  private CoursePackagesActivity target;

  private View btnLoginView;

  @UiThread
  public CoursePackagesActivity_ViewBinding(CoursePackagesActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursePackagesActivity_ViewBinding(final CoursePackagesActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_package_recyclertview, "field 'mRecyclerView'", RecyclerView.class);
    // Keeps the button view so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.activity_course_packagelist_btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.activity_course_packagelist_btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Clicks reach the activity through doClick; this listener type collapses rapid repeated
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.activity_course_packagelist_rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.activity_course_packagelist_tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackagesActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnLogin = null;
    target.rlNodata = null;
    target.tvNodata = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
