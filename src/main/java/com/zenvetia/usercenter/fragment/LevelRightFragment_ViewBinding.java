/*
 * Connects LevelRightFragment's four header texts and four row containers to their views inside a
 * given root view. The constructor looks up each id and casts it to the field's type. unbind nulls
 * every field and the stored target, so it can run only once per binding.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class LevelRightFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment's fields to clear.
   */
  private LevelRightFragment target;

  @UiThread
  public LevelRightFragment_ViewBinding(LevelRightFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another type.
    target.tvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_rule_type_community, "field 'tvCommunity'", TextView.class);
    target.llCommunity = Utils.findRequiredViewAsType(source, R.id.ll_rule_type_community, "field 'llCommunity'", LinearLayout.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_rule_type_course, "field 'tvCourse'", TextView.class);
    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_rule_type_course, "field 'llCourse'", LinearLayout.class);
    target.tvQuestionLib = Utils.findRequiredViewAsType(source, R.id.tv_rule_type_questionLib, "field 'tvQuestionLib'", TextView.class);
    target.llQuestionLib = Utils.findRequiredViewAsType(source, R.id.ll_rule_type_questionLib, "field 'llQuestionLib'", LinearLayout.class);
    target.tvPortal = Utils.findRequiredViewAsType(source, R.id.tv_rule_type_portal, "field 'tvPortal'", TextView.class);
    target.llPortal = Utils.findRequiredViewAsType(source, R.id.ll_rule_type_portal, "field 'llPortal'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelRightFragment target = this.target;
    // A second unbind lands here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    target.tvCommunity = null;
    target.llCommunity = null;
    target.tvCourse = null;
    target.llCourse = null;
    target.tvQuestionLib = null;
    target.llQuestionLib = null;
    target.tvPortal = null;
    target.llPortal = null;
  }
}
