/*
 * Connects a LikeMeActivity to its layout. The constructor finds each required view by id and
 * writes it into the activity's fields. It also sends clicks on the login button to the activity's
 * onClick. unbind reverses all of this, and can only be called once.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;

public class LikeMeActivity_ViewBinding<T extends LikeMeActivity> implements Unbinder
{
  protected T target;
  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View loginView;
  
  public LikeMeActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.mNoDataIv = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'mNoDataIv'", ImageView.class);
    // The view is looked up once and used both as the mLoginBtn field and as the click source. A
    // missing view or a wrong view type fails at lookup.
    View view = Utils.findRequiredView(source, R.id.btn_register, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_register, "field 'mLoginBtn'", Button.class);
    this.loginView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding them
    // to target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick();
      }
    });
    target.mNoDataRl = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mNoDataRl'", RelativeLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'noDataTv'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mPullRefreshListView = null;
    target.mNoDataIv = null;
    target.mLoginBtn = null;
    target.mNoDataRl = null;
    target.noDataTv = null;
    this.loginView.setOnClickListener(null);
    this.loginView = null;
    this.target = null;
  }
}
