/*
 * Binds the views of an IxtaVanOnliveVideoActivity layout to that activity's fields and later
 * releases them, under Butter Knife's Unbinder contract. The constructor stores the target and
 * then fills twenty-five fields. Each field gets the result of Utils.a, called with the source
 * view, a layout id, a description naming the field, and a view class. unbind clears those same
 * twenty-five fields and then the stored target, so each binding instance supports one
 * construction followed by one unbind.
 */
package com.zenvetia.staffapp.ui.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;

/**
 * Fields are reached through T, so one binding serves IxtaVanOnliveVideoActivity or any subclass
 * of it.
 */
public class IxtaVanOnliveVideoActivity_ViewBinding<T extends IxtaVanOnliveVideoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is how unbind tells that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Every lookup below reads from source, and the quoted string always repeats the name of the
   * field being assigned.
   */
  public IxtaVanOnliveVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flDocView = Utils.a(source, R.id.fl_docView, "field 'flDocView'", FrameLayout.class);
    target.immediately_image = Utils.a(source, R.id.immediately_image, "field 'immediately_image'", ImageView.class);
    target.immediately_text = Utils.a(source, R.id.immediately_text, "field 'immediately_text'", TextView.class);
    target.progressBar_loading = Utils.a(source, R.id.progressBar_loading, "field 'progressBar_loading'", ProgressBar.class);
    target.immediately_layout = Utils.a(source, R.id.immediately_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.rl_float = Utils.a(source, R.id.rl_float, "field 'rl_float'", RelativeLayout.class);
    target.im_openTeacher = Utils.a(source, R.id.im_openTeacher, "field 'im_openTeacher'", ImageView.class);
    target.rl_mainVideo = Utils.a(source, R.id.rl_mainVideo, "field 'rl_mainVideo'", RelativeLayout.class);
    // The id and field names differ here: dm_danmu_view feeds danmakuView, so renaming either side
    // means editing this line.
    target.danmakuView = Utils.a(source, R.id.dm_danmu_view, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.a(source, R.id.rl_subvideo, "field 'rl_subvideo'", FrameLayout.class);
    // subvideo_layout is bound as a VideoLayout, while windowvideo_layout further down is bound as
    // a GenseeVideoLayout.
    target.fl_subvideoLayout = Utils.a(source, R.id.subvideo_layout, "field 'fl_subvideoLayout'", VideoLayout.class);
    target.tabChat = Utils.a(source, R.id.tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.a(source, R.id.tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.a(source, R.id.tab_feed_back, "field 'tabFeedBack'", Button.class);
    // The id ll_switcher feeds the field ll_switches; the description string follows the field
    // name, not the id.
    target.ll_switches = Utils.a(source, R.id.ll_switcher, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.a(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.flWindow = Utils.a(source, R.id.fl_window_view, "field 'flWindow'", FrameLayout.class);
    target.rl_windowLayout = Utils.a(source, R.id.windowvideo_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    target.showChooseLine = Utils.a(source, R.id.show_chooseLine, "field 'showChooseLine'", ImageView.class);
    target.rlWhole = Utils.a(source, R.id.whole_view, "field 'rlWhole'", RelativeLayout.class);
    target.im_closeTeacher = Utils.a(source, R.id.im_closeTeacher, "field 'im_closeTeacher'", ImageView.class);
    target.im_subvideoCloseTeacher = Utils.a(source, R.id.im_subvideoCloseTeacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
    target.chooseLinelayout = Utils.a(source, R.id.chooseLine_layout, "field 'chooseLinelayout'", LinearLayout.class);
    // udpLand and tcpLand are bound last, and a field added to the constructor needs a matching
    // null assignment in unbind.
    target.udpLand = Utils.a(source, R.id.udp_land, "field 'udpLand'", TextView.class);
    target.tcpLand = Utils.a(source, R.id.tcp_land, "field 'tcpLand'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read once into a local, so the check and all the clearing below act on the same reference.
    T target = this.target;
    // A second call fails here with an exception rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each reference stops the activity from holding these views after unbind. This list
    // must stay in step with the constructor, or a bound view stays referenced.
    target.flDocView = null;
    target.immediately_image = null;
    target.immediately_text = null;
    target.progressBar_loading = null;
    target.immediately_layout = null;
    target.rl_float = null;
    target.im_openTeacher = null;
    target.rl_mainVideo = null;
    target.danmakuView = null;
    target.rl_subvideo = null;
    target.fl_subvideoLayout = null;
    target.tabChat = null;
    target.tabQuizz = null;
    target.tabFeedBack = null;
    target.ll_switches = null;
    target.viewPager = null;
    target.flWindow = null;
    target.rl_windowLayout = null;
    target.showChooseLine = null;
    target.rlWhole = null;
    target.im_closeTeacher = null;
    target.im_subvideoCloseTeacher = null;
    target.chooseLinelayout = null;
    target.udpLand = null;
    target.tcpLand = null;

    // Cleared last, so the null check above rejects any later call to unbind.
    this.target = null;
  }
}
