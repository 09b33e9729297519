/*
 * Connects CourseQuestionsActivity's annotated fields to views in its layout and routes sign-in
 * button clicks to its onClick method. The activity constructor searches the window's decor view;
 * unbind clears the fields and the click listener so the views are no longer referenced.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class CourseQuestionsActivity_ViewBinding implements Unbinder {
  private CourseQuestionsActivity target;

  private View btnLoginView;

  @UiThread
  public CourseQuestionsActivity_ViewBinding(CourseQuestionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseQuestionsActivity_ViewBinding(final CourseQuestionsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_course_packagelist_btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.activity_course_packagelist_btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops further clicks that follow too quickly after one it has
    // handled, so a fast double tap opens sign-in only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.activity_course_packagelist_rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.activity_course_packagelist_iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.activity_course_packagelist_tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseQuestionsActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.rlNodata = null;
    target.ivNodata = null;
    target.tvNodata = null;

    // The listener is removed so the button no longer holds the activity through the anonymous
    // click handler.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
