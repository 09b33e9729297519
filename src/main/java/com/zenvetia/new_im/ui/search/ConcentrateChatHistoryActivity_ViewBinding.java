/*
 * Binds ConcentrateChatHistoryActivity's views by id into its fields, routes clicks on the back
 * icon to onCancelClick, and clears all of this in unbind. The single-argument constructor
 * searches from the window's decor view, so the content view must already be set.
 */
package com.zenvetia.new_im.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class ConcentrateChatHistoryActivity_ViewBinding implements Unbinder {
  private ConcentrateChatHistoryActivity target;

  private View view2131428282;

  @UiThread
  public ConcentrateChatHistoryActivity_ViewBinding(ConcentrateChatHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConcentrateChatHistoryActivity_ViewBinding(final ConcentrateChatHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolBarChatTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_im_chat_title, "field 'mToolBarChatTitle'", TextView.class);
    target.mRvChatHistory = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvChatHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_im_chat_setting_back, "method 'onCancelClick'");
    view2131428282 = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, so a quick
    // double tap leads to one onCancelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcentrateChatHistoryActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBarChatTitle = null;
    target.mRvChatHistory = null;

    // The listener is also removed from the stored view, so that view no longer refers to the
    // activity.
    view2131428282.setOnClickListener(null);
    view2131428282 = null;
  }
}
