/*
 * Connects SectionPostDetailHeaderView's fields to views found under a source view and routes six
 * of them to its onClick. The constructor looks up each view and casts it to the field's type. For
 * clickable views it also keeps the view in a field and installs a listener. unbind reverses this
 * by setting the target's fields to null and removing the listeners from the kept views; it can
 * run only once per binding.
 */
package com.zenvetia.bbs.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class SectionPostDetailHeaderView_ViewBinding implements Unbinder {
  private SectionPostDetailHeaderView target;

  /**
   * Each kept view is held only so unbind can detach its click listener.
   */
  private View view2131493200;

  private View view2131493207;

  private View view2131493201;

  private View view2131493206;

  private View view2131493120;

  private View view2131493123;

  @UiThread
  public SectionPostDetailHeaderView_ViewBinding(SectionPostDetailHeaderView target) {
    // The single-argument form uses the target itself as the root to search.
    this(target, target);
  }

  @UiThread
  public SectionPostDetailHeaderView_ViewBinding(final SectionPostDetailHeaderView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the id is missing, so a layout without any
    // of these views stops construction.
    target.viewDivider = Utils.findRequiredView(source, R.id.item_section_info_post_user_view_divider, "field 'viewDivider'");
    view = Utils.findRequiredView(source, R.id.item_section_info_post_user_iv_avater, "field 'ivAvatar' and method 'onClick'");
    // castView checks the found view against the field's type before assigning it.
    target.ivAvatar = Utils.castView(view, R.id.item_section_info_post_user_iv_avater, "field 'ivAvatar'", ImageView.class);
    view2131493200 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before it re-enables,
    // then passes the clicked view to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_section_info_post_user_tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.item_section_info_post_user_tv_name, "field 'tvName'", TextView.class);
    view2131493207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one call and are not kept.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_place, "field 'tvPlace'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.headerview_section_post_detail_tv_title, "field 'tvTitle'", TextView.class);
    target.tvModifyTime = Utils.findRequiredViewAsType(source, R.id.item_section_info_post_user_tv_modify_time, "field 'tvModifyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_section_info_post_user_iv_message, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.castView(view, R.id.item_section_info_post_user_iv_message, "field 'ivMsg'", ImageView.class);
    view2131493201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_section_info_post_user_tv_msgcount, "field 'tvMsgCount' and method 'onClick'");
    target.tvMsgCount = Utils.castView(view, R.id.item_section_info_post_user_tv_msgcount, "field 'tvMsgCount'", TextView.class);
    view2131493206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headerview_section_post_detail_iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.headerview_section_post_detail_iv_share, "field 'ivShare'", ImageView.class);
    view2131493120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headerview_section_post_detail_tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.headerview_section_post_detail_tv_share, "field 'tvShare'", TextView.class);
    view2131493123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // contentLayout must be a SectionPostDetailHeaderContentView; any other view type fails the
    // cast.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.headerview_section_post_detail_layout_content, "field 'contentLayout'", SectionPostDetailHeaderContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionPostDetailHeaderView target = this.target;
    // A second call throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of partly
    // unbinding.
    this.target = null;

    // After this the target's view fields are null; setPostDetail null-checks most of them before
    // use.
    target.viewDivider = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvCreateTime = null;
    target.tvPlace = null;
    target.tvTitle = null;
    target.tvModifyTime = null;
    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.contentLayout = null;

    // Removing the listeners stops the views from calling back into the target after unbinding.
    view2131493200.setOnClickListener(null);
    view2131493200 = null;
    view2131493207.setOnClickListener(null);
    view2131493207 = null;
    view2131493201.setOnClickListener(null);
    view2131493201 = null;
    view2131493206.setOnClickListener(null);
    view2131493206 = null;
    view2131493120.setOnClickListener(null);
    view2131493120 = null;
    view2131493123.setOnClickListener(null);
    view2131493123 = null;
  }
}
