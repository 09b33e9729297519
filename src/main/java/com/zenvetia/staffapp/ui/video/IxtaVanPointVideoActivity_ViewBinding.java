/*
 * Binds the views of an IxtaVanPointVideoActivity layout to that activity's fields and releases
 * them on unbind, following Butter Knife's Unbinder interface. The constructor keeps the target
 * and assigns twenty-three fields. Each value comes from Utils.a, given the source view, a layout
 * id, a field description and a view class. unbind sets the same twenty-three fields to null and
 * then drops the target, which makes a repeated unbind throw.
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

import com.baijiahulian.player.BJPlayerView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;

/**
 * T may be IxtaVanPointVideoActivity or a subclass; all field access goes through it.
 */
public class IxtaVanPointVideoActivity_ViewBinding<T extends IxtaVanPointVideoActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its null state is the only record that unbinding
   * already happened.
   */
  protected T target;

  /**
   * source supplies every view looked up below. Each description string names the field that
   * receives the result.
   */
  public IxtaVanPointVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field rlDocView is bound from the id fl_docView with the class FrameLayout, despite its
    // name.
    target.rlDocView = Utils.a(source, R.id.fl_docView, "field 'rlDocView'", FrameLayout.class);
    target.immediately_image = Utils.a(source, R.id.immediately_image, "field 'immediately_image'", ImageView.class);
    target.immediately_text = Utils.a(source, R.id.immediately_text, "field 'immediately_text'", TextView.class);
    target.progressBar_loading = Utils.a(source, R.id.progressBar_loading, "field 'progressBar_loading'", ProgressBar.class);
    target.immediately_layout = Utils.a(source, R.id.immediately_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.rl_float = Utils.a(source, R.id.rl_float, "field 'rl_float'", RelativeLayout.class);
    target.im_openTeacher = Utils.a(source, R.id.im_openTeacher, "field 'im_openTeacher'", ImageView.class);
    target.rl_mainVideo = Utils.a(source, R.id.rl_mainVideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.danmakuView = Utils.a(source, R.id.dm_danmu_view, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.a(source, R.id.rl_subvideo, "field 'rl_subvideo'", FrameLayout.class);
    // subvideo_layout is bound as a VideoLayout here, but windowvideo_layout below uses
    // GenseeVideoLayout.
    target.rl_subvideoLayout = Utils.a(source, R.id.subvideo_layout, "field 'rl_subvideoLayout'", VideoLayout.class);
    target.tabChat = Utils.a(source, R.id.tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.a(source, R.id.tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.a(source, R.id.tab_feed_back, "field 'tabFeedBack'", Button.class);
    target.ll_switches = Utils.a(source, R.id.ll_switcher, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.a(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // rl_window is fed by the id fl_window_view and is typed as a FrameLayout.
    target.rl_window = Utils.a(source, R.id.fl_window_view, "field 'rl_window'", FrameLayout.class);
    target.rl_windowLayout = Utils.a(source, R.id.windowvideo_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    // playerView comes from the id y2t_play_video as a BJPlayerView from the
    // com.baijiahulian.player package.
    target.playerView = Utils.a(source, R.id.y2t_play_video, "field 'playerView'", BJPlayerView.class);
    target.showChooseLine = Utils.a(source, R.id.show_chooseLine, "field 'showChooseLine'", ImageView.class);
    target.rlWhole = Utils.a(source, R.id.whole_view, "field 'rlWhole'", RelativeLayout.class);
    target.im_closeTeacher = Utils.a(source, R.id.im_closeTeacher, "field 'im_closeTeacher'", ImageView.class);
    // Adding a binding here also requires clearing that field in unbind.
    target.im_subvideoCloseTeacher = Utils.a(source, R.id.im_subvideoCloseTeacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the check and every assignment below use one reference.
    T target = this.target;
    // Calling unbind twice reaches this line with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each constructor assignment has a matching null here, so the activity no longer references
    // these views. Dropping a line would leave that view referenced.
    target.rlDocView = null;
    target.immediately_image = null;
    target.immediately_text = null;
    target.progressBar_loading = null;
    target.immediately_layout = null;
    target.rl_float = null;
    target.im_openTeacher = null;
    target.rl_mainVideo = null;
    target.danmakuView = null;
    target.rl_subvideo = null;
    target.rl_subvideoLayout = null;
    target.tabChat = null;
    target.tabQuizz = null;
    target.tabFeedBack = null;
    target.ll_switches = null;
    target.viewPager = null;
    target.rl_window = null;
    target.rl_windowLayout = null;
    target.playerView = null;
    target.showChooseLine = null;
    target.rlWhole = null;
    target.im_closeTeacher = null;
    target.im_subvideoCloseTeacher = null;

    // Nulling the target after the fields arms the check above for any further call.
    this.target = null;
  }
}
