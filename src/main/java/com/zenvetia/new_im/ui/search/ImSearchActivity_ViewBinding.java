/*
 * Connects ImSearchActivity's annotated fields to views found under a given root, and wires the
 * cancel view to onCancelClick through a DebouncingOnClickListener. The one-argument constructor
 * uses the window's decor view as that root. unbind clears the field references and the listener,
 * and it may run only once.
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

public class ImSearchActivity_ViewBinding implements Unbinder {
  private ImSearchActivity target;

  private View view2131493447;

  @UiThread
  public ImSearchActivity_ViewBinding(ImSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImSearchActivity_ViewBinding(final ImSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted string
    // names the field or method in that error.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'mRvContacts'", RecyclerView.class);
    target.mRvGroups = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRvGroups'", RecyclerView.class);
    target.mRvChatHistory = Utils.findRequiredViewAsType(source, R.id.rv_chat_history, "field 'mRvChatHistory'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    // The cancel view is kept so that unbind can detach its listener.
    view2131493447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImSearchActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvContacts = null;
    target.mRvGroups = null;
    target.mRvChatHistory = null;
    target.mEmptyView = null;

    view2131493447.setOnClickListener(null);
    view2131493447 = null;
  }
}
