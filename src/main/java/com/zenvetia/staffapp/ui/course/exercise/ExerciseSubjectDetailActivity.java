/*
 * Shows one exercise subject's practice overview and routes the user to its quick, chapter,
 * wrong-question and favorite practice screens. Subject data comes in through the Intent built by
 * newIntent, and its id and name are also saved to preferences. The screen asks
 * ExerciseSubjectDetailPresenter for question counts and subject info; the presenter's callbacks
 * come back through showSubjectInfo, handleQuestionCounts, openQuestionDetail and the
 * loading-dialog methods, and these wrap view work in runOnUiThread. Progress bar, counts and
 * fastTotalNum are refreshed from each response, and the click handler reads those values to
 * decide whether to start a request or another screen.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.entity.SubjectEntity;
import com.zenvetia.staffapp.entity.SubjectInfoEntity;
import com.zenvetia.staffapp.entity.SubjectQuestionCountEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSubjectDetailActivity extends BaseActivity implements View.OnClickListener{

    private int subjectId;
    private String subjectName;
    private Context context;
    private ExerciseSubjectDetailPresenter presenter;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Size of the quick-practice question set from the latest subject info; it gates the
     * quick-practice click and is sent as the page size for that request.
     */
    private int fastTotalNum;
    @BindView(R.id.subject_header_view)
    View subject_header_view;
    private TextView actionBarTitle;
    private ImageView actionBarBack;
    @BindView(R.id.tv_subject_title)
    TextView tv_subject_title;
    @BindView(R.id.tv_complete_progress)
    TextView tv_complete_progress;
    @BindView(R.id.pb_complete)
    ProgressBar pb_complete;
    /**
     * Start as the values carried in the Intent and are overwritten by each subject info response;
     * together they give the completion percentage.
     */
    private int totalNum;
    private int finishedNum;
    @BindView(R.id.rl_subject_order_exercise)
    RelativeLayout rl_subject_order_exercise;
    @BindView(R.id.rl_subject_chapter_exercise)
    RelativeLayout rl_subject_chapter_exercise;
    @BindView(R.id.tv_order_exercise)
    TextView tv_order_exercise;
    @BindView(R.id.tv_chapter_exercise)
    TextView tv_chapter_exercise;
    @BindView(R.id.ll_error_exercise)
    LinearLayout ll_error_exercise;
    @BindView(R.id.ll_favorite_exercise)
    LinearLayout ll_favorite_exercise;
    @BindView(R.id.tv_error_exercise_count)
    TextView tv_error_exercise_count;
    @BindView(R.id.tv_favorite_exercise_cout)
    TextView tv_favorite_exercise_cout;
    private int pageSize = 200;
    private int pageNum = 1;
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = new ArrayList<>();
    private QuestionDetailEntity questionDetail = new QuestionDetailEntity();
    boolean firstLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be set before readIntentData, because that method hands context to
        // PreferenceUtil; readIntentData must run before refreshProgress, which shows subjectName
        // and the progress derived from totalNum and finishedNum.
        setContentView(R.layout.activity_exercise_subject_detail);
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new ExerciseSubjectDetailPresenter(this);

        ButterKnife.bind(this);
        readIntentData();
        loadQuestionCount();
        refreshProgress();
        bindClickListeners();
    }

    private void loadQuestionCount() {
        // All five visibility flags are 1, so the response is expected to carry every count that
        // handleQuestionCounts copies.
        presenter.loadQuestionCounts(String.valueOf(subjectId),1,1,1,1,1);
    }

    private void bindClickListeners() {
        rl_subject_order_exercise.setOnClickListener(this);
        rl_subject_chapter_exercise.setOnClickListener(this);
        ll_error_exercise.setOnClickListener(this);
        ll_favorite_exercise.setOnClickListener(this);
    }

    private void refreshProgress() {
        actionBarTitle.setText(subjectName);
        tv_subject_title.setText(subjectName);
        if (totalNum != 0) {
            // Integer division truncates: finishedNum 30 and totalNum 120 give 3000/120 = 25,
            // shown as 25%; 1 of 3 gives 33. The totalNum check skips this and avoids dividing by
            // zero.
            int progress = finishedNum*100/totalNum;
            tv_complete_progress.setText("做题进度"+progress+"%");
            pb_complete.setProgress(progress);

        }
        // Progress drawn above comes from the Intent; the subject info request then replaces it
        // with current figures through showSubjectInfo.
        presenter.loadSubjectInfo(subjectId);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.exercise_actionbar;
    }
    @Override
    protected void setupActionBarListener() {
        // actionBarTitle is assigned only here, inside the null check on customActionBar;
        // refreshProgress uses it afterwards.
        if (this.customActionBar != null) {
            actionBarTitle = (TextView) customActionBar.findViewById(R.id.action_bar_title);
            actionBarBack = (ImageView) customActionBar.findViewById(R.id.iv_actionbar_back);
            actionBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExerciseSubjectDetailActivity.this.finish();
                }
            });
        }
    }
    /**
     * Time in milliseconds of the last accepted quick-practice tap; starting at 0 means the first
     * tap always passes the two-second check.
     */
    long lastClickTime;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_subject_order_exercise:
                //统计点击快速练习事件
                UserActionStatisticUtil.recordAction(this,"click_quickexercise",
                        "tikudetail_page",subjectId);
                // The statistic above is recorded on every tap, but the request starts only if
                // more than 2000 ms have passed since the last accepted tap; a tap after 1500 ms
                // is ignored, one after 2500 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // fastTotalNum stays 0 until a subject info response sets it, so no
                    // quick-practice request is made before then or for a subject with no quick
                    // questions.
                    if (fastTotalNum != 0) {
                        presenter.loadFastQuestions(context, fastTotalNum, 1, 0, subjectId,0);
                    }
                }
                break;
            case R.id.rl_subject_chapter_exercise:
                //统计点击章节练习事件
                UserActionStatisticUtil.recordAction(this,"click_chaptersetionexercise",
                        "tikudetail_page",subjectId);

                // Each branch stores a different TYPECODE_KEY value before leaving (KNOWLEDGE
                // here, WRONG_QUESTION and FAVORITE below, FAST in openQuestionDetail), so the
                // preference holds the mode that was opened last.
                PreferenceUtil.getInstance(ExerciseSubjectDetailActivity.this)
                        .putString(KeyConstant.TYPECODE_KEY, KeyConstant.KNOWLEDGE);
                Intent intent = ExerciseKnowledgeTreeActivity.newIntent(ExerciseSubjectDetailActivity.this, false, subjectId, subjectName);
                startActivity(intent);
                break;
            case R.id.ll_error_exercise:
                //统计点击我的错题事件
                UserActionStatisticUtil.recordAction(this,"click_mymistakes",
                        "tikudetail_page",subjectId);
                // The count is read back from the label text filled in by showSubjectInfo; only
                // the exact text "0" counts as empty and shows a toast instead of opening the
                // screen.
                String errorCount = tv_error_exercise_count.getText().toString();
                if ("0".equals(errorCount)) {
                    T.showToast(this, getResources().getString(R.string.err_msg_empty));
                } else {
                    PreferenceUtil.getInstance(ExerciseSubjectDetailActivity.this)
                            .putString(KeyConstant.TYPECODE_KEY, KeyConstant.WRONG_QUESTION);
                    Intent wrongIntent = ExerciseKnowledgeTreeActivity.newIntent(ExerciseSubjectDetailActivity.this, true, subjectId, subjectName);
                    startActivity(wrongIntent);
                }
                break;
            case R.id.ll_favorite_exercise:
                //统计点击我的收藏事件
                UserActionStatisticUtil.recordAction(this,"click_mycollections",
                        "tikudetail_page",subjectId);
                // Same rule as for wrong questions: a favorite count shown as "0" shows a toast,
                // any other text opens FavoriteActivity for this subject.
                String colletCount = tv_favorite_exercise_cout.getText().toString();
                if ("0".equals(colletCount)) {
                    T.showToast(this, getResources().getString(R.string.err_msg_favorite_empty));
                } else {
                    PreferenceUtil.getInstance(context).putString(KeyConstant.TYPECODE_KEY, KeyConstant.FAVORITE);
                    Intent favoriteIntent = new Intent();
                    favoriteIntent.setClass(ExerciseSubjectDetailActivity.this, FavoriteActivity.class);
                    favoriteIntent.putExtra("subjectId", subjectId);
                    startActivity(favoriteIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from presenter callbacks, so the view updates are posted through runOnUiThread. A
     * null entity leaves all fields and labels unchanged.
     */
    public void showSubjectInfo(final SubjectInfoEntity subjectInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subjectInfo != null) {
                    totalNum = subjectInfo.getTotalNum();
                    finishedNum = subjectInfo.getFinishedNum();
                    int finishedCount = finishedNum;
                    // Refreshing fastTotalNum here is what later lets the quick-practice tap send
                    // its request.
                    fastTotalNum = subjectInfo.getFastTotalNum();
                    int fastFinishedCount = subjectInfo.getFastFinishedNum();
                    int errorQuestionCount = subjectInfo.getFalseNum();
                    int favoriteCount = subjectInfo.getFavoriteNum();
                    // The favorite count is also written to preferences under FAVORITE_NUM, next
                    // to the label update below.
                    PreferenceUtil.getInstance(context).putInt(KeyConstant.FAVORITE_NUM,favoriteCount);
                    tv_order_exercise.setText(fastFinishedCount+"/"+fastTotalNum);
                    tv_chapter_exercise.setText(finishedCount+"/"+totalNum);
                    if (totalNum != 0) {
                        int progress = finishedNum*100/totalNum;
                        tv_complete_progress.setText("做题进度"+progress+"%");
                        pb_complete.setProgress(progress);
                    }

                    tv_error_exercise_count.setText(String.valueOf(errorQuestionCount));
                    tv_favorite_exercise_cout.setText(String.valueOf(favoriteCount));
                }
            }
        });
    }

    /**
     * The "intent_key" extra is the SubjectEntity put there by newIntent. If the Intent or the
     * extra is missing, subjectId stays 0 and subjectName stays null.
     */
    public void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            SubjectEntity subject = (SubjectEntity) intent.getSerializableExtra("intent_key");
            if (subject != null) {
                subjectName = subject.getSubjectName();
                subjectId = subject.getSubjectId();
                totalNum = subject.getTotalNum();
                finishedNum = subject.getFinishedNum();

                // Saving the id here is what onResume reads back to reload the counts.
                PreferenceUtil.getInstance(context).putString(KeyConstant.SUBJECT_NAME, subjectName);
                PreferenceUtil.getInstance(context).putInt(KeyConstant.SUBJECT_ID, subjectId);
            }
        }
    }

    /**
     * Builds the Intent that readIntentData expects, with the subject stored under "intent_key".
     */
    public static Intent newIntent(Context context, SubjectEntity entity) {
        Intent intent = new Intent(context, ExerciseSubjectDetailActivity.class);
        intent.putExtra("intent_key", entity);
        return intent;
    }

    /**
     * Starts the question detail screen on the UI thread and then records FAST as the current type
     * code.
     */
    public void openQuestionDetail(final QuestionDetailEntity detail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = ExerciseDetailActivity.createIntent(context, detail);
                startActivity(intent);
                PreferenceUtil.getInstance(context).putString(KeyConstant.TYPECODE_KEY, KeyConstant.FAST);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including right after onCreate, so counts changed
        // on other screens are reloaded. The id comes from preferences, falling back to 0 if none
        // was stored.
        super.onResume();

        presenter.loadQuestionCounts("" + PreferenceUtil.getInstance(this).getInt(KeyConstant.SUBJECT_ID, 0),1,1,1,1,1);
    }

    /**
     * Requires a list with at least one element; only the first entry is used, because a single
     * subject id was requested. Its counts are copied into a SubjectInfoEntity so the same
     * showSubjectInfo path updates the screen.
     */
    public void handleQuestionCounts(List<SubjectQuestionCountEntity> subjectQuestionCountList) {
       SubjectQuestionCountEntity subjectQuestionCount = subjectQuestionCountList.get(0);
        SubjectInfoEntity subjectInfoEntity = new SubjectInfoEntity();
        subjectInfoEntity.setFinishedNum(subjectQuestionCount.getFinishedNum());
        subjectInfoEntity.setTotalNum(subjectQuestionCount.getTotalNum());
        subjectInfoEntity.setFalseNum(subjectQuestionCount.getFalseNum());
        subjectInfoEntity.setFastFinishedNum(subjectQuestionCount.getFastFinishedNum());
        subjectInfoEntity.setFastTotalNum(subjectQuestionCount.getFastTotalNum());
        subjectInfoEntity.setFavoriteNum(subjectQuestionCount.getFavoriteNum());
        showSubjectInfo(subjectInfoEntity);
    }



    @Override
    public void showLoading() {
        if(loadingDialog == null || !loadingDialog.isShowing()) {
            if(loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    /**
     * Posted through runOnUiThread because it is called from network callbacks; it is a no-op if
     * the dialog was never created or is not showing.
     */
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


}
