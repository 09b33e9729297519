/*
 * Connects CommandHolder's annotated view fields to the views inside the given layout, and can
 * release them again. The constructor looks up each view by its R.id and casts it.
 * findRequiredViewAsType throws when a view is missing or is of another type, and its message
 * names the field. unbind sets every field to null and clears target.
 */
package com.zenvetia.message.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class CommandHolder_ViewBinding implements Unbinder {
  private CommandHolder target;

  @UiThread
  public CommandHolder_ViewBinding(CommandHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.commandTitle = Utils.findRequiredViewAsType(source, R.id.command_title, "field 'commandTitle'", TextView.class);
    target.rbt5 = Utils.findRequiredViewAsType(source, R.id.rbt5, "field 'rbt5'", RadioButton.class);
    target.rbt4 = Utils.findRequiredViewAsType(source, R.id.rbt4, "field 'rbt4'", RadioButton.class);
    target.rbt3 = Utils.findRequiredViewAsType(source, R.id.rbt3, "field 'rbt3'", RadioButton.class);
    target.rbt2 = Utils.findRequiredViewAsType(source, R.id.rbt2, "field 'rbt2'", RadioButton.class);
    target.rbt1 = Utils.findRequiredViewAsType(source, R.id.rbt1, "field 'rbt1'", RadioButton.class);
    target.commandGroup = Utils.findRequiredViewAsType(source, R.id.command_group, "field 'commandGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommandHolder target = this.target;
    // target also serves as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.commandTitle = null;
    target.rbt5 = null;
    target.rbt4 = null;
    target.rbt3 = null;
    target.rbt2 = null;
    target.rbt1 = null;
    target.commandGroup = null;
  }
}
