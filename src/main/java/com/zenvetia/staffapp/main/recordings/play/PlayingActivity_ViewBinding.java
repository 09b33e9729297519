package com.zenvetia.staffapp.main.recordings.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

/**
 * Uses ButterKnife to fill PlayingActivity's view fields from a root view and to route taps on
 * seven buttons to its onViewClicked. unbind clears those fields and listeners again. The
 * two-argument constructor does the work; the one-argument form searches the window's decor view.
 * A binding can be unbound only once, because a second call throws.
 */
public class PlayingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses null to detect a repeated call.
   */
  private PlayingActivity target;
  /**
   * Clickable views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View view_iv_before;
  private View view_iv_play;
  private View view_iv_next;
  private View view_iv_speed;
  private View view_iv_collection;
  private View view_iv_share;
  private View view_iv_download;

  @UiThread
  public PlayingActivity_ViewBinding(PlayingActivity target) {
    // Searches from the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayingActivity_ViewBinding(final PlayingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the description
    // string names the field in that message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvOpportunityId = Utils.findRequiredViewAsType(source, R.id.tv_opportunity_id, "field 'tvOpportunityId'", TextView.class);
    target.tvRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tvRecordingTime'", TextView.class);
    target.ivRecordsCd = Utils.findRequiredViewAsType(source, R.id.iv_records_cd, "field 'ivRecordsCd'", ImageView.class);
    target.songProgressNormal = Utils.findRequiredViewAsType(source, R.id.song_progress_normal, "field 'songProgressNormal'", AppCompatSeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    // Button views are looked up once, kept for unbind, cast into the target's field, and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_before, "field 'ivBefore' and method 'onViewClicked'");
    target.ivBefore = Utils.castView(view, R.id.iv_before, "field 'ivBefore'", ImageView.class);
    view_iv_before = view;
    // DebouncingOnClickListener ignores further clicks until the one being handled has finished,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven buttons share onViewClicked, which must tell them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    view_iv_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view_iv_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speed, "field 'ivSpeed' and method 'onViewClicked'");
    target.ivSpeed = Utils.castView(view, R.id.iv_speed, "field 'ivSpeed'", ImageView.class);
    view_iv_speed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    view_iv_collection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view_iv_download = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view_iv_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingActivity target = this.target;
    // A repeated unbind fails here instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views of a layout it no longer uses.
    target.tvUserName = null;
    target.tvOpportunityId = null;
    target.tvRecordingTime = null;
    target.ivRecordsCd = null;
    target.songProgressNormal = null;
    target.tvDuration = null;
    target.tvCurrent = null;
    target.ivBefore = null;
    target.ivNext = null;
    target.ivPlay = null;
    target.ivSpeed = null;
    target.ivCollection = null;
    target.ivDownload = null;
    target.ivShare = null;

    // Removing the listeners stops the views from referring back to the activity through the
    // anonymous listeners.
    view_iv_before.setOnClickListener(null);
    view_iv_before = null;
    view_iv_play.setOnClickListener(null);
    view_iv_play = null;
    view_iv_next.setOnClickListener(null);
    view_iv_next = null;
    view_iv_speed.setOnClickListener(null);
    view_iv_speed = null;
    view_iv_collection.setOnClickListener(null);
    view_iv_collection = null;
    view_iv_share.setOnClickListener(null);
    view_iv_share = null;
    view_iv_download.setOnClickListener(null);
    view_iv_download = null;
  }
}
