/*
 * Shows a homework paper one question per page in a swipeable pager, with previous and next
 * buttons, an answer-sheet grid and an elapsed-time label. onCreate reads the launch extras, loads
 * the question list (falling back to a JSON copy cached in preferences), builds the pager adapter,
 * requests the answer-card data and starts the presenter's timer from the seconds saved under the
 * paper id. Answers are submitted lazily: getAnswerForMy stores the updated entity and raises
 * isPendingLoad, and the next getCurrentPageIndex call submits the neighbouring page that was just
 * left, timed from startTime. Submit results are written into detailEntity's card list, which the
 * answer-sheet grid reads each time it opens.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.QuestionCorrectMistakDialog;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;

/**
 * Homework Detail Activity
 *
 */
public class HomeworkDetailActivity extends BaseActivity implements View.OnClickListener, OnDataChangeListener, OptionBasePresenter.HomeworkSubmitAnswer, HomeworkQuestionViewPager.HomeworkChangeViewCallback, OnHomeworkDataChangeListener {

    /**
     * 显示答题卡按钮
     */
    @BindView(R.id.rl_BottomMiddle)
    RelativeLayout rl_BottomMiddle;

    private TextView titleText;
    private ImageView backButton;

    @BindView(R.id.vp_homework)
    HomeworkQuestionViewPager mViewPager;
    private HomeworkDetailFragmentPagerAdapter pagerAdapter;
    private QuestionDetailEntity detailEntity;
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questionList;
    private String paperId;
    private int teachUnitId;
    private  boolean isHomeworkFinished;
    private boolean isDestroyed;
    private String useTime;
    private HomeworkDetailPresenter presenter;
    private String userId;

    @BindView(R.id.rl_answer_sheet_grid_view_layout)
    LinearLayout gridViewLayout;

    @BindView(R.id.rcv_ans_sheet)
    RecyclerView gridView;

