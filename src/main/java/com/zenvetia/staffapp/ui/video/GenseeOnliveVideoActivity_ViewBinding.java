/*
 * Connects the view fields of a GenseeOnliveVideoActivity to views under a source view, and later
 * clears them. The constructor assigns 35 fields of the target. Each field comes from Utils.a,
 * given the source, an R.id value, a text naming the field and the class the field expects. unbind
 * sets those same 35 fields back to null. The target reference is the shared state: it is set
 * first and cleared last, so a binding can be cleared once and a second call throws.
 */
package com.zenvetia.staffapp.ui.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;

/**
 * 直播主界面
 */
public class GenseeOnliveVideoActivity_ViewBinding<T extends GenseeOnliveVideoActivity> implements Unbinder {
  /**
   * Typed as T, which extends GenseeOnliveVideoActivity, so a subclass of the activity can be
   * bound too; it is null after unbind, and that null is what unbind checks.
   */
  protected T target;

  /**
   * source must be the view that holds every id used below. The fields here and the nulls in
   * unbind form matching lists, so a field added to only one list stays set after unbind.
   */
  public GenseeOnliveVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The id docView_hb differs from the field name docView; the quoted text names the field, not
    // the id.
    target.docView = Utils.a(source, R.id.docView_hb, "field 'docView'", GSDocViewGx.class);//课件view
    target.rl_float = Utils.a(source, R.id.rl_float, "field 'rl_float'", RelativeLayout.class);//拖动的布局
    target.rl_mainVideo = Utils.a(source, R.id.rl_mainVideo, "field 'rl_mainVideo'", RelativeLayout.class);
    target.videoView = Utils.a(source, R.id.videoView_hb, "field 'videoView'", GSVideoView.class);//主视频view
    target.ll_switches = Utils.a(source, R.id.ll_switches, "field 'll_switches'", LinearLayout.class);
    target.viewPager = Utils.a(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);//Tab页Viewpage容器
    target.danmakuView = Utils.a(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.rl_subvideo = Utils.a(source, R.id.rl_subvideo, "field 'rl_subvideo'", RelativeLayout.class);
    target.rlWhole = Utils.a(source, R.id.rlWhole, "field 'rlWhole'", RelativeLayout.class);//整个背景
    target.rl_warning = Utils.a(source, R.id.rl_warning, "field 'rl_warning'", LinearLayout.class);
    target.tabChat = Utils.a(source, R.id.tab_chat, "field 'tabChat'", Button.class);
    target.tabQuizz = Utils.a(source, R.id.tab_quizz, "field 'tabQuizz'", Button.class);
    target.tabFeedBack = Utils.a(source, R.id.tab_feedback, "field 'tabFeedBack'", Button.class);
    target.rl_window = Utils.a(source, R.id.rl_window, "field 'rl_window'", RelativeLayout.class);
    // This field and rl_subvideoLayout further down are bound with layout classes from this
    // package, GenseeVideoLayout and VideoLayout, rather than platform layouts.
    target.rl_windowLayout = Utils.a(source, R.id.rl_windowLayout, "field 'rl_windowLayout'", GenseeVideoLayout.class);
    target.im_closeTeacher = Utils.a(source, R.id.im_closeTeacher, "field 'im_closeTeacher'", ImageView.class);
    target.immediately_layout = Utils.a(source, R.id.immediately_layout, "field 'immediately_layout'", RelativeLayout.class);
    target.immediately_text = Utils.a(source, R.id.immediately_text, "field 'immediately_text'", TextView.class);
    target.immediately_image = Utils.a(source, R.id.immediately_image, "field 'immediately_image'", ImageView.class);
    target.progressBar_loading = Utils.a(source, R.id.progressBar_loading, "field 'progressBar_loading'", ProgressBar.class);
    target.showChooswLayout = Utils.a(source, R.id.showChooswLayout, "field 'showChooswLayout'", LinearLayout.class);
    target.showChooseText = Utils.a(source, R.id.showChooseText, "field 'showChooseText'", TextView.class);
    target.rlChooseLayout = Utils.a(source, R.id.rlChooseLayout, "field 'rlChooseLayout'", LinearLayout.class);
    // Six TextViews are bound in a row, each under an id with the same name as its field.
    target.txCnc = Utils.a(source, R.id.txCnc, "field 'txCnc'", TextView.class);
    target.txCmc = Utils.a(source, R.id.txCmc, "field 'txCmc'", TextView.class);
    target.txCtc = Utils.a(source, R.id.txCtc, "field 'txCtc'", TextView.class);
    target.txUsa = Utils.a(source, R.id.txUsa, "field 'txUsa'", TextView.class);
    target.txGdctc = Utils.a(source, R.id.txGdctc, "field 'txGdctc'", TextView.class);
    target.txGwbn = Utils.a(source, R.id.txGwbn, "field 'txGwbn'", TextView.class);
    target.im_openTeacher = Utils.a(source, R.id.im_openTeacher, "field 'im_openTeacher'", ImageView.class);
    target.rl_chooseLine = Utils.a(source, R.id.rl_chooseLine, "field 'rl_chooseLine'", RelativeLayout.class);//选择线路布局
    target.rl_closeVideo = Utils.a(source, R.id.rl_closeVideo, "field 'rl_closeVideo'", RelativeLayout.class);
    target.rl_openVideo = Utils.a(source, R.id.rl_openVideo, "field 'rl_openVideo'", RelativeLayout.class);
    target.rl_subvideoLayout = Utils.a(source, R.id.rl_subvideoLayout, "field 'rl_subvideoLayout'", VideoLayout.class);
    target.im_subvideoCloseTeacher = Utils.a(source, R.id.im_subvideoCloseTeacher, "field 'im_subvideoCloseTeacher'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local once, so the null check and every clear below act on the same
    // object.
    T target = this.target;
    // After the first unbind, this.target is null and any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled, so after unbind the activity holds none of
    // those views.
    target.docView = null;
    target.rl_float = null;
    target.rl_mainVideo = null;
    target.videoView = null;
    target.ll_switches = null;
    target.viewPager = null;
    target.danmakuView = null;
    target.rl_subvideo = null;
    target.rlWhole = null;
    target.rl_warning = null;
    target.tabChat = null;
    target.tabQuizz = null;
    target.tabFeedBack = null;
    target.rl_window = null;
    target.rl_windowLayout = null;
    target.im_closeTeacher = null;
    target.immediately_layout = null;
    target.immediately_text = null;
    target.immediately_image = null;
    target.progressBar_loading = null;
    target.showChooswLayout = null;
    target.showChooseText = null;
    target.rlChooseLayout = null;
    target.txCnc = null;
    target.txCmc = null;
    target.txCtc = null;
    target.txUsa = null;
    target.txGdctc = null;
    target.txGwbn = null;
    target.im_openTeacher = null;
    target.rl_chooseLine = null;
    target.rl_closeVideo = null;
    target.rl_openVideo = null;
    target.rl_subvideoLayout = null;
    target.im_subvideoCloseTeacher = null;

    // This is dropped last, after the fields are cleared; it is the null the check above detects
    // on a repeat call, and it ends this binding's hold on the activity.
    this.target = null;
  }
}
