/*
 * Binds the six views of one welfare list row to the fields of MyWelfareListAdapter.ViewHolder by
 * id. Each lookup requires the view to exist with the expected type. unbind clears the fields
 * again.
 */
package com.zenvetia.usercenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class MyWelfareListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyWelfareListAdapter.ViewHolder target;

  @UiThread
  public MyWelfareListAdapter$ViewHolder_ViewBinding(MyWelfareListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_time, "field 'tvTime'", TextView.class);
    target.tvLearn = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_learn, "field 'tvLearn'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.my_welfare_item_status, "field 'ivStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWelfareListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvLearn = null;
    target.ivStatus = null;

    this.target = null;
  }
}
