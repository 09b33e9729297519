/*
 * Connects BBSActivity to its layout. The constructor looks up activity_bbs_container under the
 * given root, defaulting to the window's decor view, and stores it in the activity's container
 * field; unbind clears that field again.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class BBSActivity_ViewBinding implements Unbinder {
  private BBSActivity target;

  @UiThread
  public BBSActivity_ViewBinding(BBSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSActivity_ViewBinding(BBSActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.activity_bbs_container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
