/*
 * Shows one subject's exercise hub: it reads the subject from the launching Intent, draws a
 * completion header, then fills the order, chapter, wrong-answer and favorite counters from server
 * data. ExerciseSubjectDetailPresenter makes the requests and calls back through
 * ExerciseSubjectDetailMvpView, and both count responses end in setSubjectInfo. The subject id and
 * name are also kept in PreferenceUtil, and onResume reads the id back to refresh the counts. Taps
 * either open a follow-up screen after saving a type code in preferences, or start the
 * order-exercise download behind a cancellable loading dialog.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.content.Context;
import android.content.DialogInterface;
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

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.SubjectEntity;
import com.zenvetia.core.greendao.entity.SubjectInfoEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseDetailActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseKnowledgeTreeActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.FavoriteActivity;
import com.zenvetia.course.util.QuestionDetailDataHolder;

import java.util.List;

public class ExerciseSubjectDetailActivity extends SwipeBackActivity implements View.OnClickListener, DialogInterface.OnCancelListener, ExerciseSubjectDetailMvpView {
    /**
     * Extra key shared by newIntent, which writes the subject, and getSubjectHeaderInfo, which
     * reads it back.
     */
    private static final String INTENT_KEY = "intent_key";
    private Context context;
    @BindView(R.id.subject_detail_ll)
    View subject_header_view;
    private TextView tvTitle;
    private ImageView ivBack;
    @BindView(R.id.subject_tv_title)
    TextView tv_subject_title;
    @BindView(R.id.subject_tv_Progress)
    TextView tv_complete_progress;
    @BindView(R.id.subject_pb_Progress)
    ProgressBar pb_complete;
    @BindView(R.id.subject_order_exercise_rl)
    RelativeLayout rl_subject_order_exercise;
    @BindView(R.id.subject_chapter_exercise_rl)
    RelativeLayout rl_subject_chapter_exercise;
    @BindView(R.id.subject_tv_order_exercise_progress)
    TextView tv_order_exercise;
    @BindView(R.id.subject_tv_chapter_exercise_progress)
    TextView tv_chapter_exercise;
    @BindView(R.id.subject_error_exercise_ll)
    LinearLayout ll_error_exercise;
    @BindView(R.id.subject_favorite_exercise_ll)
    LinearLayout ll_favorite_exercise;
    @BindView(R.id.subject_tv_error_exercise_count)
    TextView tv_error_exercise_count;
    @BindView(R.id.subject_tv_favorite_exercise_count)
    TextView tv_favorite_exercise_count;
    /**
     * Wall-clock time in ms of the last accepted order-exercise tap; it starts at 0, so the first
     * tap always passes the 2000 ms check.
     */
    long startTime;
    private String subjectName;
    /**
     * totalNum and finishedNum are first taken from the Intent and then overwritten by server
     * counts in setSubjectInfo.
     */
    private int totalNum;
    private int finishedNum;
    /**
     * Set only by setSubjectInfo; while it is still 0 the order-exercise tap does nothing, and its
     * value is sent as the page size of the download.
     */
    private int fastTotalNum;
    private int subjectId;
    private ExerciseSubjectDetailPresenter presenter;
    private ZenvetiaLoadingDialog loadingDialog;

    /**
     * Order matters: the presenter must be attached and views bound before any request or view
     * write, and getSubjectHeaderInfo must run first because getSubjectCountInfo and init read
     * subjectId and subjectName from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exercise_subject_detail);
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new ExerciseSubjectDetailPresenter();
        presenter.onAttach(this);
        ButterKnife.bind(this);
        getSubjectHeaderInfo();
        getSubjectCountInfo();
        init();
        setListeners();
    }

    private void getSubjectCountInfo() {
        // Uses the subjectId field from the Intent, or 0 if no subject was passed, and sets all
        // five visibility flags to 1 so every count comes back.
        presenter.getSubjectQuestionCount(String.valueOf(subjectId),1,1,1,1,1);
    }

    private void setListeners() {
        rl_subject_order_exercise.setOnClickListener(this);
        rl_subject_chapter_exercise.setOnClickListener(this);
        ll_error_exercise.setOnClickListener(this);
        ll_favorite_exercise.setOnClickListener(this);
    }

    private void init() {
        initLoadingDialog();
        tvTitle.setText(subjectName);
        tv_subject_title.setText(subjectName);
        // Draws the header from the Intent counts right away, before getPersonalSubjectInfo
        // returns newer ones.
        showProgress();
        presenter.getPersonalSubjectInfo(subjectId);
    }

    /**
     * Integer percentage, truncated: finishedNum 37 of totalNum 120 gives 3700 / 120 = 30. With
     * totalNum 0 nothing is drawn, so the division by zero cannot happen.
     */
    private void showProgress() {
        if (totalNum != 0) {
            int progress = finishedNum*100/totalNum;
            tv_complete_progress.setText("做题进度" + progress + "%");
            pb_complete.setProgress(progress);
        }
    }

    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ZenvetiaLoadingDialog(this);
        }
        // Cancelling the dialog calls onCancel, which aborts the pending order-exercise request.
        loadingDialog.setOnCancelListener(this);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_exercise;
    }

    @Override
    protected void setupActionBarListener() {
        // Without a custom action bar, tvTitle and ivBack stay unset.
        if (customActionBar == null) {

            return;
        }
        tvTitle = ((TextView) customActionBar.findViewById(R.id.actionbarTitle));
        ivBack = (ImageView)customActionBar.findViewById(R.id.actionbarButtonBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on every return to this screen and fetches the counts again, using the id stored in
     * getSubjectHeaderInfo; the local subjectId hides the field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtil preferences = PreferenceUtil.getInstance(ExerciseSubjectDetailActivity.this);
        int subjectId = preferences.getInt(KeyConstant.SUBJECTID, 0);
        presenter.getSubjectQuestionCount(subjectId+"",1,1,1,1,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_order_exercise_rl:

                // Debounce: with taps at 0, 1500 and 2100 ms, the tap at 1500 is ignored.
                // startTime is updated before the fastTotalNum check, so a tap rejected for a zero
                // count still opens a new 2 s window.
                if (System.currentTimeMillis() - startTime > 2000) {
                    startTime = System.currentTimeMillis();
                    if (fastTotalNum == 0) {
                        return;
                    }
                    showLoading();
                    // 顺序做题，只会请求所有题目
                    presenter.getFastQuestionList(context, fastTotalNum, 1, 0, subjectId, 0);
                }
                break;
            case R.id.subject_chapter_exercise_rl:
                // The saved type code and the boolean passed to newInstance (false here, true for
                // wrong answers) tell the tree screen which mode to use.
                PreferenceUtil.getInstance(ExerciseSubjectDetailActivity.this).saveString(KeyConstant.TYPECODE_KEY,KeyConstant.TYPECODE_KNOWLEDGE);
                startActivity(ExerciseKnowledgeTreeActivity.newInstance(ExerciseSubjectDetailActivity.this,false,subjectId,subjectName));
                break;
            case R.id.subject_error_exercise_ll:
                // Checks the text drawn by setSubjectInfo rather than a stored number, so the
                // label has to stay a plain number.
                if ("0".equals(tv_error_exercise_count.getText().toString())) {
                    ToastUtil.showShort(R.string.current_not_error_exercise);
                    return;
                }
                PreferenceUtil.getInstance(this).saveString(KeyConstant.TYPECODE_KEY,KeyConstant.TYPECODE_WRONGQUESTION);
                startActivity(ExerciseKnowledgeTreeActivity.newInstance(ExerciseSubjectDetailActivity.this,true,subjectId,subjectName));
                break;
            case R.id.subject_favorite_exercise_ll:
                if ("0".equals(tv_favorite_exercise_count.getText().toString())) {
                    ToastUtil.showShort(R.string.current_not_favorite_exercise);
                    return;
                }
                PreferenceUtil.getInstance(context).saveString(KeyConstant.TYPECODE_KEY,KeyConstant.TYPECODE_FAVORITE);
                Intent intent = new Intent();
                intent.setClass(ExerciseSubjectDetailActivity.this,FavoriteActivity.class);
                // FavoriteActivity gets the id under the literal key "subjectId", not INTENT_KEY.
                intent.putExtra("subjectId",subjectId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * With no Intent or no subject extra, the fields keep their defaults (id 0, null name, zero
     * counts), and showProgress then draws nothing.
     */
    public void getSubjectHeaderInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            SubjectEntity entity = (SubjectEntity) intent.getSerializableExtra(INTENT_KEY);
            if (entity == null)
                return;
            subjectName = entity.getSubjectName();
            subjectId = entity.getSubjectId();
            totalNum = entity.getTotalNum();
            finishedNum = entity.getFinishedNum();
            // These stored values outlive the Activity; onResume relies on SUBJECTID.
            PreferenceUtil.getInstance(context).saveString(KeyConstant.SUBJECTNAME, subjectName);
            PreferenceUtil.getInstance(context).saveInt(KeyConstant.SUBJECTID, subjectId);
        }
    }



    /**
     * The entity is read back with getSerializableExtra under INTENT_KEY, so it must travel as a
     * Serializable.
     */
    public static Intent newIntent(Context context, SubjectEntity entity) {
        Intent intent = new Intent(context, ExerciseSubjectDetailActivity.class);
        intent.putExtra(INTENT_KEY, entity);
        return intent;
    }

    @Override
    public void setSubjectInfo(final SubjectInfoEntity entity) {
        // The presenter calls this from network callbacks, so view writes are moved onto the UI
        // thread; a null entity leaves every view and field as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity == null)
                    return;
                // The counts replace the fields, and the header progress set in init is
                // refreshed from them. fastTotalNum gates the order-exercise tap.
                totalNum = entity.getTotalNum();
                finishedNum = entity.getFinishedNum();
                fastTotalNum = entity.getFastTotalNum();
                int fastFinishedNum = entity.getFastFinishedNum();
                int falseNum = entity.getFalseNum();
                int favoriteNum = entity.getFavoriteNum();
                // The favorite count is kept in preferences as well as shown.
                PreferenceUtil.getInstance(context).saveInt(KeyConstant.FAVORITENUM,favoriteNum);
                // Shown as done/total, for example 12/50 for order exercise and
                // finishedNum/totalNum for chapter exercise.
                tv_order_exercise.setText(fastFinishedNum + "/" + fastTotalNum);
                tv_chapter_exercise.setText(finishedNum + "/" + totalNum);
                showProgress();

                tv_error_exercise_count.setText(String.valueOf(falseNum));
                tv_favorite_exercise_count.setText(String.valueOf(favoriteNum));
            }
        });
    }

    @Override
    public void jumpToFastQuestion(final QuestionDetailEntity entity) {
        dismissLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuestionDetailDataHolder.getInstance().setEntity(entity);
                startActivity(ExerciseDetailActivity.newIntent(context));
                PreferenceUtil.getInstance(context).saveString(KeyConstant.TYPECODE_KEY,KeyConstant.TYPECODE_FAST);
            }
        });
    }

    @Override
    public void getSubjectCountInfo(List<SubjectQuestionCountEntity> list) {
        SubjectQuestionCountEntity entity = list.get(0);
        SubjectInfoEntity subjectInfo = new SubjectInfoEntity();
        subjectInfo.setFinishedNum(entity.getFinishedNum());
        subjectInfo.setTotalNum(entity.getTotalNum());
        subjectInfo.setFalseNum(entity.getFalseNum());
        subjectInfo.setFastFinishedNum(entity.getFastFinishedNum());
        subjectInfo.setFastTotalNum(entity.getFastTotalNum());
        subjectInfo.setFavoriteNum(entity.getFavoriteNum());
        setSubjectInfo(subjectInfo);
    }

    @Override
    public void showNetError() {
        dismissLoading();
        ToastUtil.showShort(R.string.net_error);
    }

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing or destroyed Activity fails, so it is skipped; the
        // second check stops a second show.
        if (isFinishing()||isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * May be called off the UI thread, so the dismiss is posted; the isShowing check makes
     * repeated calls harmless.
     */
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.onFastQuestionRequestCancel();
    }
}
