/*
 * Connects AnniversaryActivity's annotated fields and its click method to the views of its layout.
 * The two-argument constructor looks up each required view by id in the source view, casts it and
 * assigns it to the activity. The share and save views also get a click listener that forwards to
 * the activity's onClick. unbind reverses this once: it nulls every field, clears both listeners
 * and drops the activity reference.
 */
package com.zenvetia.message.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;
import com.zenvetia.message.ui.widget.CardBackGroundLayout;
import com.zenvetia.message.ui.widget.RoundRectImageView;

public class AnniversaryActivity_ViewBinding implements Unbinder {
  private AnniversaryActivity target;

  private View view2131492955;

  private View view2131492954;

  @UiThread
  public AnniversaryActivity_ViewBinding(AnniversaryActivity target) {
    // Without a source view, the activity window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnniversaryActivity_ViewBinding(final AnniversaryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message when an id is absent
    // or its view is of another type, so the layout and the field types must stay in step.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.card_content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.birthday_card_content_layout, "field 'mBirthdayLayout'", LinearLayout.class);
    target.mTeacherLayout = Utils.findRequiredViewAsType(source, R.id.teacher_card_content_layout, "field 'mTeacherLayout'", RelativeLayout.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.card_detail_layout, "field 'mDetailLayout'", CardBackGroundLayout.class);
    target.mTeacherDescTv = Utils.findRequiredViewAsType(source, R.id.teacher_card_content_tv, "field 'mTeacherDescTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.card_owner_name_tv, "field 'mNameTv'", TextView.class);
    target.mBackContentTv = Utils.findRequiredViewAsType(source, R.id.card_BackContent_tv, "field 'mBackContentTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.card_content_desc_tv, "field 'mContentTv'", TextView.class);
    target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.card_company_tv, "field 'mCompanyTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.card_time_tv, "field 'mTimeTv'", TextView.class);
    target.mAdIv = Utils.findRequiredViewAsType(source, R.id.card_ad_iv, "field 'mAdIv'", RoundRectImageView.class);
    target.mCrownIv = Utils.findRequiredViewAsType(source, R.id.card_owner_crown_iv, "field 'mCrownIv'", ImageView.class);
    // The share view is looked up once, then cast for the field, kept for unbind and given a
    // listener; its description names both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.card_share_tv, "field 'mShareTv' and method 'onClick'");
    target.mShareTv = Utils.castView(view, R.id.card_share_tv, "field 'mShareTv'", TextView.class);
    view2131492955 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap does
    // not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_save_tv, "field 'mSaveIv' and method 'onClick'");
    target.mSaveIv = Utils.castView(view, R.id.card_save_tv, "field 'mSaveIv'", TextView.class);
    view2131492954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnniversaryActivity target = this.target;
    // A second unbind throws, because the first call clears target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mBirthdayLayout = null;
    target.mTeacherLayout = null;
    target.mDetailLayout = null;
    target.mTeacherDescTv = null;
    target.mNameTv = null;
    target.mBackContentTv = null;
    target.mContentTv = null;
    target.mCompanyTv = null;
    target.mTimeTv = null;
    target.mAdIv = null;
    target.mCrownIv = null;
    target.mShareTv = null;
    target.mSaveIv = null;

    // Listeners are removed so the views no longer call into the released activity.
    view2131492955.setOnClickListener(null);
    view2131492955 = null;
    view2131492954.setOnClickListener(null);
    view2131492954 = null;
  }
}
