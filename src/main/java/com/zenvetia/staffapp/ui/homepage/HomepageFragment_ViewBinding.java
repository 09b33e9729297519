/*
 * Binds seven views of the bbs HomepageFragment: the mask, title, teacher image, toolbar, post
 * list, back-to-top button and coupon button. Taps on the last two go to one shared onClick(View),
 * which tells them apart by the view it receives. Every lookup runs in the constructor and throws
 * on a missing id or a wrong type. unbind nulls all seven fields, removes both listeners and can
 * run only once.
 */
package com.zenvetia.staffapp.ui.homepage;

import com.zenvetia.bbs.homepage.HomepageFragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.bbs.ui.PostListView;

public class HomepageFragment_ViewBinding<T extends HomepageFragment> implements Unbinder {
  protected T target;

  private View backToTopClickSource;

  private View btnCouponClickSource;

  public HomepageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // No type check here, so any View with this id is accepted.
    target.viewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher_coupon, "field 'ivTeacher'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    // The element with the lv id must be a PostListView, or the typed lookup throws.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", PostListView.class);
    view = Utils.findRequiredView(source, R.id.back_to_top, "field 'backToTop' and method 'onClick'");
    target.backToTop = Utils.castView(view, R.id.back_to_top, "field 'backToTop'", Button.class);
    backToTopClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Shares the handler with backToTop; target.onClick tells them apart by v.
    view = Utils.findRequiredView(source, R.id.btn_coupon, "field 'btnCoupon' and method 'onClick'");
    target.btnCoupon = Utils.castView(view, R.id.btn_coupon, "field 'btnCoupon'", ImageButton.class);
    btnCouponClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewMask = null;
    target.tvTitle = null;
    target.ivTeacher = null;
    target.toolBar = null;
    target.listView = null;
    target.backToTop = null;
    target.btnCoupon = null;

    // The click sources are stored here and not read from the target, so listeners can still be
    // removed after the target's fields are nulled.
    backToTopClickSource.setOnClickListener(null);
    backToTopClickSource = null;
    btnCouponClickSource.setOnClickListener(null);
    btnCouponClickSource = null;

    this.target = null;
  }
}
