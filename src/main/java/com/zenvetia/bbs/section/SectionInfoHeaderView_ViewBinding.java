/*
 * Connects each annotated field of a SectionInfoHeaderView to the view with the matching id under
 * a given root, and sets all of them back to null in unbind. SectionInfoHeaderView.initViews
 * reaches the two-argument constructor through ButterKnife.bind, with its inflated layout as the
 * root.
 */
package com.zenvetia.bbs.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class SectionInfoHeaderView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is how a second unbind is detected.
   */
  private SectionInfoHeaderView target;

  @UiThread
  public SectionInfoHeaderView_ViewBinding(SectionInfoHeaderView target) {
    // Uses the header view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public SectionInfoHeaderView_ViewBinding(SectionInfoHeaderView target, View source) {
    this.target = target;

    // viewTopImg and dividerNav are looked up as plain Views, while the others are also cast to
    // their field types; a missing id or a view of the wrong type throws IllegalStateException
    // naming the field.
    target.viewTopImg = Utils.findRequiredView(source, R.id.view_section_info_header_view_topimg, "field 'viewTopImg'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_tv_section_info, "field 'tvInfo'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_layout_tag, "field 'tagLayout'", SectionTagLayout.class);
    target.upLayout = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_layout_up, "field 'upLayout'", SectionInfoUpPostLayout.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_btn_follow, "field 'btnFollow'", ImageView.class);
    target.btnCount = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_btn_count, "field 'btnCount'", TextView.class);
    target.albumLayout = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_layout_tab, "field 'albumLayout'", SectionSubAlbumLayout.class);
    target.layoutInner = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_layout_innernav, "field 'layoutInner'", LinearLayout.class);
    target.dividerNav = Utils.findRequiredView(source, R.id.view_section_info_header_layout_navdivider, "field 'dividerNav'");
    target.homepageIv = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_homepage_iv, "field 'homepageIv'", ImageView.class);
    target.homepageDefaultTv = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_homepage_default_tv, "field 'homepageDefaultTv'", TextView.class);
    target.homepageLayout = Utils.findRequiredViewAsType(source, R.id.view_section_info_header_homepage_layout, "field 'homepageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionInfoHeaderView target = this.target;
    // A second call fails here at once instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the header setters that check their view, such as setCount, setIcon,
    // setFollowType and setTopList, return without doing anything.
    target.viewTopImg = null;
    target.ivIcon = null;
    target.tvInfo = null;
    target.tagLayout = null;
    target.upLayout = null;
    target.btnFollow = null;
    target.btnCount = null;
    target.albumLayout = null;
    target.layoutInner = null;
    target.dividerNav = null;
    target.homepageIv = null;
    target.homepageDefaultTv = null;
    target.homepageLayout = null;
  }
}
