/*
 * Connects each view field of ZenvetiaCoinActivity to its view by id under the given root,
 * checking the type, and clears all thirteen fields on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must be set first, as
 * ZenvetiaCoinActivity.onCreate does before ButterKnife.bind. No listeners are attached here,
 * since the activity sets its own in setListeners. A missing view or a view of the wrong type
 * makes construction throw, and unbind throws if it is called a second time.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.ui.ZenvetiaCoinCustomScrollView;

public class ZenvetiaCoinActivity_ViewBinding implements Unbinder {
  private ZenvetiaCoinActivity target;

  @UiThread
  public ZenvetiaCoinActivity_ViewBinding(ZenvetiaCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenvetiaCoinActivity_ViewBinding(ZenvetiaCoinActivity target, View source) {
    this.target = target;

    // Fields are assigned in order, so a throw partway through leaves the earlier fields already
    // set.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.zenvetia_coid_scrollview, "field 'mScrollView'", ZenvetiaCoinCustomScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbarButtonBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbarTitle, "field 'tvTitle'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.headerRightImage, "field 'ivAbout'", ImageView.class);
    target.rlTopBg = Utils.findRequiredViewAsType(source, R.id.rl_top_background, "field 'rlTopBg'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total_coin, "field 'tvTotal'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today_coin, "field 'tvToday'", TextView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_my_goods, "field 'llGoods'", LinearLayout.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.llObtainMode = Utils.findRequiredViewAsType(source, R.id.ll_obtain_mode, "field 'llObtainMode'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_cotent, "field 'llContent'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_zenvetia_coin_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenvetiaCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    // Only the field references are dropped here; the views themselves are left as they are.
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
  }
}
