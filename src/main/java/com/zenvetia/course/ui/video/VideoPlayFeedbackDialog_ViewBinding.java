/*
 * Binds the widgets of VideoPlayFeedbackDialog by id, casts them to their field types, and clears
 * them again on unbind. The one-argument constructor searches the dialog's window decor view, so
 * it only succeeds after the content view is set. Every lookup is required, and a missing or
 * mistyped view makes construction throw.
 */
package com.zenvetia.course.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class VideoPlayFeedbackDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. It is set by the constructor and cleared by unbind, which then refuses a
   * second call.
   */
  private VideoPlayFeedbackDialog target;

  /**
   * Uses the dialog's whole window content as the search root.
   */
  @UiThread
  public VideoPlayFeedbackDialog_ViewBinding(VideoPlayFeedbackDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayFeedbackDialog_ViewBinding(VideoPlayFeedbackDialog target, View source) {
    this.target = target;

    target.viewFeedBackCancel = Utils.findRequiredViewAsType(source, R.id.view_feed_back_cancel, "field 'viewFeedBackCancel'", ImageView.class);
    target.viewFeedBackVideoNoOpen = Utils.findRequiredViewAsType(source, R.id.view_feed_back_video_no_open, "field 'viewFeedBackVideoNoOpen'", RadioButton.class);
    target.viewFeedBackVideoUnSynchronous = Utils.findRequiredViewAsType(source, R.id.view_feed_back_video_un_synchronous, "field 'viewFeedBackVideoUnSynchronous'", RadioButton.class);
    target.viewFeedBackVieoCaton = Utils.findRequiredViewAsType(source, R.id.view_feed_back_vieo_caton, "field 'viewFeedBackVieoCaton'", RadioButton.class);
    target.viewFeedBackFastBack = Utils.findRequiredViewAsType(source, R.id.view_feed_back_fast_back, "field 'viewFeedBackFastBack'", RadioButton.class);
    target.viewFeedBackOther = Utils.findRequiredViewAsType(source, R.id.view_feed_back_other, "field 'viewFeedBackOther'", RadioButton.class);
    target.viewFeedProblemChooseBtn = Utils.findRequiredViewAsType(source, R.id.view_feed_problem_choose_btn, "field 'viewFeedProblemChooseBtn'", RadioGroup.class);
    target.viewFeedBackContent = Utils.findRequiredViewAsType(source, R.id.view_feed_back_content, "field 'viewFeedBackContent'", EditText.class);
    target.viewFeedBackSubmitBtn = Utils.findRequiredViewAsType(source, R.id.view_feed_back_submit_btn, "field 'viewFeedBackSubmitBtn'", Button.class);
    target.viewEditTextNum = Utils.findRequiredViewAsType(source, R.id.view_feed_back_edittext_num, "field 'viewEditTextNum'", TextView.class);
  }

  /**
   * Clears target before the fields, so a repeated call throws IllegalStateException. Each field
   * bound above is set back to null, so the dialog stops referring to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFeedbackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
