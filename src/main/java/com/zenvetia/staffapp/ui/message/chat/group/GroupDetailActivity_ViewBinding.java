/*
 * Connects GroupDetailActivity's bound fields and click handler to views in the given root. The
 * constructor looks up each required view, stores it in the target's field, and gives
 * group_more_tv and delete_btn debounced listeners that call target.onClick. unbind reverses all
 * of this. Because it clears target, calling it a second time throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.message.chat.group;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.SwitchButton;

public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set. The target's field alone would not be
   * enough, since unbind nulls it first.
   */
  private View groupMoreView;

  private View deleteView;

  public GroupDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails at once with an exception naming the field.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.group_grid, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.group_more_tv, "field 'groupMoreTv' and method 'onClick'");
    target.groupMoreTv = Utils.castView(view, R.id.group_more_tv, "field 'groupMoreTv'", TextView.class);
    groupMoreView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on one another. This keeps
    // the quit dialog from opening twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.disturbSb = Utils.findRequiredViewAsType(source, R.id.disturb_switch, "field 'disturbSb'", SwitchButton.class);
    target.teacherSb = Utils.findRequiredViewAsType(source, R.id.teacher_switch, "field 'teacherSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.groupMoreTv = null;
    target.disturbSb = null;
    target.teacherSb = null;
    target.deleteBtn = null;

    groupMoreView.setOnClickListener(null);
    groupMoreView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
