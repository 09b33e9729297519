/*
 * Connects IxtaVanPointVideoActivity to its layout views. The constructor resolves each required
 * id beneath a root view, type-checks the view and stores it on the activity; unbind then clears
 * both the fields and the stored target. Unlike the IxtaVanOnliveVideoActivity binding, this one
 * also binds a player view and does not bind chooseLinelayout, udpLand or tcpLand. Its layout
 * therefore needs the player id but not the choose_line ones.
 */
package com.zenvetia.course.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;

/**
 * Binds the views of IxtaVanPointVideoActivity's layout to its fields and releases them in unbind.
 * The ids mostly match the other video activity's binding, but some field names differ, such as
 * rlDocView and rl_window.
 */
public class IxtaVanPointVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind. Its null state is how unbind detects a
   * repeated call.
   */
  private IxtaVanPointVideoActivity target;

  /**
   * Uses the activity's decor view as the search root. The content view must already be set, or
   * the first required lookup throws.
   */
  @UiThread
  public IxtaVanPointVideoActivity_ViewBinding(IxtaVanPointVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, when the id is absent under
   * source or the view has another class. Assignments made before a failing lookup remain on the
   * target.
   */
  @UiThread
  public IxtaVanPointVideoActivity_ViewBinding(IxtaVanPointVideoActivity target, View source) {
    this.target = target;

    target.rlDocView = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_docview, "field 'rlDocView'", FrameLayout.class);
    target.immediately_image = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_immediately_imageview, "field 'immediately_image'", ImageView.class);
    target.immediately_text = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_immediately_text, "field 'immediately_text'", TextView.class);
    target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_loading_image, "field 'progressBar_loading'", ProgressBar.class);
    target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.rl_float = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_float, "field 'rl_float'", RelativeLayout.class);
    target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_open_teacher_window_image, "field 'im_openTeacher'", ImageView.class);
    target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_danmakuview, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_subvideo, "field 'rl_subvideo'", FrameLayout.class);
    // This id is the same as in the other binding, but here it is stored in rl_subvideoLayout. To
    // rename a field, change the quoted name, this line and the matching unbind line together.
    target.rl_subvideoLayout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_subvideo_layout, "field 'rl_subvideoLayout'", VideoLayout.class);
    target.tabChat = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_feedback, "field 'tabFeedBack'", Button.class);
    target.ll_switches = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_ll_switch, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_viewpager, "field 'viewPager'", ViewPager.class);
    target.rl_window = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_window, "field 'rl_window'", FrameLayout.class);
    target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_window_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    // Only this binding looks up the player id. This activity's layout must hold a BJPlayerView
    // under that id, or construction fails.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_player, "field 'playerView'", BJPlayerView.class);
    target.showChooseLine = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_choose_line_hand, "field 'showChooseLine'", ImageView.class);
    target.rlWhole = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_whole, "field 'rlWhole'", RelativeLayout.class);
    target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_close_teacher, "field 'im_closeTeacher'", ImageView.class);
    target.im_subvideoCloseTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_subvideo_close_teacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is checked and cleared before any field is touched. A second unbind therefore
    // throws IllegalStateException instead of repeating the work.
    IxtaVanPointVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these lines run, the activity holds no references to bound views. Any later read of
    // these fields in the activity yields null.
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
  }
}
