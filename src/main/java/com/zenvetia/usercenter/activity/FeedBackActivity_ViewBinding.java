/*
 * Looks up four views of FeedBackActivity under a root view, stores them in the activity's fields,
 * and clears those fields again on unbind. The one-argument constructor passes the window's decor
 * view as the root to the two-argument one, and the class keeps its target only until unbind.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

/**
 * Binder for FeedBackActivity's four fields. Every lookup is required, so a missing id in
 * activity_feed_back throws at bind time.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // The decor view is the window's top view, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the id is missing or the view has
    // another type.
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvLimitLength = Utils.findRequiredViewAsType(source, R.id.tv_limit_length, "field 'tvLimitLength'", TextView.class);
    target.llFeedbackSuccess = Utils.findRequiredViewAsType(source, R.id.ll_feedback_success, "field 'llFeedbackSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Unbinding twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding the views after unbind.
    target.rlFeedback = null;
    target.etFeedback = null;
    target.tvLimitLength = null;
    target.llFeedbackSuccess = null;

    this.target = null;
  }
}
