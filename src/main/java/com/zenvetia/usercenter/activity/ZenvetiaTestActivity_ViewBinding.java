/*
 * A ButterKnife binder for the test screen. It finds nine required views under a root view and
 * assigns each to its matching field in the activity: the three environment radio buttons, their
 * group, the encryption switch, the detail link, two action buttons and the token text. unbind
 * sets all nine fields and the stored target back to null, so the views are no longer held after
 * unbinding.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.usercenter.R;

public class ZenvetiaTestActivity_ViewBinding implements Unbinder {
  private ZenvetiaTestActivity target;

  @UiThread
  public ZenvetiaTestActivity_ViewBinding(ZenvetiaTestActivity target) {
    // By default the lookups search the activity window's decor view, so the layout must have been
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaTestActivity_ViewBinding(ZenvetiaTestActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails at bind time when an id is missing or its view has
    // another type. The string names the field in that error.
    target.rbDebug = Utils.findRequiredViewAsType(source, R.id.activity_test_radiobutton_debug, "field 'rbDebug'", RadioButton.class);
    target.rbStaging = Utils.findRequiredViewAsType(source, R.id.activity_test_radiobutton_staging, "field 'rbStaging'", RadioButton.class);
    target.rbRelease = Utils.findRequiredViewAsType(source, R.id.activity_test_radiobutton_release, "field 'rbRelease'", RadioButton.class);
    target.radioGoup = Utils.findRequiredViewAsType(source, R.id.activity_test_radiogroup_env, "field 'radioGoup'", RadioGroup.class);
    target.btnEncrypt = Utils.findRequiredViewAsType(source, R.id.activity_test_btn_encrypt, "field 'btnEncrypt'", SwitchButton.class);
    target.tvCheckDetail = Utils.findRequiredViewAsType(source, R.id.activity_test_tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    target.btnDialog = Utils.findRequiredViewAsType(source, R.id.activity_test_btn_removedialog, "field 'btnDialog'", Button.class);
    target.btnClearDB = Utils.findRequiredViewAsType(source, R.id.activity_test_btn_cleardb, "field 'btnClearDB'", Button.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.activity_test_tv_mitoken, "field 'tvToken'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaTestActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDebug = null;
    target.rbStaging = null;
    target.rbRelease = null;
    target.radioGoup = null;
    target.btnEncrypt = null;
    target.tvCheckDetail = null;
    target.btnDialog = null;
    target.btnClearDB = null;
    target.tvToken = null;
  }
}
