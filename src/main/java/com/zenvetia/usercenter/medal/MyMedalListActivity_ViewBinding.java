/*
 * Binds and releases MyMedalListActivity's RecyclerView. The one-argument constructor searches the
 * activity's decor view. The two-argument one finds contentView in the given view and stores it
 * typed, and unbind clears the field once.
 */
package com.zenvetia.usercenter.medal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class MyMedalListActivity_ViewBinding implements Unbinder {
  private MyMedalListActivity target;

  @UiThread
  public MyMedalListActivity_ViewBinding(MyMedalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMedalListActivity_ViewBinding(MyMedalListActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMedalListActivity target = this.target;
    // A second unbind fails because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
