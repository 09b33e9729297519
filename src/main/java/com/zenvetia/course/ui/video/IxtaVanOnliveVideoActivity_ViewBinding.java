/*
 * Connects IxtaVanOnliveVideoActivity to the views of its inflated layout. The constructor looks
 * up each id under a root view, checks the view's type and stores it in an activity field. Later,
 * unbind clears those fields so the activity stops holding the views. A binding must be built
 * after the layout is in place, because every lookup is required, and it can be unbound only once.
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

import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;

/**
 * Binds the views of IxtaVanOnliveVideoActivity's layout to its fields and releases them in unbind.
 * Every field set in the constructor is nulled in unbind, so both lists must change together when
 * a view is added or removed.
 */
public class IxtaVanOnliveVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. The constructor sets it and unbind clears it, so null
   * here means the binding has already been released.
   */
  private IxtaVanOnliveVideoActivity target;

  /**
   * Searches the whole window by using the activity's decor view as the root. It must run after
   * the content view is set, or the first required lookup throws.
   */
  @UiThread
  public IxtaVanOnliveVideoActivity_ViewBinding(IxtaVanOnliveVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view. Each findRequiredViewAsType call throws
   * IllegalStateException, naming the quoted field, when the id is missing under source or the
   * view is not of the given class. A layout edit that drops or retypes a view therefore fails
   * here rather than later as a null.
   */
  @UiThread
  public IxtaVanOnliveVideoActivity_ViewBinding(IxtaVanOnliveVideoActivity target, View source) {
    this.target = target;

    // The assignments run in order. If one fails part way, the fields assigned before it stay set
    // on the target and the rest stay unset.
    target.flDocView = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_docview, "field 'flDocView'", FrameLayout.class);
    target.immediately_image = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_immediately_imageview, "field 'immediately_image'", ImageView.class);
    target.immediately_text = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_immediately_text, "field 'immediately_text'", TextView.class);
    target.progressBar_loading = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_loading_image, "field 'progressBar_loading'", ProgressBar.class);
    target.immediately_layout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.rl_float = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_float, "field 'rl_float'", RelativeLayout.class);
    target.im_openTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_open_teacher_window_image, "field 'im_openTeacher'", ImageView.class);
    target.rl_mainVideo = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_mainvideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_danmakuview, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_subvideo, "field 'rl_subvideo'", FrameLayout.class);
    target.fl_subvideoLayout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_subvideo_layout, "field 'fl_subvideoLayout'", VideoLayout.class);
    target.tabChat = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_tab_feedback, "field 'tabFeedBack'", Button.class);
    target.ll_switches = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_ll_switch, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_viewpager, "field 'viewPager'", ViewPager.class);
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_window, "field 'flWindow'", FrameLayout.class);
    target.rl_windowLayout = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_rl_window_layout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    target.showChooseLine = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_choose_line_hand, "field 'showChooseLine'", ImageView.class);
    target.rlWhole = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_whole, "field 'rlWhole'", RelativeLayout.class);
    target.im_closeTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_close_teacher, "field 'im_closeTeacher'", ImageView.class);
    target.im_subvideoCloseTeacher = Utils.findRequiredViewAsType(source, R.id.activity_ixtavan_video_subvideo_close_teacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
    // These three ids sit outside the activity_ixtavan prefix but are still required, so the view
    // tree under source must contain them.
    target.chooseLinelayout = Utils.findRequiredViewAsType(source, R.id.choose_line_layout,"field 'chooseLinelayout'", LinearLayout.class);
    target.udpLand = Utils.findRequiredViewAsType(source, R.id.choose_line_UDP_land,"field 'udpLand'", TextView.class);
    target.tcpLand = Utils.findRequiredViewAsType(source, R.id.choose_line_TCP_land,"field 'tcpLand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before anything else, so a repeated
    // unbind fails fast. For example, calling unbind twice means the second call sees null at the
    // check and throws IllegalStateException.
    IxtaVanOnliveVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these lines run, the activity no longer references its bound views. Any code in the
    // activity that reads these fields after unbind gets null.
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
  }
}
