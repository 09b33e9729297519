package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Binder for EditNicknameDialogFragment. Each lookup is required, so a layout without one of these
 * ids throws when binding.
 */
public class EditNicknameDialogFragment_ViewBinding<T extends EditNicknameDialogFragment> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewSave;

  public EditNicknameDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.textUp = Utils.findRequiredViewAsType(source, R.id.text_up, "field 'textUp'", TextView.class);
    target.textDown = Utils.findRequiredViewAsType(source, R.id.text_down, "field 'textDown'", TextView.class);
    target.firstPage = Utils.findRequiredView(source, R.id.firstPage, "field 'firstPage'");
    target.secondPage = Utils.findRequiredView(source, R.id.secondPage, "field 'secondPage'");
    // One lookup of btn_save serves both the btnSave field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewSave = view;
    // Debouncing drops clicks that come in quick succession, so a double tap on Save starts one
    // check, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.textUp = null;
    target.textDown = null;
    target.firstPage = null;
    target.secondPage = null;
    target.btnSave = null;

    // Listeners are cleared so the released views no longer call back into the fragment.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
