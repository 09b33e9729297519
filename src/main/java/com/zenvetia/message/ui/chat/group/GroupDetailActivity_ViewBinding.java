/*
 * Connects GroupDetailActivity's annotated view fields and click handlers to views found under a
 * source view, and disconnects them again in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. The group-more text and the delete button get
 * debouncing click listeners that forward to onGroupMoreTvClick and onDeleteBtnClick. Those two
 * views are also kept in fields so that unbind can remove their listeners.
 */
package com.zenvetia.message.ui.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.message.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  private View view2131689714;

  private View view2131689717;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent or the view has the
    // wrong type. Their description string names the field in that error.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.m_grid_view, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.group_more_tv, "field 'groupMoreTv' and method 'onGroupMoreTvClick'");
    target.groupMoreTv = Utils.castView(view, R.id.group_more_tv, "field 'groupMoreTv'", TextView.class);
    view2131689714 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the member
    // list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupMoreTvClick();
      }
    });
    target.disturbSb = Utils.findRequiredViewAsType(source, R.id.disturb_sb, "field 'disturbSb'", SwitchButton.class);
    target.teacherSb = Utils.findRequiredViewAsType(source, R.id.teacher_sb, "field 'teacherSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onDeleteBtnClick'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    view2131689717 = view;
    // A double tap on delete likewise builds only one quit confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.groupMoreTv = null;
    target.disturbSb = null;
    target.teacherSb = null;
    target.deleteBtn = null;

    // Removing the listeners drops the anonymous classes that hold the activity, then the view
    // references are cleared.
    view2131689714.setOnClickListener(null);
    view2131689714 = null;
    view2131689717.setOnClickListener(null);
    view2131689717 = null;
  }
}
