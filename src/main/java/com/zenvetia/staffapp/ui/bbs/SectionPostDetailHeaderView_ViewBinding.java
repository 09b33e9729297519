/*
 * Wires a SectionPostDetailHeaderView to the child views of its layout. The constructor looks up
 * fifteen views by resource id and stores each one in a field of the target. For eight of them it
 * also installs a click listener that forwards to target.onClick. Those eight views are kept in
 * private fields so that unbind can later detach their listeners. unbind nulls every bound field
 * on the target and may be called only once.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class SectionPostDetailHeaderView_ViewBinding<T extends SectionPostDetailHeaderView> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind; a null here is what marks the binding as
   * already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the other seven View fields below serve
   * the same purpose for their views.
   */
  private View avatarView;

  private View nameView;

  private View cardBgView;

  private View courseView;

  private View msgView;

  private View msgCountView;

  private View shareView;

  private View shareTextView;

  /**
   * Each clickable view is looked up once into the local view, so the same instance gets the
   * target field, the listener and the private reference. Views that only need a field go straight
   * into the target.
   */
  public SectionPostDetailHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewDivider = Utils.a(source, 2131691385, "field 'viewDivider'");
    View view;
    view = Utils.a(source, 2131691386, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.b(view, 2131691386, "field 'ivAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // The anonymous listener captures target, so the view keeps the target reachable until unbind
    // removes the listener. ButterKnife's debouncing base class filters out rapid repeat clicks
    // before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight listeners call the same onClick, so the target must tell the views apart from
        // the clicked view passed in.
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, 2131691388, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.b(view, 2131691388, "field 'tvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCreateTime = Utils.a(source, 2131691390, "field 'tvCreateTime'", TextView.class);
    target.tvTitle = Utils.a(source, 2131691096, "field 'tvTitle'", TextView.class);
    view = Utils.a(source, 2131691407, "field 'ivCardBg' and method 'onClick'");
    target.ivCardBg = Utils.b(view, 2131691407, "field 'ivCardBg'", SimpleDraweeView.class);
    cardBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, 2131691098, "field 'btnCourse' and method 'onClick'");
    target.btnCourse = Utils.b(view, 2131691098, "field 'btnCourse'", Button.class);
    courseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvModifyTime = Utils.a(source, 2131691100, "field 'tvModifyTime'", TextView.class);
    view = Utils.a(source, 2131691102, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.b(view, 2131691102, "field 'ivMsg'", ImageView.class);
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, 2131691101, "field 'tvMsgCount' and method 'onClick'");
    target.tvMsgCount = Utils.b(view, 2131691101, "field 'tvMsgCount'", TextView.class);
    msgCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, 2131691104, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.b(view, 2131691104, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, 2131691103, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.b(view, 2131691103, "field 'tvShare'", TextView.class);
    shareTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.contentLayout = Utils.a(source, 2131691097, "field 'contentLayout'", SectionPostDetailHeaderContentView.class);
    target.ivIdentity = Utils.a(source, 2131691397, "field 'ivIdentity'", ImageView.class);
    target.tvGrade = Utils.a(source, 2131691408, "field 'tvGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, rather than touching listener fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewDivider = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvCreateTime = null;
    target.tvTitle = null;
    target.ivCardBg = null;
    target.btnCourse = null;
    target.tvModifyTime = null;
    target.ivMsg = null;
    target.tvMsgCount = null;
    target.ivShare = null;
    target.tvShare = null;
    target.contentLayout = null;
    target.ivIdentity = null;
    target.tvGrade = null;

    // Removing each listener drops the view's reference to the target captured by that listener.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    cardBgView.setOnClickListener(null);
    cardBgView = null;
    courseView.setOnClickListener(null);
    courseView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    msgCountView.setOnClickListener(null);
    msgCountView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareTextView.setOnClickListener(null);
    shareTextView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
