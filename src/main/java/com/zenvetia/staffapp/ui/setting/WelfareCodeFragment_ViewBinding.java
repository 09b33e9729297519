/*
 * Assigns WelfareCodeFragment's etCode and btnReceive fields from the inflated view by id through
 * Utils.a, and unbind sets them back to null.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class WelfareCodeFragment_ViewBinding<T extends WelfareCodeFragment> implements Unbinder {
  protected T target;

  public WelfareCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.etCode = Utils.a(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnReceive = Utils.a(source, R.id.btn_receive, "field 'btnReceive'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once: it clears target at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCode = null;
    target.btnReceive = null;

    this.target = null;
  }
}
