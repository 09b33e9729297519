/*
 * Connects EditNicknameDialogFragment's view fields and click handler to views found by id under
 * the given root, and undoes this in unbind. Both the save button and the delete icon forward
 * clicks to the fragment's single onClick, which tells them apart by view id.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class EditNicknameDialogFragment_ViewBinding implements Unbinder {
  private EditNicknameDialogFragment target;

  private View viewDelete;

  private View viewSave;

  @UiThread
  public EditNicknameDialogFragment_ViewBinding(final EditNicknameDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, naming the field in the
    // message.
    target.firstPage = Utils.findRequiredView(source, R.id.ll_nickname_hint, "field 'firstPage'");
    target.secondPage = Utils.findRequiredView(source, R.id.ll_nickname_warning, "field 'secondPage'");
    target.textUp = Utils.findRequiredViewAsType(source, R.id.tv_nickname_up, "field 'textUp'", TextView.class);
    target.textDown = Utils.findRequiredViewAsType(source, R.id.tv_nickname_down, "field 'textDown'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'editText'", EditText.class);
    // One lookup of btnSave serves both the btnSave field and the click handler.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    viewSave = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete icon has no field, only a click handler; viewDelete keeps it so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.deleteIcon, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNicknameDialogFragment target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstPage = null;
    target.secondPage = null;
    target.textUp = null;
    target.textDown = null;
    target.editText = null;
    target.btnSave = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
