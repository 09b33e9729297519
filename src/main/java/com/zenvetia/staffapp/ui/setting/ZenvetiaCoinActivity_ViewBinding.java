/*
 * Holds the ButterKnife binding for ZenvetiaCoinActivity. The constructor assigns all thirteen
 * @BindView fields from source, each keyed by its view id, and unbind sets the same thirteen
 * fields and the stored target to null.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.ZenvetiaCoinCustomScrollView;

public class ZenvetiaCoinActivity_ViewBinding<T extends ZenvetiaCoinActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind checks it to detect a repeated call.
   */
  protected T target;

  public ZenvetiaCoinActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field being filled, and each id matches the @BindView annotation
    // on that field in ZenvetiaCoinActivity.
    target.mScrollView = Utils.a(source, R.id.scroll_view, "field 'mScrollView'", ZenvetiaCoinCustomScrollView.class);
    target.rlTitle = Utils.a(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBack = Utils.a(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.a(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAbout = Utils.a(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.rlTopBg = Utils.a(source, R.id.rl_top_bg, "field 'rlTopBg'", RelativeLayout.class);
    target.tvTotal = Utils.a(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvToday = Utils.a(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.llGoods = Utils.a(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.llRecord = Utils.a(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.llObtainMode = Utils.a(source, R.id.ll_obtain_mode, "field 'llObtainMode'", LinearLayout.class);
    target.llContent = Utils.a(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivEmpty = Utils.a(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views; any later use of them, such
    // as a network callback writing tvTotal, meets null.
    target.mScrollView = null;
    target.rlTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAbout = null;
    target.rlTopBg = null;
    target.tvTotal = null;
    target.tvToday = null;
    target.llGoods = null;
    target.llRecord = null;
    target.llObtainMode = null;
    target.llContent = null;
    target.ivEmpty = null;

    this.target = null;
  }
}
