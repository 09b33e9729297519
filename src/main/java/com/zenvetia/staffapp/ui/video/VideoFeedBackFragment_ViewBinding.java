/*
 * Links each @BindView field of VideoFeedBackFragment to a view and clears those links again. The
 * constructor sets each field from Utils.a, passing the source view, the field's resource id, a
 * description naming the field, and the expected view class. unbind sets the same fields back to
 * null. Because both classes are in the same package, this code can write the fragment's
 * package-private fields directly.
 */
package com.zenvetia.staffapp.ui.video;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.CustomRatingBar;

public class VideoFeedBackFragment_ViewBinding<T extends VideoFeedBackFragment> implements Unbinder {
  /**
   * The fragment whose fields were set; unbind uses null here to mean the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * All fields are set during construction, in one pass over the ids.
   */
  public VideoFeedBackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.beforeSumbitLayout = Utils.a(source, R.id.before_sumbit_layout, "field 'beforeSumbitLayout'", RelativeLayout.class);
    target.fragmentVideoFeedbackImageInit = Utils.a(source, R.id.fragment_video_feedback_imageInit, "field 'fragmentVideoFeedbackImageInit'", ImageView.class);
    target.fragmentVideoFeedbackAnnouncementLayout = Utils.a(source, R.id.fragment_video_feedback_announcement_layout, "field 'fragmentVideoFeedbackAnnouncementLayout'", LinearLayout.class);
    target.fragmentVideoFeedbackAnnouncementContent = Utils.a(source, R.id.fragment_video_feedback_announcement_content, "field 'fragmentVideoFeedbackAnnouncementContent'", TextView.class);
    target.fragmentVideoFeedbackPromptLayout = Utils.a(source, R.id.fragment_video_feedback_prompt_layout, "field 'fragmentVideoFeedbackPromptLayout'", RelativeLayout.class);
    target.beforeTheCommentsSection = Utils.a(source, R.id.before_the_comments_section, "field 'beforeTheCommentsSection'", LineAdaptiveLayout.class);
    target.sumbitEdit = Utils.a(source, R.id.sumbit_edit, "field 'sumbitEdit'", EditText.class);
    target.sumbitBtn = Utils.a(source, R.id.sumbit_btn, "field 'sumbitBtn'", Button.class);
    target.beforSumbitRatingbar = Utils.a(source, R.id.before_sumbit_ratingbar, "field 'beforSumbitRatingbar'", CustomRatingBar.class);
    target.sumbitingViewLayout = Utils.a(source, R.id.sumbiting_layout, "field 'sumbitingViewLayout'", LinearLayout.class);
    target.sumbitingImage = Utils.a(source, R.id.sumbiting_image, "field 'sumbitingImage'", ImageView.class);
    target.submitText = Utils.a(source, R.id.tv_tv, "field 'submitText'", TextView.class);
    target.afterSumbitLayout = Utils.a(source, R.id.after_sumbit_view, "field 'afterSumbitLayout'", RelativeLayout.class);
    target.fragmentVideoFeedbackAfterSumbitImage = Utils.a(source, R.id.fragment_video_feedback_after_sumbit_image, "field 'fragmentVideoFeedbackAfterSumbitImage'", ImageView.class);
    target.afterSumbitRatingbar = Utils.a(source, R.id.after_sumbit_ratingbar, "field 'afterSumbitRatingbar'", CustomRatingBar.class);
    target.fragmentVideoFeedbackAfterLineLayout = Utils.a(source, R.id.fragment_video_feedback_after_line_layout, "field 'fragmentVideoFeedbackAfterLineLayout'", LinearLayout.class);
    target.afterMycontentLayout = Utils.a(source, R.id.after_my_content_layout, "field 'afterMycontentLayout'", LineAdaptiveLayout.class);
    target.fragmentVideoFeedbackMyUpImage = Utils.a(source, R.id.fragment_video_feedback_my_up_image, "field 'fragmentVideoFeedbackMyUpImage'", ImageView.class);
    target.afterMyContent = Utils.a(source, R.id.after_my_content, "field 'afterMyContent'", TextView.class);
    target.afterMyEditContentLayout = Utils.a(source, R.id.after_my_edit_content_layout, "field 'afterMyEditContentLayout'", RelativeLayout.class);
    target.imNoDate = Utils.a(source, R.id.im_no_date, "field 'imNoDate'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    this.target = null;
  }
}
