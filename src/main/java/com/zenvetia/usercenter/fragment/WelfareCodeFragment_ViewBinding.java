/*
 * Assigns WelfareCodeFragment's code input and receive button from a root view, and nulls both
 * fields on unbind. unbind can run only once per binding.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class WelfareCodeFragment_ViewBinding implements Unbinder {
  private WelfareCodeFragment target;

  @UiThread
  public WelfareCodeFragment_ViewBinding(WelfareCodeFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if either id is missing or the view has another type.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etCode'", EditText.class);
    target.btnReceive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btnReceive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareCodeFragment target = this.target;
    // A second unbind lands here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnReceive = null;
  }
}
