/*
 * Shows a rating form for one teaching unit and moves it between three views: the form before
 * submitting, a submitting panel, and a read-only result. All network work goes to a
 * VideoFeedBackPresenter, which calls back into the public methods here. Labels from the server
 * are sorted once into three score bands (1–2, 3–4, 5), and each star change shows the band that
 * matches the score. On submit, the chosen star, text and labels are saved and posted; after
 * success a 1.8-second timer thread swaps in the result view. Every public UI update posts to the
 * activity's UI thread, so these methods can be called from other threads.
 */
package com.zenvetia.staffapp.ui.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FeedBackLabelEntity;
import com.zenvetia.staffapp.entity.FeedBackLabelsEntity;
import com.zenvetia.staffapp.ui.customview.CustomRatingBar;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedBackFragment extends Fragment implements View.OnClickListener, CustomRatingBar.OnRatingChangeListener{
    private View rootView;
    private VideoFeedBackPresenter presenter;
    /**
     * Ids of the labels chosen at submit time. collectLabelIds fills this list and it is passed to
     * submitScore; the same list object is cleared and reused on each submit.
     */
    private List<Integer> selectedLabelIds = new ArrayList<>();
    /**
     * Label objects chosen at submit time, kept so restoreSubmitState can show them in the result
     * view.
     */
    private List<FeedBackLabelsEntity> beforeLabels;
    private boolean isOnLive = false;
    private boolean isFreeTalk = false;//是否是自由说话的课程；（true：是自由说话 false：不是自由说话）
    /**
     * Read from the arguments as a string and parsed with Integer.parseInt for each request, so it
     * must hold a decimal integer; null or other text throws NumberFormatException.
     */
    private String teachUnitId;
    private int userId;
    /**
     * Like submittedStar, a snapshot taken in onClick, so the result view shows what was sent even
     * if the edit box changes later.
     */
    private int submittedStar;//提交评分时用户选中的星数，提交成功后用于显示评分结果
    private String feedbackText;
    /**
     * Host activity saved in onAttach; every runOnUiThread call goes through it, and each of them
     * does nothing while it is null.
     */
    private Activity activity;
    @BindView(R.id.before_sumbit_layout)
    RelativeLayout beforeSumbitLayout;
    @BindView(R.id.before_the_comments_section)
    LineAdaptiveLayout beforeTheCommentsSection;
    @BindView(R.id.sumbit_edit)
    EditText sumbitEdit;
    @BindView(R.id.sumbit_btn)
    Button sumbitBtn;
    @BindView(R.id.sumbiting_layout)
    LinearLayout sumbitingViewLayout;//提交中的View
    @BindView(R.id.sumbiting_image)
    ImageView sumbitingImage;//提交中的加载进度条
    @BindView(R.id.tv_tv)
    TextView submitText;//提交中的文字描述
    @BindView(R.id.after_sumbit_view)
    RelativeLayout afterSumbitLayout;//提交完成之后的页面
    @BindView(R.id.after_my_content)
    TextView afterMyContent;
    @BindView(R.id.after_my_content_layout)
    LineAdaptiveLayout afterMycontentLayout;
    @BindView(R.id.after_my_edit_content_layout)
    RelativeLayout afterMyEditContentLayout;
    @BindView(R.id.im_no_date)
    ImageView imNoDate;//服务器问题，无法显示内容
    //三种状态的不同显示
    @BindView(R.id.fragment_video_feedback_prompt_layout)//评分提示模块
            RelativeLayout fragmentVideoFeedbackPromptLayout;
    @BindView(R.id.before_sumbit_ratingbar)
    CustomRatingBar beforSumbitRatingbar;
    //评价显示的模块
    @BindView(R.id.fragment_video_feedback_announcement_layout)
    LinearLayout fragmentVideoFeedbackAnnouncementLayout;
    @BindView(R.id.fragment_video_feedback_announcement_content)
    TextView fragmentVideoFeedbackAnnouncementContent;
    @BindView(R.id.fragment_video_feedback_imageInit)
    ImageView fragmentVideoFeedbackImageInit;
    //评分同步更新的模块
    @BindView(R.id.fragment_video_feedback_after_line_layout)
    LinearLayout fragmentVideoFeedbackAfterLineLayout;
    @BindView(R.id.fragment_video_feedback_after_sumbit_image)
    ImageView fragmentVideoFeedbackAfterSumbitImage;
    @BindView(R.id.after_sumbit_ratingbar)
    CustomRatingBar afterSumbitRatingbar;
    @BindView(R.id.fragment_video_feedback_my_up_image)
    ImageView fragmentVideoFeedbackMyUpImage;

    /**
     * Every label from the server. It is filled only once, by loadLabels; while it is empty,
     * onRatingChanged treats the labels as not loaded yet.
     */
    private List<FeedBackLabelsEntity> allLabels=new ArrayList<>();
    /**
     * These three setters take a boxed Boolean, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setAfterSubmitVisible(Boolean afterSubmit) {
        if (afterSubmit) {
            afterSumbitLayout.setVisibility(View.VISIBLE);
        } else {
            afterSumbitLayout.setVisibility(View.GONE);
        }
    }
    public void setBeforeSubmitVisible(Boolean beforeSubmitVisible) {
        if (beforeSubmitVisible) {
            beforeSumbitLayout.setVisibility(View.VISIBLE);
        } else {
            beforeSumbitLayout.setVisibility(View.GONE);
        }
    }
    public void setSubmittingVisible(Boolean submittingView) {
        if (submittingView) {
            sumbitingViewLayout.setVisibility(View.VISIBLE);
        } else {
            sumbitingViewLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater);
        loadArguments(getArguments());
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }
    /**
     * Stores the inflated view in rootView, binds it and sets up the submit click; onCreateView
     * uses the field and ignores the returned value.
     */
    private View inflateView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_video_feed_back, null);
        ButterKnife.bind(this, rootView);
        // Both bars start at zero stars, and lastScore also starts at 0, so the first
        // onRatingChanged takes the first-rating branch.
        beforSumbitRatingbar.setStar(0.0f);
        afterSumbitRatingbar.setStar(0.0f);
        sumbitBtn.setOnClickListener(this);
        return rootView;
    }
    /**
     * The three score-band buckets filled by loadLabels and shown by onRatingChanged: lowLabels
     * for rank 1–2, midLabels for 3–4, highLabels for labels starting at 5.
     */
    private List<FeedBackLabelsEntity> lowLabels=new ArrayList<>();
    private List<FeedBackLabelsEntity> midLabels=new ArrayList<>();
    private List<FeedBackLabelsEntity> highLabels=new ArrayList<>();
    private void loadArguments(Bundle arguments) {
        // The label request is sent before the arguments are read, so it goes out even when there
        // are no arguments or the course is free talk.
        presenter = new VideoFeedBackPresenter(this, activity);
        presenter.loadScoreLabels(-1);
        beforeLabels = new ArrayList<>();
        userId = AccountUtils.getIntUserId(activity);
        // With no arguments, teachUnitId stays null and no record is requested; a later submit
        // would then fail in Integer.parseInt.
        if (arguments != null) {
            isOnLive = arguments.getBoolean("isOnlive");
            teachUnitId = arguments.getString("teachUnitId");
            isFreeTalk = arguments.getBoolean("courseFreeTalkTrue", false);
            // For a free-talk course the form is hidden, the no-data image is shown, and no score
            // record is requested.
            if (isFreeTalk) {//自由说话
                setBeforeSubmitVisible(false);
                showNoData();
            } else {
                presenter.loadScoreRecord(userId, Integer.parseInt(teachUnitId));//请求用户对应的评分记录
            }
        }
    }
    private void setupViews() {
        if (sumbitEdit != null) {
            sumbitEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Counts one event per touch, on ACTION_DOWN only. Returning false lets the
                    // EditText still handle the touch itself, for focus and the cursor.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        StatService.trackCustomEvent(activity, "class-evaluate-input");
                    }
                    return false;
                }
            });
        }
        beforSumbitRatingbar.setOnRatingChangeListener(this);//添加评分监听，用于更新评论标签
        loadLabels(allLabels);
        // The result bar only displays a score, so clicks on it are turned off.
        afterSumbitRatingbar.setmClickable(false);
    }
    /**
     * Runs on the UI thread and fills allLabels and the band lists only while allLabels is empty.
     * An empty result adds nothing, so a later call can still fill them. A label ranked 1–2 goes
     * to low, one ranked 3–4 to mid, and any label with rankStart 5 goes to high whatever its end.
     * A label ranked 2–3, for example, stays in allLabels but in no band.
     */
    public void loadLabels(final List<FeedBackLabelsEntity> labels) {
        if (labels != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(allLabels.size()==0){
                        allLabels.addAll(labels);//只在尚未加载过标签时填充并按分数段分组
                        for (int i = 0; i < labels.size(); i++) {
                            if(labels.get(i).getRankStart()==1&&labels.get(i).getRankEnd()==2){
                                lowLabels.add(labels.get(i));
                            }else if(labels.get(i).getRankStart()==3&&labels.get(i).getRankEnd()==4){
                                midLabels.add(labels.get(i));
                            }else if(labels.get(i).getRankStart()==5){
                                highLabels.add(labels.get(i));
                            }
                        }
                    }
                }
            });
        }
    }
    //服务器返回数据为空，无法进行评分
    public void showNoData() {
        // Makes the no-data image visible and never hides it again; it does nothing while the
        // activity is null.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imNoDate.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    //收集总选中 label
    public void collectLabelIds() {
        // A null list returns without clearing anything, so the selections from an earlier call
        // stay in beforeLabels and selectedLabelIds.
        List<FeedBackLabelsEntity> lables = beforeTheCommentsSection.getLables();
        if (lables != null) {
            beforeLabels.clear();
            selectedLabelIds.clear();
            // An empty list returns early, leaving beforeLabels and selectedLabelIds empty.
            if (lables.size() == 0) {
                return;
            }
            beforeLabels.addAll(lables);
            for (int i = 0; i < lables.size(); i++) {
                selectedLabelIds.add(lables.get(i).getId());
            }
        }
    }
    /**
     * Shows a score the server already has, in place of the form; a null entity shows the no-data
     * image instead. The presenter only calls this for records with a non-zero score.
     */
    public void showScoreRecord(final FeedBackLabelEntity entity) {
        if (entity != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBeforeSubmitVisible(false);
                    setAfterSubmitVisible(true);
                    afterSumbitRatingbar.setStar(entity.getScore());
                    afterSumbitRatingbar.setmClickable(false);
                    // Passing false sends the band image only to the result view and leaves the
                    // form's announcement text as it is.
                    showPromptForScore(entity.getScore(), false);
                    if (TextUtils.isEmpty(entity.getFeedback())) {
                        // Empty feedback hides the text area with GONE; restoreSubmitState uses
                        // INVISIBLE for the same case.
                        afterMyEditContentLayout.setVisibility(View.GONE);//编辑区域被无情的隐藏掉了
                    } else {
                        afterMyEditContentLayout.setVisibility(View.VISIBLE);
                        afterMyContent.setText(entity.getFeedback());
                    }
                    //标签区域显示，点击色显示
                    afterMycontentLayout.showLabels(entity.getLabels(), true, false);//显示
                    afterMycontentLayout.setClickable(false);
                }
            });
        } else {
            showNoData();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sumbit_btn://点击提交按钮
                String comment = sumbitEdit.getText().toString();
                // Only non-empty text is checked. If Utils.isInvalidText returns true, a toast is
                // shown and nothing is sent; empty text always goes on to submit.
                if (!TextUtils.isEmpty(comment) && Utils.isInvalidText(comment)) {
                    T.showToast(activity, getString(R.string.comment_sensitive_words));
                } else {
                    // The form is hidden first. Then labels are collected so selectedLabelIds is
                    // current for the request, and the star and text are saved for
                    // restoreSubmitState before the request starts.
                    setSubmitting(true);
                    collectLabelIds();//收集总选中 label
                    submittedStar=beforSumbitRatingbar.getStar();
                    feedbackText=sumbitEdit.getText().toString();
                    presenter.submitScore(userId,beforSumbitRatingbar.getStar(),comment,Integer.parseInt(teachUnitId),selectedLabelIds);
                }
                break;
            default:
                break;
        }
    }
    /**
     * true swaps the form for the submitting panel and its waiting text; false brings the form
     * back, which the presenter does when a submit fails.
     */
    public void setSubmitting(final boolean isSubmiting) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSubmiting) {//提交请求
                        setBeforeSubmitVisible(false);
                        setSubmittingVisible(true);//设置提交的布局
                        sumbitingImage.setBackgroundResource(R.drawable.ic_video_submit_fail);
                        submitText.setText("正在提交请稍后...");
                    } else {
                        setBeforeSubmitVisible(true);
                        setSubmittingVisible(false);//不显示提交的布局
                    }
                }
            });
        }
    }
    /**
     * Shows the success image and text at once, then a background thread waits 1800 ms before
     * restoreSubmitState switches to the result view. If that thread is interrupted, only the
     * stack trace is printed and the submitting panel stays.
     */
    public void showSubmitSuccess() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sumbitingImage.setBackgroundResource(R.drawable.ic_video_submit_self);
                    submitText.setText("评价成功,感谢您的支持!");
                }
            });
            Thread thread=new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(1800);
                        restoreSubmitState();//如果显示成功后，则visibility隐藏提交状态的View 显示成功后提交的View
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }
    /**
     * Builds the result view from the snapshots taken in onClick (submittedStar, feedbackText,
     * beforeLabels), not from a server record.
     */
    public void restoreSubmitState() {//将提交成功的状态进行显示
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSubmittingVisible(false);
                    setAfterSubmitVisible(true);
                    afterSumbitRatingbar.setStar(submittedStar);
                    afterSumbitRatingbar.setmClickable(false);
                    showPromptForScore(submittedStar,false);
                    if (TextUtils.isEmpty(feedbackText)) {
                        // Empty text makes the area INVISIBLE, so it keeps its space in the
                        // layout; otherwise only the text is set, and the area keeps whatever
                        // visibility it had.
                        afterMyEditContentLayout.setVisibility(View.INVISIBLE);//编辑区域被无情的隐藏掉了
                    } else {
                        afterMyContent.setText(feedbackText);
                    }
                    //标签区域显示，点击色显示
                    afterMycontentLayout.showLabels(beforeLabels, true, false);//显示
                    afterMycontentLayout.setClickable(false);
                }
            });
        }
    }
    @Override
    public void onRatingChanged(final int score) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (allLabels == null || allLabels.size() == 0) {//如果加载标签没有成功，重新请求标签
                        presenter.loadScoreLabels(-1);
                    } else {
                        fragmentVideoFeedbackPromptLayout.setVisibility(View.GONE);//不再显示评分提示界面
                        beforeTheCommentsSection.setVisibility(View.VISIBLE);//可标签区域显示
                        sumbitEdit.setVisibility(View.VISIBLE);
                        sumbitBtn.setVisibility(View.VISIBLE);
                        // lastScore 0 means no rating has been handled yet, so the band for the
                        // current score is always shown. A score above 5 matches no band and shows
                        // no labels.
                        if (lastScore == 0) {//第一次评分
                            if (score < 3) {//低于三分的标签
                                beforeTheCommentsSection.showLabels(lowLabels, false, true);
                            } else if (score >= 3 && score < 5) {
                                beforeTheCommentsSection.showLabels(midLabels, false, true);
                            } else if (score == 5) {
                                beforeTheCommentsSection.showLabels(highLabels, false, true);
                            }
                        } else {
                            if (lastScore < 3) {
                                if (score == 5) {
                                    beforeTheCommentsSection.showLabels(highLabels, false, true);
                                } else if (score >= 3 && score < 5) {
                                    beforeTheCommentsSection.showLabels(midLabels, false, true);
                                }
                            } else if (lastScore >= 3 && lastScore < 5) {
                                if (score < 3) {
                                    beforeTheCommentsSection.showLabels(lowLabels, false, true);
                                } else if (score == 5) {
                                    beforeTheCommentsSection.showLabels(highLabels, false, true);
                                }
                            } else if (lastScore == 5) {
                                if (score < 3) {
                                    beforeTheCommentsSection.showLabels(lowLabels, false, true);
                                } else if (score >= 3 && score < 5) {
                                    beforeTheCommentsSection.showLabels(midLabels, false, true);
                                }
                            }
                        }
                        // Updated only after labels exist, so a rating made before the labels
                        // arrived still counts as a first rating.
                        lastScore = score;
                        showPromptForScore(score, true);//输入评分语句
                    }
                }
            });
        }
    }
    private int lastScore = 0;
    /**
     * Uses the same bands: below 3, 3–4, and exactly 5; any other score shows nothing. true
     * updates the form's announcement text and image; false sets only the result view's image.
     */
    public void showPromptForScore(int score, boolean afterEditVisible) {
        if (score < 3) {
            showAnnouncement("欢迎来拍砖,我们会大力改进!",R.drawable.ic_video_submit_bad,afterEditVisible);
        } else if (score >= 3 && score < 5) {
            showAnnouncement("欢迎来拍砖,我们会努力提升!",R.drawable.ic_video_submit_middle,afterEditVisible);
        } else if (score == 5) {
            showAnnouncement("夸夸老师吧,我们将会做的更好!",R.drawable.ic_video_submit_best,afterEditVisible);
        }
    }
    /**
     * The text is used only when isBeforeEditVisible is true; with false, only the result image is
     * changed.
     */
    private void showAnnouncement(final String text, final int imageBackgroundId,final boolean isBeforeEditVisible) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isBeforeEditVisible){
                        fragmentVideoFeedbackAnnouncementContent.setText(text);
                        fragmentVideoFeedbackImageInit.setBackgroundResource(imageBackgroundId);
                    }else{
                        fragmentVideoFeedbackAfterSumbitImage.setBackgroundResource(imageBackgroundId);
                    }
                }
            });
        }
    }
}
