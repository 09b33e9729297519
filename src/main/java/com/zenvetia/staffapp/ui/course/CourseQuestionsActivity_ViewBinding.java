/*
 * Connects CourseQuestionsActivity's login button, placeholder layout, image and text to views
 * under the given root. Debounced login-button clicks are forwarded to the activity's onClick. The
 * recycler view is not bound here; the activity finds it with findViewById. Each view is required,
 * so a missing id or wrong type fails with the quoted field description. unbind clears the fields
 * and the click listener once; a second call throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CourseQuestionsActivity_ViewBinding<T extends CourseQuestionsActivity> implements Unbinder {
  protected T target;

  private View btnLoginView;

  public CourseQuestionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    // Held so unbind can detach the listener and drop the button reference.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.rlNodata = null;
    target.ivNodata = null;
    target.tvNodata = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    this.target = null;
  }
}
