/*
 * Assigns the test screen's eight bound fields from the source view by resource id, each with a
 * field description, and sets them back to null on unbind. The fields are three radio buttons,
 * their group, the encryption switch, two buttons and the token text.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.SwitchButton;

public class ZenvetiaTestActivity_ViewBinding<T extends ZenvetiaTestActivity> implements Unbinder {
  protected T target;

  public ZenvetiaTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rbDebug = Utils.a(source, R.id.rb_debug_env, "field 'rbDebug'", RadioButton.class);
    target.rbStaging = Utils.a(source, R.id.rb_staging_env, "field 'rbStaging'", RadioButton.class);
    target.rbRelease = Utils.a(source, R.id.rb_release_env, "field 'rbRelease'", RadioButton.class);
    target.radioGoup = Utils.a(source, R.id.radio_goup, "field 'radioGoup'", RadioGroup.class);
    // The switch is bound as the app's own SwitchButton type, the type whose checked state the
    // activity reads and sets.
    target.btnEncrypt = Utils.a(source, R.id.btn_encrypt, "field 'btnEncrypt'", SwitchButton.class);
    target.btnDialog = Utils.a(source, R.id.btn_debug_dialog, "field 'btnDialog'", Button.class);
    target.btnClearDB = Utils.a(source, R.id.btn_clear_db, "field 'btnClearDB'", Button.class);
    target.tvToken = Utils.a(source, R.id.tv_token, "field 'tvToken'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call throws here rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbDebug = null;
    target.rbStaging = null;
    target.rbRelease = null;
    target.radioGoup = null;
    target.btnEncrypt = null;
    target.btnDialog = null;
    target.btnClearDB = null;
    target.tvToken = null;

    this.target = null;
  }
}
