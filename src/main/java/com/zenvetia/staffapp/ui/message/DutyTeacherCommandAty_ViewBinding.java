/*
 * Connects the activity's @BindView fields and btnClick handler to views found in the inflated
 * layout, and clears them again in unbind. The constructor looks up each required view by id,
 * failing if one is missing or of the wrong type. It wraps each click target in a debouncing
 * listener that forwards to target.btnClick. It keeps the four clicked views so unbind can remove
 * their listeners; unbind nulls every field and the target, so a second call throws.
 */
package com.zenvetia.staffapp.ui.message;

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

import com.zenvetia.staffapp.R;

public class DutyTeacherCommandAty_ViewBinding<T extends DutyTeacherCommandAty> implements Unbinder {
  /**
   * Null after unbind, which uses this to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these four views is kept only so unbind can remove its click listener.
   */
  private View submitView;

  private View rootView;

  private View denyView;

  private View continueView;

  public DutyTeacherCommandAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
    // findRequiredView throws when the id is absent and castView throws when the view is not of
    // the expected type, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'btnClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it is re-enabled on the main
    // thread after the previous one, so a rapid double tap delivers one btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.mRb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'mRb4'", RadioButton.class);
    target.mRb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'mRb3'", RadioButton.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'mRb2'", RadioButton.class);
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'mRb1'", RadioButton.class);
    target.mCommandGroup = Utils.findRequiredViewAsType(source, R.id.rg_items, "field 'mCommandGroup'", RadioGroup.class);
    // The root layout is also bound as a click target, which is how background taps reach
    // btnClick.
    view = Utils.findRequiredView(source, R.id.fl_root, "field 'mFrameLayout' and method 'btnClick'");
    target.mFrameLayout = Utils.castView(view, R.id.fl_root, "field 'mFrameLayout'", FrameLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.mCommandLl = Utils.findRequiredViewAsType(source, R.id.rl_command, "field 'mCommandLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mStayTv = Utils.findRequiredViewAsType(source, R.id.stay_tv, "field 'mStayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_deny, "field 'mDenyBtn' and method 'btnClick'");
    target.mDenyBtn = Utils.castView(view, R.id.btn_deny, "field 'mDenyBtn'", Button.class);
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mContinueBtn' and method 'btnClick'");
    target.mContinueBtn = Utils.castView(view, R.id.btn_continue, "field 'mContinueBtn'", Button.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.mBtnLl = Utils.findRequiredViewAsType(source, R.id.rl_stay_or_deny, "field 'mBtnLl'", LinearLayout.class);
    target.mPleaseStayFl = Utils.findRequiredViewAsType(source, R.id.please_stay_fl, "field 'mPleaseStayFl'", LinearLayout.class);
    target.mPleaseStayIv = Utils.findRequiredViewAsType(source, R.id.please_stay_iv, "field 'mPleaseStayIv'", ImageView.class);
    target.mDontGoFl = Utils.findRequiredViewAsType(source, R.id.dont_go_fl, "field 'mDontGoFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Removing the listeners drops their reference to target, so the views no longer hold the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    denyView.setOnClickListener(null);
    denyView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    this.target = null;
  }
}
