/*
 * Binds the feedback dialog's view fields to views found by id inside a source view, and clears
 * them again on unbind. The constructor stores the target and fills all ten fields. unbind sets
 * each field and the target back to null, so calling unbind a second time throws.
 */
package com.zenvetia.staffapp.ui.video;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class VideoPlayFeedbackDialog_ViewBinding<T extends VideoPlayFeedbackDialog> implements Unbinder {
  protected T target;

  public VideoPlayFeedbackDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type. The
    // quoted field description is what its error message names.
    target.viewFeedBackCancel = Utils.findRequiredViewAsType(source, R.id.view_feedBack_cancel, "field 'viewFeedBackCancel'", ImageView.class);
    target.viewFeedBackVideoNoOpen = Utils.findRequiredViewAsType(source, R.id.view_feedBack_videoNoOpen, "field 'viewFeedBackVideoNoOpen'", RadioButton.class);
    target.viewFeedBackVideoUnSynchronous = Utils.findRequiredViewAsType(source, R.id.view_feedBack_videoUnSynchronous, "field 'viewFeedBackVideoUnSynchronous'", RadioButton.class);
    target.viewFeedBackVieoCaton = Utils.findRequiredViewAsType(source, R.id.view_feedBack_vieoCaton, "field 'viewFeedBackVieoCaton'", RadioButton.class);
    target.viewFeedBackFastBack = Utils.findRequiredViewAsType(source, R.id.view_feedBack_fastBack, "field 'viewFeedBackFastBack'", RadioButton.class);
    target.viewFeedBackOther = Utils.findRequiredViewAsType(source, R.id.view_feedBack_other, "field 'viewFeedBackOther'", RadioButton.class);
    target.viewFeedProblemChooseBtn = Utils.findRequiredViewAsType(source, R.id.view_feedProblemChooseBtn, "field 'viewFeedProblemChooseBtn'", RadioGroup.class);
    target.viewFeedBackContent = Utils.findRequiredViewAsType(source, R.id.view_feedBackContent, "field 'viewFeedBackContent'", EditText.class);
    target.viewFeedBackSubmitBtn = Utils.findRequiredViewAsType(source, R.id.view_feedBackSubmit_btn, "field 'viewFeedBackSubmitBtn'", Button.class);
    target.viewEditTextNum = Utils.findRequiredViewAsType(source, R.id.view_editText_num, "field 'viewEditTextNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check makes a second unbind fail instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewFeedBackCancel = null;
    target.viewFeedBackVideoNoOpen = null;
    target.viewFeedBackVideoUnSynchronous = null;
    target.viewFeedBackVieoCaton = null;
    target.viewFeedBackFastBack = null;
    target.viewFeedBackOther = null;
    target.viewFeedProblemChooseBtn = null;
    target.viewFeedBackContent = null;
    target.viewFeedBackSubmitBtn = null;
    target.viewEditTextNum = null;

    // Dropping the target releases the dialog from this binding object once its fields are
    // cleared.
    this.target = null;
  }
}
