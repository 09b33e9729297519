/*
 * Looks up each widget of the video feedback screen inside a given root view, stores it into the
 * matching field of VideoFeedBackFragment, and on unbind sets those same fields back to null. The
 * constructor must run after the fragment's layout is inflated, because every lookup is required
 * and fails when its id is absent from source. The target reference is the only state kept here.
 * It is set once by the constructor and cleared by unbind, so each binding can be unbound exactly
 * once.
 */
package com.zenvetia.course.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.view.CustomRatingBar;

public class VideoFeedBackFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. It is non-null from construction until unbind, and
   * the null check in unbind relies on that.
   */
  private VideoFeedBackFragment target;

  /**
   * Fills every bound field in one pass on the UI thread. findRequiredViewAsType throws if a view
   * with the id is missing or cannot be cast to the given class, and the quoted field description
   * goes into that error message. A layout change that drops or retypes one of these ids therefore
   * makes binding fail here rather than later. The two LineAdaptiveLayout fields resolve that
   * class from this package, since it is not imported.
   */
  @UiThread
  public VideoFeedBackFragment_ViewBinding(VideoFeedBackFragment target, View source) {
    this.target = target;

    target.beforeSumbitLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_no_sumbit_layout, "field 'beforeSumbitLayout'", RelativeLayout.class);
    target.fragmentVideoFeedbackImageInit = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_image_init, "field 'fragmentVideoFeedbackImageInit'", ImageView.class);
    target.fragmentVideoFeedbackAnnouncementLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_announcement_layout, "field 'fragmentVideoFeedbackAnnouncementLayout'", LinearLayout.class);
    target.fragmentVideoFeedbackAnnouncementContent = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_announcement_content, "field 'fragmentVideoFeedbackAnnouncementContent'", TextView.class);
    target.fragmentVideoFeedbackPromptLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_prompt_layout, "field 'fragmentVideoFeedbackPromptLayout'", RelativeLayout.class);
    target.beforeTheCommentsSection = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_the_comments_section, "field 'beforeTheCommentsSection'", LineAdaptiveLayout.class);
    target.sumbitEdit = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbit_edit, "field 'sumbitEdit'", EditText.class);
    target.sumbitBtn = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbit_btn, "field 'sumbitBtn'", Button.class);
    target.beforSumbitRatingbar = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbit_ratingbar, "field 'beforSumbitRatingbar'", CustomRatingBar.class);
    target.sumbitingViewLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbiting_image_layout, "field 'sumbitingViewLayout'", LinearLayout.class);
    target.sumbitingImage = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbiting_image, "field 'sumbitingImage'", ImageView.class);
    target.submitText = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_sumbiting_content, "field 'submitText'", TextView.class);
    target.afterSumbitLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_after_sumbit_layout, "field 'afterSumbitLayout'", RelativeLayout.class);
    target.fragmentVideoFeedbackAfterSumbitImage = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_after_sumbit_image, "field 'fragmentVideoFeedbackAfterSumbitImage'", ImageView.class);
    target.afterSumbitRatingbar = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_after_sumbit_ratingbar, "field 'afterSumbitRatingbar'", CustomRatingBar.class);
    target.fragmentVideoFeedbackAfterLineLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_after_line_layout, "field 'fragmentVideoFeedbackAfterLineLayout'", LinearLayout.class);
    target.afterMycontentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_after_mycontent_layout, "field 'afterMycontentLayout'", LineAdaptiveLayout.class);
    target.fragmentVideoFeedbackMyUpImage = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_my_up_image, "field 'fragmentVideoFeedbackMyUpImage'", ImageView.class);
    target.afterMyContent = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_my_content, "field 'afterMyContent'", TextView.class);
    target.afterMyEditContentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_my_edit_content_layout, "field 'afterMyEditContentLayout'", RelativeLayout.class);
    target.imNoDate = Utils.findRequiredViewAsType(source, R.id.fragment_video_feedback_no_data, "field 'imNoDate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset here, so a field added to one list needs the
    // same entry in the other.
    target.beforeSumbitLayout = null;
    target.fragmentVideoFeedbackImageInit = null;
    target.fragmentVideoFeedbackAnnouncementLayout = null;
    target.fragmentVideoFeedbackAnnouncementContent = null;
    target.fragmentVideoFeedbackPromptLayout = null;
    target.beforeTheCommentsSection = null;
    target.sumbitEdit = null;
    target.sumbitBtn = null;
    target.beforSumbitRatingbar = null;
    target.sumbitingViewLayout = null;
    target.sumbitingImage = null;
    target.submitText = null;
    target.afterSumbitLayout = null;
    target.fragmentVideoFeedbackAfterSumbitImage = null;
    target.afterSumbitRatingbar = null;
    target.fragmentVideoFeedbackAfterLineLayout = null;
    target.afterMycontentLayout = null;
    target.fragmentVideoFeedbackMyUpImage = null;
    target.afterMyContent = null;
    target.afterMyEditContentLayout = null;
    target.imNoDate = null;
  }
}
