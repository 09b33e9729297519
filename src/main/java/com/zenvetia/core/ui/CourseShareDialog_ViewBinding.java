/*
 * Finds the dialog's four required views by id in a source view and assigns them to its fields,
 * then clears them on unbind. The one-argument constructor uses the dialog window's decor view as
 * the source, so the content view must already be set. A missing view, or a view of the wrong
 * type, makes the lookup fail at bind time.
 */
package com.zenvetia.core.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.R;

public class CourseShareDialog_ViewBinding implements Unbinder {
  private CourseShareDialog target;

  @UiThread
  public CourseShareDialog_ViewBinding(CourseShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseShareDialog_ViewBinding(CourseShareDialog target, View source) {
    this.target = target;

    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.dialog_share_iv_wechat, "field 'ivWechat'", ImageView.class);
    target.ivWxTimeline = Utils.findRequiredViewAsType(source, R.id.dialog_share_iv_wxtimeline, "field 'ivWxTimeline'", ImageView.class);
    target.dialogShareLayoutItems = Utils.findRequiredViewAsType(source, R.id.dialog_share_layout_items, "field 'dialogShareLayoutItems'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.dialog_share_tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShareDialog target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWechat = null;
    target.ivWxTimeline = null;
    target.dialogShareLayoutItems = null;
    target.tvCancel = null;
  }
}
