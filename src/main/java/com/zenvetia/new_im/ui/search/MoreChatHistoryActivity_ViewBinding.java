/*
 * Connects MoreChatHistoryActivity's search box, list and cancel button to the views in its
 * layout, and unbind undoes those connections. The one-argument constructor looks the views up
 * from the activity window's decor view. A tap on cancel reaches onCancelClick through a
 * DebouncingOnClickListener, which ignores taps that arrive while an earlier one is still being
 * handled.
 */
package com.zenvetia.new_im.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class MoreChatHistoryActivity_ViewBinding implements Unbinder {
  private MoreChatHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View view7f0c0247;

  @UiThread
  public MoreChatHistoryActivity_ViewBinding(MoreChatHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreChatHistoryActivity_ViewBinding(final MoreChatHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type, and names the field in the
    // message.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvChatHistory = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvChatHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view7f0c0247 = view;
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
    MoreChatHistoryActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields and drops the listener so the binding no longer links the activity and the
    // button.
    target.mEtSearch = null;
    target.mRvChatHistory = null;

    view7f0c0247.setOnClickListener(null);
    view7f0c0247 = null;
  }
}
