/*
 * Connects ImModifyGroupNameActivity's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up each view by id, stores it in the matching activity field, and
 * gives the back, save and clear views a debouncing listener that forwards to onViewClicked.
 * unbind reverses all of this. The ids, field names and types here must stay in step with the
 * activity's annotations.
 */
package com.zenvetia.new_im.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class ImModifyGroupNameActivity_ViewBinding implements Unbinder {
  private ImModifyGroupNameActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131689751;

  private View view2131689753;

  private View view2131689754;

  @UiThread
  public ImModifyGroupNameActivity_ViewBinding(ImModifyGroupNameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImModifyGroupNameActivity_ViewBinding(final ImModifyGroupNameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_modify_back, "field 'ivModifyBack' and method 'onViewClicked'");
    target.ivModifyBack = Utils.castView(view, R.id.iv_modify_back, "field 'ivModifyBack'", ImageView.class);
    view2131689751 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvModifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_modify_title, "field 'tvModifyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_right, "field 'tvModifyRight' and method 'onViewClicked'");
    target.tvModifyRight = Utils.castView(view, R.id.tv_modify_right, "field 'tvModifyRight'", TextView.class);
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'etGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_user_clear_text, "field 'ibClearName' and method 'onViewClicked'");
    target.ibClearName = Utils.castView(view, R.id.ib_user_clear_text, "field 'ibClearName'", TextView.class);
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImModifyGroupNameActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivModifyBack = null;
    target.tvModifyTitle = null;
    target.tvModifyRight = null;
    target.etGroupName = null;
    target.ibClearName = null;

    // Clearing the listeners drops the views' references to the activity held by these callbacks.
    view2131689751.setOnClickListener(null);
    view2131689751 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689754.setOnClickListener(null);
    view2131689754 = null;
  }
}
