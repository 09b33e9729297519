/*
 * Looks up the activity's thirteen bound views in the source view when constructed and assigns
 * them to its fields. Unbind then nulls every one of them and the stored target, so the activity
 * drops its view references; a second unbind throws.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;

public class AdCollectDetailActivity_ViewBinding<T extends AdCollectDetailActivity> implements Unbinder {
  protected T target;

  public AdCollectDetailActivity_ViewBinding(T target, View source) {

// The target is kept only so unbind can clear the same fields later.
this.target = target;

    // Every view is required: a missing id or a view of another class throws with the quoted field
    // name, which stops the binding before the remaining fields are set.
    target.mAdPageWv = Utils.findRequiredViewAsType(source, R.id.ad_page_wv, "field 'mAdPageWv'", ObservableWebView.class);
    target.mPageRecManName = Utils.findRequiredViewAsType(source, R.id.page_rec_man_name, "field 'mPageRecManName'", TextView.class);
    target.mPageLeaderName = Utils.findRequiredViewAsType(source, R.id.page_leader_name, "field 'mPageLeaderName'", TextView.class);
    target.mPageRecReasonValue = Utils.findRequiredViewAsType(source, R.id.page_rec_reason_value, "field 'mPageRecReasonValue'", TextView.class);
    target.mAdDetailFloatView = Utils.findRequiredViewAsType(source, R.id.ad_detail_float_view, "field 'mAdDetailFloatView'", RelativeLayout.class);
    target.mPageRecMan = Utils.findRequiredViewAsType(source, R.id.page_rec_man, "field 'mPageRecMan'", TextView.class);
    target.mPageLeader = Utils.findRequiredViewAsType(source, R.id.page_leader, "field 'mPageLeader'", TextView.class);
    target.mPageRecReason = Utils.findRequiredViewAsType(source, R.id.page_rec_reason, "field 'mPageRecReason'", TextView.class);
    target.mGroupArmyTv = Utils.findRequiredViewAsType(source, R.id.group_army_tv, "field 'mGroupArmyTv'", TextView.class);
    target.mPromotionProvince = Utils.findRequiredViewAsType(source, R.id.order_province, "field 'mPromotionProvince'", TextView.class);
    target.mPromotionType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'mPromotionType'", TextView.class);
    target.mMakerTv = Utils.findRequiredViewAsType(source, R.id.order_maker, "field 'mMakerTv'", TextView.class);
    target.page1TopFloatingView = Utils.findRequiredViewAsType(source, R.id.page1_top_floating_view, "field 'page1TopFloatingView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so clearing twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the activity's references to the view tree, including the web
    // view.
    target.mAdPageWv = null;
    target.mPageRecManName = null;
    target.mPageLeaderName = null;
    target.mPageRecReasonValue = null;
    target.mAdDetailFloatView = null;
    target.mPageRecMan = null;
    target.mPageLeader = null;
    target.mPageRecReason = null;
    target.mGroupArmyTv = null;
    target.mPromotionProvince = null;
    target.mPromotionType = null;
    target.mMakerTv = null;
    target.page1TopFloatingView = null;

    this.target = null;
  }
}
