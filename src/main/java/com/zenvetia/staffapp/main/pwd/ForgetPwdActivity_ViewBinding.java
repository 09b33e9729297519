/*
 * Assigns ForgetPwdActivity's two buttons, two ZenvetiaEditText fields and tips text from the
 * window's decor view, and fails if any is missing or has the wrong type. No click listeners are
 * set here; the activity attaches its own in registerListener.
 */
package com.zenvetia.staffapp.main.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.ZenvetiaEditText;
import com.zenvetia.staffapp.main.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Uses the decor view, so the search covers the whole content view that onCreate set.
   */
  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.mBtnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_signUp, "field 'mBtnNextStep'", Button.class);
    target.mBtnSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_signUp_sendVerifyCode, "field 'mBtnSendVerifyCode'", Button.class);
    target.mEdtUp = Utils.findRequiredViewAsType(source, R.id.edit_signUp_account, "field 'mEdtUp'", ZenvetiaEditText.class);
    target.mEdtDown = Utils.findRequiredViewAsType(source, R.id.edit_signUp_verifyCode, "field 'mEdtDown'", ZenvetiaEditText.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNextStep = null;
    target.mBtnSendVerifyCode = null;
    target.mEdtUp = null;
    target.mEdtDown = null;
    target.mTvTips = null;
  }
}
