/*
 * Connects each annotated field of DutyTeacherCommandAty to its view in the layout under a root
 * view, and wires four clickable views to the activity's click handlers. Each view is looked up by
 * id and cast to the field's type. The four clickable views are also kept here so unbind can take
 * their listeners off again. unbind must be called at most once; it clears the activity's fields
 * and those listeners.
 */
package com.zenvetia.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class DutyTeacherCommandAty_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second call to unbind detects this and fails.
   */
  private DutyTeacherCommandAty target;

  /**
   * Submit button view, kept so unbind can remove its click listener.
   */
  private View view2131689903;

  /**
   * Backdrop view, kept so unbind can remove its click listener.
   */
  private View view2131689893;

  /**
   * Deny button view, kept so unbind can remove its click listener.
   */
  private View view2131689908;

  /**
   * Continue button view, kept so unbind can remove its click listener.
   */
  private View view2131689909;

  @UiThread
  public DutyTeacherCommandAty_ViewBinding(DutyTeacherCommandAty target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DutyTeacherCommandAty_ViewBinding(final DutyTeacherCommandAty target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.m_edit_text, "field 'mEditText'", EditText.class);
    // A missing view fails at once with an exception that includes the given description, so a
    // layout without this id cannot open the screen.
    view = Utils.findRequiredView(source, R.id.m_submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.m_submit_btn, "field 'mSubmitBtn'", Button.class);
    view2131689903 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick();
      }
    });
    target.mRb4 = Utils.findRequiredViewAsType(source, R.id.m_rb_4, "field 'mRb4'", RadioButton.class);
    target.mRb3 = Utils.findRequiredViewAsType(source, R.id.m_rb_3, "field 'mRb3'", RadioButton.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.m_rb_2, "field 'mRb2'", RadioButton.class);
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.m_rb_1, "field 'mRb1'", RadioButton.class);
    target.mCommandGroup = Utils.findRequiredViewAsType(source, R.id.m_command_group, "field 'mCommandGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.m_frameLayout, "field 'mFrameLayout' and method 'onFrameLayoutClick'");
    target.mFrameLayout = Utils.castView(view, R.id.m_frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    view2131689893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrameLayoutClick();
      }
    });
    target.mCommandLl = Utils.findRequiredViewAsType(source, R.id.m_command_ll, "field 'mCommandLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mStayTv = Utils.findRequiredViewAsType(source, R.id.m_stay_tv, "field 'mStayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_deny_btn, "field 'mDenyBtn' and method 'onDenyBtnClick'");
    target.mDenyBtn = Utils.castView(view, R.id.m_deny_btn, "field 'mDenyBtn'", Button.class);
    view2131689908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDenyBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_continue_btn, "field 'mContinueBtn' and method 'onContinueBtnClick'");
    target.mContinueBtn = Utils.castView(view, R.id.m_continue_btn, "field 'mContinueBtn'", Button.class);
    view2131689909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBtnClick();
      }
    });
    target.mBtnLl = Utils.findRequiredViewAsType(source, R.id.m_btn_ll, "field 'mBtnLl'", LinearLayout.class);
    target.mPleaseStayFl = Utils.findRequiredViewAsType(source, R.id.m_please_stay_fl, "field 'mPleaseStayFl'", LinearLayout.class);
    target.mPleaseStayIv = Utils.findRequiredViewAsType(source, R.id.m_please_stay_iv, "field 'mPleaseStayIv'", ImageView.class);
    target.mDontGoFl = Utils.findRequiredViewAsType(source, R.id.m_dont_go_fl, "field 'mDontGoFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyTeacherCommandAty target = this.target;
    // Nulling target first makes any later call fail here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSubmitBtn = null;
    target.mRb4 = null;
    target.mRb3 = null;
    target.mRb2 = null;
    target.mRb1 = null;
    target.mCommandGroup = null;
    target.mFrameLayout = null;
    target.mCommandLl = null;
    target.mTitleTv = null;
    target.mStayTv = null;
    target.mDenyBtn = null;
    target.mContinueBtn = null;
    target.mBtnLl = null;
    target.mPleaseStayFl = null;
    target.mPleaseStayIv = null;
    target.mDontGoFl = null;

    // Removing the listeners stops the views from holding the activity through their anonymous
    // click handlers.
    view2131689903.setOnClickListener(null);
    view2131689903 = null;
    view2131689893.setOnClickListener(null);
    view2131689893 = null;
    view2131689908.setOnClickListener(null);
    view2131689908 = null;
    view2131689909.setOnClickListener(null);
    view2131689909 = null;
  }
}