    @BindView(R.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;

    @BindView(R.id.btn_homework_submit)
    Button btnSubmit;

    @BindView(R.id.rl_answer_sheet_rl_nofinish)
    RelativeLayout noFinishLayout;

    @BindView(R.id.rl_answer_sheet_rl_finish)
    RelativeLayout finishLayout;

    @BindView(R.id.ll_homework_emptyview)
    LinearLayout homeworkEmptyview;

    @BindView(R.id.ll_ans_card_normal)
    LinearLayout llAnsCardNormal;

    @BindView(R.id.ll_ans_card_selected)
    LinearLayout llAnsCardSelected;

    @BindView(R.id.tv_pager_top_left)
    Button lastTopic;

    @BindView(R.id.tv_use_time)
    TextView tvUseTime;

    // 开始下标
    private int startIndex = 0;

    private int pendingIndex = 0;

    private int useTimeSeconds = 0;

    private boolean isMovingBack = false;

    private OptionBasePresenter optionPresenter;

    private int currentIndex = 0;

    private int lastIndex = 0;

    private boolean isPendingLoad;

    private long startTime = 0;

    private int answerSeconds = 0;

    /**
     * Builds the launch intent; without the isDestroy extra both finished flags read back as
     * false, so the paper opens in answering mode with the timer running.
     */
    public static Intent newIntent(Context context, QuestionDetailEntity detailEntity, int startIndex, String paperId, int teachUnitId) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkDetailActivity.class);
        intent.putExtra("intent_key", detailEntity);
        intent.putExtra("startIndex", startIndex);
        intent.putExtra("paperId", paperId);
        intent.putExtra("teachUnitId", teachUnitId);
        return intent;
    }

    /**
     * Same as the five-argument variant but also sets isDestroy, which readIntent copies into both
     * isHomeworkFinished and isDestroyed; true hides the timer, disables submitting and shows the
     * result grid in the answer sheet.
     */
    public static Intent newIntent(Context context, QuestionDetailEntity detailEntity, int startIndex, String paperId, int teachUnitId, boolean isDestroy) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkDetailActivity.class);
        intent.putExtra("intent_key", detailEntity);
        intent.putExtra("startIndex", startIndex);
        intent.putExtra("paperId", paperId);
        intent.putExtra("teachUnitId", teachUnitId);
        intent.putExtra("isDestroy",isDestroy);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Registers this activity to receive the option presenter's submit callbacks.
        presenter = new HomeworkDetailPresenter(this);
        optionPresenter =new OptionBasePresenter();
        optionPresenter.setHomeworkSubmitAnswer(this);
        
        // readIntent must run first, because loadQuestions and the adapter below use the
        // detailEntity, startIndex and flags it sets.
        readIntent();
        loadQuestions();

        // The adapter is built after loadQuestions, so it receives the cached entity if
        // loadQuestions replaced the one from the intent.
        pagerAdapter = new HomeworkDetailFragmentPagerAdapter(getSupportFragmentManager(), detailEntity,isHomeworkFinished);

        mViewPager.setAdapter(pagerAdapter);
        userId = AccountUtils.getUserId(this);
        // Requests the answer cards for this paper and teaching unit; userId has to be read just
        // before this call.
        presenter.getHomeworkCardInfoChapter(paperId, teachUnitId, userId);

        // currentIndex was already set to startIndex in readIntent, so the statistics and answer
        // sheet start on this page.
        mViewPager.setCurrentItem(startIndex);

        // Seconds spent on this paper in earlier visits, saved by onDestroy under the paper id; 0
        // on a first open.
        int savedUseSeconds = PreferenceUtil.getInstance(this).getInt(paperId, 0);
        // A finished paper shows no timer: the label is hidden and the timer is never started.
        if (!isDestroyed) {
            presenter.startTimerFrom0(savedUseSeconds);
        } else {
            this.tvUseTime.setVisibility(View.GONE);
        }
        setListeners();
    }

    /**
     * 加载数据
     */
    public void loadQuestions() {
        // When the parcel carries no question list, fall back to the JSON cached in preferences
        // under the request path key.
        if (detailEntity.getQuestionList() == null) {
            String questions = PreferenceUtil.getInstance(this).getString("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action", "");
            // With no cached copy the method returns here, leaving questionList null, so the empty
            // view is not shown on this path.
            if(TextUtils.isEmpty(questions)){
                return;
            }
            // The cached entity replaces detailEntity, keeping only the card list that arrived in
            // the intent.
            QuestionDetailEntity entity = new Gson().fromJson(questions, QuestionDetailEntity.class);
            entity.setCardList(detailEntity.getCardList());
            detailEntity = entity;
        }

        if (detailEntity != null) {
            questionList = detailEntity.getQuestionList();
        }

        // A missing or empty list shows the empty view; onCreate still sets up the pager.
        if (questionList == null || questionList.size() == 0) {
            homeworkEmptyview.setVisibility(View.VISIBLE);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            detailEntity = intent.getParcelableExtra("intent_key");
            startIndex = intent.getIntExtra("startIndex", 0);
            currentIndex = startIndex;
            paperId = intent.getStringExtra("paperId");
            teachUnitId = intent.getIntExtra("teachUnitId", 0);
            // Both flags come from the same isDestroy extra; isDestroyed is later also set by
            // onDestroy, while isHomeworkFinished keeps the launch value.
            isHomeworkFinished = intent.getBooleanExtra("isDestroy", false);
            isDestroyed = intent.getBooleanExtra("isDestroy", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startTime marks when the current question began; submitAnswer measures answer time from
        // it, and returning to the screen restarts the count.
        startTime = System.currentTimeMillis();
    }

    private void setListeners() {
        mViewPager.setChangeViewCallback(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        lastTopic.setOnClickListener(this);
        gridViewLayout.setOnClickListener(this);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_homework_detail;
    }

    @Override
    protected void setupActionBarListener() {
        // Nothing is wired when no custom action bar exists.
        if (customActionBar != null) {
            titleText = (TextView) customActionBar.findViewById(R.id.tv_actionbar_homework_detail_title);
            // The title is the subject name stored in preferences, empty when none is saved.
            titleText.setText(PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECTNAME, ""));
            backButton = (ImageView) customActionBar.findViewById(R.id.iv_actionbar_homework_detail_image);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Moves the pager to pos and collapses the answer sheet back to its closed state, the same
     * three visibility changes as tapping the grid area.
     */
    @Override
    public void jumpTargetQuestion(int pos) {
        mViewPager.setCurrentItem(pos);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeworkDetailActivity.this.llAnsCardNormal.setVisibility(View.VISIBLE);
                HomeworkDetailActivity.this.llAnsCardSelected.setVisibility(View.GONE);
                HomeworkDetailActivity.this.gridViewLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void removeWrong(int position) {
        this.removeQuestion(position);
    }

    /**
     * 删除问题，按位置删除
     * @param position 要删除的问题的位置
     */
    public void removeQuestion(int position) {
        // position must lie inside the list, and removing it shifts later questions down by one;
        // the adapter gets the updated entity, and the screen closes once the last question is
        // removed.
        if (questionList != null && questionList.size() > 0) {
            questionList.remove(position);
            detailEntity.setQuestionList(questionList);
            pagerAdapter.setQuestionDetail(detailEntity);
            if (questionList.size() == 0) {
                this.finish();
            }
        }
    }

    @Override
    public void removeFavorite(int questionPosition) {

    }

    /**
     * Stores the card list on detailEntity, where the answer sheet and setHomeworkAnswerResult
     * read it; the pager adapter is refreshed only while isDestroyed is false.
     */
    @Override
    public void updateQuestionCards(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList) {
        Log.d("jinlong","updateQuestionCards");
        if (detailEntity != null) {
            detailEntity.setCardList(cardList);
            if(!isDestroyed) {
                this.pagerAdapter.setQuestionDetail(detailEntity);
            }
        }
    }

    /**
     * Persists the latest elapsed seconds under the paper id so the next onCreate resumes the
     * timer from them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        PreferenceUtil.getInstance(this).saveInt(this.paperId,useTimeSeconds);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Updates the label and keeps both values: useTime is passed to the answer-sheet screen by
     * nextQuestion, and useTimeSeconds is saved by onDestroy.
     */
    public void showTime(String useTime, int useTimeSeconds) {
        this.tvUseTime.setText(useTime);
        this.useTime = useTime;
        this.useTimeSeconds = useTimeSeconds;

    }

    /**
     * currentItem is read before paging, so both checks use the old page: with 10 questions and
     * item 9, an unfinished paper stays on page 9, opens the answer-sheet screen and closes this
     * one, while a finished paper just stays on the last page.
     */
    @Override
    public void nextQuestion() {
        if (detailEntity != null && mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            int size = detailEntity.getQuestionList().size();
            if (currentItem < (size - 1)) {
                mViewPager.setCurrentItem(currentItem + 1);
            }
            if (!isHomeworkFinished && currentItem == size-1) {
                startActivity(HomeworkAnswerSheetActivity.newIntent(this, paperId, teachUnitId, useTime, detailEntity));
                finish();
            }

        }
    }

    /**
     * Steps back one page; at page 0 it only shows a toast saying this is already the first
     * question.
     */
    @Override
    public void lastQuestion() {
        // Set before paging so getCurrentPageIndex knows the direction and submits the page that was
        // left.
        isMovingBack = true;
        int currentItem = mViewPager.getCurrentItem();
        Log.d("jinlong", "lastQuestion : " + currentItem);
        if (currentItem > 0) {
            mViewPager.setCurrentItem(currentItem - 1);
        }

        if (currentItem == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeworkDetailActivity.this,"已经是第一题了",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Receives the entity holding the user's new answer; the submit is deferred to the next
     * getCurrentPageIndex, which sends the page being left.
     */
    @Override
    public void getAnswerForMy(QuestionDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        this.isPendingLoad = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the timer when the stopped screen returns; the first start happens in onCreate.
        presenter.startTimerFromPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops counting while the screen is not in the foreground.
        presenter.stopTimer();
    }

    /**
     * Marks the next page change as a backward move, just as lastQuestion does.
     */
    @Override
    public void homeworkChangeView() {
        isMovingBack = true;
    }

    @Override
    public void getCurrentPageIndex(int position) {
        currentIndex = position;

        // Only a pending answer is submitted. The page left is one past the new position when
        // moving back and one before it otherwise: arriving at page 4 going forward submits page
        // 3, going back submits page 5, and submitQuestion ignores results such as -1.
        if(isPendingLoad){
            isPendingLoad = false;
            if(isMovingBack){
                submitQuestion(detailEntity, position + 1);
            }else{
                submitQuestion(detailEntity, position -1);
            }
            lastIndex = position;
        }

        // The direction is reset after every page change, so the next change counts as forward
        // unless lastQuestion or homeworkChangeView sets the flag again.
        isMovingBack = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_BottomMiddle://导航按钮点击事件
                toggleAnswerSheet();
                // An index outside the list or a null element is logged as -1.
                if (currentIndex >= detailEntity.getQuestionList().size() || (detailEntity.getQuestionList().get(currentIndex) == null)){
                    UserActionStatisticUtil.recordAction(this, "click _answersheet", "assignmentpage", -1);
                }else {
                    UserActionStatisticUtil.recordAction(this, "click _answersheet", "assignmentpage", detailEntity.getQuestionList().get(currentIndex).getQuestionId());
                }

                break;
            // Reports the current question, hides the correction button while the dialog is open
            // and shows it again when the dialog is dismissed.
            case R.id.ll_correct_mistak_normal://纠错按钮点击事件


                UserActionStatisticUtil.recordAction(this, "click_mis_report", "assignmentpage", detailEntity.getQuestionList().get(currentIndex).getQuestionId());
                setCorrectMistakeVisible(true);
                QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(HomeworkDetailActivity.this, R.style.commondialog, detailEntity.getQuestionList().get(currentIndex).getQuestionId());
                dialog.setOnDismissListener(d -> setCorrectMistakeVisible(false));
                dialog.show();
                break;
            case R.id.rl_answer_sheet_grid_view_layout://答题卡区域点击事件

                // Tapping the open grid area closes the answer sheet.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeworkDetailActivity.this.llAnsCardNormal.setVisibility(View.VISIBLE);
                        HomeworkDetailActivity.this.llAnsCardSelected.setVisibility(View.GONE);
                        HomeworkDetailActivity.this.gridViewLayout.setVisibility(View.GONE);
                    }
                });

                break;
            case R.id.tv_pager_top_left://上一题

                // The question being left is logged before lastQuestion pages away.
                UserActionStatisticUtil.recordAction(this, "click_nextline", "assignmentpage", detailEntity.getQuestionList().get(currentIndex).getQuestionId());
                lastQuestion();
                break;
            case R.id.btn_homework_submit://下一题
                nextQuestion();

                if ((detailEntity.getQuestionList().get(currentIndex) == null)){
                    UserActionStatisticUtil.recordAction(this, "click click_previousline", "assignmentpage", -1);
                }else {
                    UserActionStatisticUtil.recordAction(this, "click click_previousline", "assignmentpage", detailEntity.getQuestionList().get(currentIndex).getQuestionId());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提交答案 这个方法提交的是当前页的上一页的答案
     * @param quesionDetailEntity 问题
     * @param position 位置
     */
    public void submitQuestion(QuestionDetailEntity quesionDetailEntity, int position) {
        // Skips a null entity, a negative or past-the-end position (the -1 or size produced at
        // either end of the paper), a missing question and an empty answer.
        if (quesionDetailEntity == null || position < 0 || quesionDetailEntity.getQuestionList().size() <= position) {
            return;
        }

        QuestionDetailEntity.QuestionListEntity question = quesionDetailEntity.getQuestionList().get(position);
        if (question == null) {
            return;
        }
        String result = question.getQuestionResult();
        if (TextUtils.isEmpty(result)) {
            return;
        }

        String questionType = question.getQuestionType();
        // Fill-in and short-answer text is checked for reserved characters; a match shows a toast
        // and nothing is sent.
        if (("FILLIN_BLANKS".equals(questionType) || "SHORT_ANSWER".equals(questionType))) {
            if (Utils.containsReservedCharacter(result)) {
                ToastUtil.showShort(getString(R.string.s_keep_character));
                return;
            }
        }

        submitAnswer(question, position);
    }

    /**
     * 提交答案
     * @param question 问题的 entity
     * @param position 位置
     */
    public void submitAnswer(QuestionDetailEntity.QuestionListEntity question,int position) {
        // A finished paper sends nothing. answerSeconds is whole seconds since startTime, so
        // 75,400 ms gives 75, and startTime is then reset so the next question is timed from this
        // submit.
        if(!isHomeworkFinished) {
            // 本题作答用时（秒）
            answerSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            optionPresenter.confirmHomeworkMyAnswer(this, question.getQuestionId(), question.getUserPaperId(), question.getQuestionResult(),answerSeconds,position);
            startTime =System.currentTimeMillis();
        }
    }

    /**
     * 设置纠错按钮的显示状态
     * @param isVisible 为 true 时隐藏按钮，为 false 时显示按钮
     */
    public void setCorrectMistakeVisible(boolean isVisible) {
        if (isVisible) {
            llCorrectMistakNormal.setVisibility(View.GONE);
        } else {
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在显示答题卡和隐藏答题卡之间进行切换
     */
    private void toggleAnswerSheet() {
        // The normal bar's visibility holds the open or closed state: visible means closed, so
        // this tap opens the sheet and rebuilds its grid.
        if (this.llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridViewLayout.setVisibility(View.VISIBLE);
            showAnswerSheet();
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示答题卡
     */
    private void showAnswerSheet() {
        // A new five-column grid and adapter are made on every open, so the grid shows the latest
        // cards and currentIndex; finished papers get the result adapter, and unfinished ones get
        // HomeworkAnswersheetAdapter3 with the current question highlighted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHomeworkFinished) {
                    noFinishLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    gridView.setLayoutManager(new GridLayoutManager(HomeworkDetailActivity.this, 5));
                    HomeworkAnswerResultAdapter adapter = new HomeworkAnswerResultAdapter(HomeworkDetailActivity.this, detailEntity.getCardList(), currentIndex);
                    gridView.setAdapter(adapter);
                } else {
                    noFinishLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    gridView.setLayoutManager(new GridLayoutManager(HomeworkDetailActivity.this, 5));
                    HomeworkAnswersheetAdapter3 adapter = new HomeworkAnswersheetAdapter3(HomeworkDetailActivity.this, detailEntity.getCardList(), currentIndex);
                    gridView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Sets the card at position to 1 when the submit succeeded and 0 when it failed;
     * HomeworkAnswersheetAdapter3 draws only -1 as unanswered, so both values appear answered.
     * position must be a valid card index.
     */
    @Override
    public void setHomeworkAnswerResult(int position,boolean isSuccess){
        QuestionDetailEntity.QuestionCardEntity card=  detailEntity.getCardList().get(position);
        card.setIsAnswered(isSuccess ? 1 : 0);
        detailEntity.getCardList().set(position, card);
    }
}
