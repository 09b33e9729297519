/*
 * Shows one true-or-false question from an exercise paper and lets the user answer and submit it,
 * favorite or unfavorite it, remove it from the wrong-question list, report an error, and open an
 * answer card. newInstance packs the paper and the question index into the arguments.
 * onActivityCreated reads them back, picks the question and its options, draws the page through
 * initQuestionView, then wires the listeners. Submitting sends the chosen option's id to an
 * OptionBasePresenter. Its onConfirmResult callback shows right or wrong, reveals the analysis,
 * and pushes the updated card list to the host's OnDataChangeListener. The hasSubmit, hasResult,
 * isRight and isFavorited flags survive recreation through the saved state, and onStart redraws
 * them.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;

/**
 * 判断题Fragment
 */
public class ExerciseJudgmentQuestionFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {
    /**
     * Set in onAttach only when the host is an ExerciseDetailActivity, otherwise it stays null. It
     * is the Context for preferences, toasts, statistics, dialogs and presenter calls, and it
     * posts view work through runOnUiThread.
     */
    private ExerciseDetailActivity detailActivity;
    private static final String TAG = ExerciseJudgmentQuestionFragment.class.getSimpleName();
    /**
     * ButterKnife.bind fills the views below in onCreateView and the generated binding's unbind
     * clears them, so none of them may be touched before onCreateView.
     */
    @BindView(R.id.ques_type) ImageTextLayout quesType;
    @BindView(R.id.ll_short_answer_detail) LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material) RelativeLayout rlMaterial;
    @BindView(R.id.image_text) ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up) ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down) ImageView iv_arrow_down;
    @BindView(R.id.radio_group) RadioGroup radioGroup;
    @BindView(R.id.rb_judge_a) RadioButton rbJudgeA;
    @BindView(R.id.rb_judge_b) RadioButton rbJudgeB;
    @BindView(R.id.view_answer_detail) View viewAnswerDetail;
    @BindView(R.id.ll_answer_right) LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error) LinearLayout llAnswerError;
    @BindView(R.id.tv_answer) ImageTextLayout tvAnswer;
    @BindView(R.id.tv_exam_point) ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis) ImageTextLayout tvAnalysis;
    @BindView(R.id.bottom_bar) View bottomBar;
    @BindView(R.id.ll_no_favor) LinearLayout llNoFavor;
    @BindView(R.id.ll_favorited) LinearLayout llFavorited;
    @BindView(R.id.ll_remove_close) LinearLayout llRemoveClose;
    @BindView(R.id.ll_remove_open) LinearLayout llRemoveOpen;
    @BindView(R.id.ll_correct_mistak_normal) LinearLayout llCorrectMistakNormal;
    @BindView(R.id.ll_correct_mistak_selected) LinearLayout llCorrectMistakSelected;
    @BindView(R.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
    @BindView(R.id.ll_ans_card_normal) LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_card_selected) LinearLayout llAnsCardSelected;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.gridview) GridView gridView;
    //数据源
    private String favoriteState; //根据它的特殊值来做不同的行为
    /**
     * Answer-card entries, one per question position. onActivityCreated replaces this list with
     * the paper's card list, the grid shows it, and onConfirmResult updates the entry at
     * questionIndex.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    /**
     * Options of the current question. Index 0 belongs to button A (true) and index 1 to button B
     * (false), the same indices that selectedOption and selectedIndex use.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList;

    private OptionBasePresenter presenter;
    /**
     * Only restoreMyAnswer sets this, and checkSelectedOption leaves both buttons untouched while
     * it is still -1.
     */
    private int selectedOption = -1; //以前作答时选中的选项索引, 默认没有选中任何选项
    /**
     * The option checked during this session, 0 for A and 1 for B. getMyAnswer reads it, and any
     * value other than 0 picks option 1.
     */
    private int selectedIndex;
    private boolean isFavorited;//是否已收藏
    /**
     * True once isFavorited came from saved state, so initQuestionView does not overwrite it with
     * the question's isFavorite flag.
     */
    private boolean favoriteRestored;
    private Animation bottomBarAnimation;//底部栏的出现动画
    private OnDataChangeListener dataChangeListener;
    /**
     * Height of the material panel, captured just before it collapses, so the down arrow can
     * animate it back to that size; it is 0 until the first collapse.
     */
    private int materialHeight;
    private boolean hasSubmit; //是否点击的提交按钮
    private boolean isRight; //提交答案时，是否正确
    private boolean hasResult; //提交结果是否已返回
    private String userAnswer; //确认答案:  提交时封装好的 答案
    private LayoutInflater layoutInflater;
    /**
     * Stays null when the arguments, the paper or its question list is missing, and then
     * initQuestionView returns without drawing anything.
     */
    private QuestionDetailEntity.QuestionListEntity question;
    /**
     * Position of this question in both the question list and cardList.
     */
    private int questionIndex; //题目序号索引
    private QuestionDetailEntity paperDetail;

    /**
     * The whole paper travels with every page, together with its index. onActivityCreated reads
     * both back under these same two keys, so the key strings must match on both sides.
     */
    public static ExerciseJudgmentQuestionFragment newInstance(QuestionDetailEntity paperDetail, int index) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_key", paperDetail);
        args.putInt("bundle_key_int", index);
        ExerciseJudgmentQuestionFragment fragment = new ExerciseJudgmentQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both casts are optional. dataChangeListener stays null for a host that does not implement
     * OnDataChangeListener, and each call to it is null-checked.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        //获取ExerciseDetailActivity的上下文
        if (context instanceof ExerciseDetailActivity) {
            detailActivity = (ExerciseDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            dataChangeListener = (OnDataChangeListener) context;
        }
    }

    /**
     * Each new view gets a new presenter registered for onConfirmResult, so a submit's result
     * reaches this fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.fragment_single_judgment_questions, container, false);
        ButterKnife.bind(this, view);
        layoutInflater = inflater;
        presenter = new ExerciseSingleSelectionPresenter(); //规定要做什么操作
        presenter.setAnswerListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        // These flags are the only state restored from a recreate. onStart uses hasSubmit, isRight
        // and hasResult to redraw a result that the arguments alone would not show.
        if (savedInstanceState != null) { //非初始调用，在旋转屏幕时调用
            hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
            isRight = savedInstanceState.getBoolean("isRight", false);
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
            favoriteRestored = true;
        }
        // Without arguments, question stays null and initQuestionView draws nothing, but the
        // listeners are still set.
        Bundle arguments = getArguments();
        if (arguments != null) { //从别的界面传过来的数据
            paperDetail = (QuestionDetailEntity) arguments.getSerializable("bundle_key");
            questionIndex = arguments.getInt("bundle_key_int");
            try {
                if (paperDetail != null) {
                    ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = paperDetail.getQuestionList();
                    // A missing or empty question list returns before initQuestionView and
                    // setListeners, so the page gets neither content nor click handling.
                    if (questionList == null || questionList.size() == 0) {
                        return;
                    }
                    // questionIndex must be a valid position in the list, because the catch below
                    // only covers NullPointerException.
                    question = questionList.get(questionIndex);
                    cardList = paperDetail.getCardList();
                    optionList = question.getOptionList();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        initQuestionView();
        setListeners();
    }

    /**
     * Redraws the restored flags. If a submit is still waiting for its result, it restores the
     * checked button and the locked submit look. If the result arrived but the analysis is still
     * hidden, it shows the right or wrong banner, the checked button and the analysis. A true
     * isFavorited then forces the favorited icon.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hasSubmit) {
            //判断答案正确还是错误
            if (!hasResult) { //提交结果尚未返回
                checkSelectedOption();
                markSubmitted();
            } else if (viewAnswerDetail.getVisibility() == View.GONE) { //如果答题解析没有 显示在pager中
                //判断是否正确
                if (isRight) {
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                //通过选项索引判断当前选中的是哪个选项
                checkSelectedOption();
                markAnswered();
            }
        }
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据选中选项的索引确定选中了对钩还是错叉
     */
    private void checkSelectedOption() {
        // Posted through the host activity so it runs on the UI thread. A selectedOption other
        // than 0 or 1, such as the default -1, changes neither button.
        detailActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedOption == 0) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                } else if (selectedOption == 1) {
                    rbJudgeA.setChecked(false);
                    rbJudgeB.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        outState.putBoolean("hasSubmit", hasSubmit); //保存用户提交状态
        outState.putBoolean("isRight", isRight); //保存用户答题事实
        outState.putBoolean("hasResult", hasResult); //保存提交结果是否已返回
        outState.putBoolean("isFavorited", isFavorited);//保存收藏（加入收藏）状态
    }

    /*********************************************
     * 初始化试卷界面
     *********************************************/
    private void initQuestionView() {
        // Both paperDetail and question are needed. If either is missing, the page keeps its
        // layout defaults.
        if (paperDetail == null) {
            return;
        } else if (question == null) {
            return;
        }
        updateQuestionHeader();
        // Material is shown only when hasMaterial is exactly 1.
        if (question.getHasMaterial() == 1) { //有材料
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String materialStr = question.getMaterial();
            imageTextLayout.setContent(materialStr);
        }
        // The list mode comes from shared preferences rather than the arguments, so every page
        // opened under the same stored TYPECODE_KEY gets the same mode.
        favoriteState = PreferenceUtil.getInstance(detailActivity)
                .getString(KeyConstant.TYPECODE_KEY, KeyConstant.FAST);
        // In wrong-question and favorite modes the page opens already answered, with the analysis
        // shown and the buttons locked, but the user's earlier choice is not restored.
        if (KeyConstant.WRONG_QUESTION.equals(favoriteState)) {  //维护错题列表
            llNoFavor.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            markAnswered();
        }  else if (KeyConstant.FAVORITE.equals(favoriteState)) { //维护收藏列表
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            markAnswered();
        } else {
            // In normal mode, 1 means answered right and 0 answered wrong, and any other value
            // leaves the question open. For example, 0 restores the earlier choice, shows the
            // error banner and locks the page.
            int isAnswered = question.getIsAnswered();
            Log.i(TAG, "init: isAnswered = " + isAnswered);
            if (isAnswered == 1) { //答对了
                restoreMyAnswer();
                llAnswerRight.setVisibility(View.VISIBLE);
                markAnswered();
            } else if (isAnswered == 0) { //答错了
                restoreMyAnswer();
                llAnswerError.setVisibility(View.VISIBLE);
                markAnswered();
            }
            if (!favoriteRestored && question.getIsFavorite() == 1) {
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true;
            }
        }
    }

    /**
     * 恢复自己以前做过的答案
     */
    private void restoreMyAnswer() {
        // Takes the first comma-separated id of the stored result, so "12," gives 12, and sets
        // selectedOption to the index of the option with that id. If no option matches,
        // selectedOption keeps its old value. The result must start with a numeric id, or parseInt
        // throws.
        String questionResult = question.getQuestionResult();
        int resultId = Integer.parseInt(questionResult.split(",")[0]);
        for (int i=0; i<optionList.size(); i++) {
            Log.i(TAG, "getMyAnswer: resultId = " + resultId);
            Log.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(i).getId());
            if (optionList.get(i).getId() == resultId) {
                selectedOption = i;
            }
        }
        checkSelectedOption();
    }

    /**
     * 更新试卷的Header，
     * 例如显示“1/5(判断题)”及题目标题
     */
    private void updateQuestionHeader() {
        ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = paperDetail.getQuestionList();
        if (questionList == null || questionList.size() == 0) {
            return;
        }
        int totalSize = questionList.size();
        new StringBuilder().append(questionIndex + 1).append("/").append(totalSize).append("(判断题)");
        // questionIndex + 1 is evaluated before the string joins begin, so index 2 of a
        // four-question paper reads 3/4(判断题) and not 21/4(判断题).
        String contentStatus = questionIndex + 1 + "/" + totalSize + "(判断题)";//当前内容页
        quesType.setData(contentStatus, contentStatus + question.getTitle(), "title");
        // A disabled question keeps the layout's button labels, gets a locked pair of buttons and
        // a relabeled submit button. Any other question gets the true and false labels.
        if (1 == question.getIsDisable()) {
            btnSubmit.setText("不可作答");
            disableRadioButtons();
        } else {
            rbJudgeA.setText("正确");
            rbJudgeB.setText("错误");
        }
    }
    /**
     * 设置所有监听
     */
    private void setListeners() {
        llNoFavor.setOnClickListener(this);//加入收藏
        llFavorited.setOnClickListener(this); //取消收藏
        llRemoveClose.setOnClickListener(this); //移除错题
        llCorrectMistakNormal.setOnClickListener(this); //纠错容器
        rl_BottomMiddle.setOnClickListener(this); //答题卡容器
        btnSubmit.setOnClickListener(this); //提交按钮
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //点击网格跳到相应的页面
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataChangeListener != null) {
                    dataChangeListener.jumpToQuestion(i);
                }
            }
        });
        // Any check change enables the submit button in deep red and records selectedIndex. The
        // setChecked calls mirror the choice onto both buttons.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Log.e(TAG, "onCheckedChanged()方法");
                setSubmitButton(ContextCompat.getColor(detailActivity,  R.color.colorDeepRed),true);
                switch (checkedId) {
                    case R.id.rb_judge_a:
                        rbJudgeA.setChecked(true);
                        rbJudgeB.setChecked(false);
                        selectedIndex = 0;
                        break;
                    case R.id.rb_judge_b:
                        rbJudgeA.setChecked(false);
                        rbJudgeB.setChecked(true);
                        selectedIndex = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        // Collapsing saves the current height before animating, so that expanding can return to
        // it.
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(detailActivity, rlMaterial, materialHeight);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });
    }

    /**
     * Sets the background color and the enabled state together; b set to true makes the button
     * clickable.
     */
    private void setSubmitButton(int defaultColor, boolean b) {
        btnSubmit.setBackgroundColor(defaultColor);
        btnSubmit.setEnabled(b);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_favor: //添加至收藏列表
                //统计分析
                UserActionStatisticUtil.recordAction(detailActivity, "click_collect",
                        "Answerpage", question.getQuestionId());
                T.showToast(detailActivity, getResources().getString(R.string.add_favorite));
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true;
                // The view flips to favorited before the request is made. The subject id comes
                // from preferences, or -1 if unset, and the type is KNOWLEDGE.
                presenter.addToFavorite(detailActivity, question.getQuestionId(), PreferenceUtil
                        .getInstance(detailActivity).getInt(KeyConstant.SUBJECT_ID, -1),
                        KeyConstant.KNOWLEDGE, question.getUserQuestionId(), question);
                break;
            case R.id.ll_remove_close: //移除错题
                //统计分析
                UserActionStatisticUtil.recordAction(detailActivity,
                        "click_remove", "mistakedetailpage", question.getQuestionId());
                llRemoveClose.setVisibility(View.GONE);
                llRemoveOpen.setVisibility(View.VISIBLE);
                presenter.deleteFromIncorrect(detailActivity, question.getQuestionId());
                llRemoveOpen.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                T.showToast(detailActivity, getResources().getString(R.string.remove_wrong));
                // The host receives the removed position through onWrongQuestionRemoved.
                if (dataChangeListener != null) {
                    dataChangeListener.onWrongQuestionRemoved(questionIndex);
                }
                break;
            case R.id.ll_favorited: //移除收藏夹
                T.showToast(detailActivity, getResources().getString(R.string.remove_favorite));
                llFavorited.setVisibility(View.GONE);
                isFavorited = false;
                llNoFavor.setVisibility(View.VISIBLE);
                presenter.deleteFavorites(detailActivity, String.valueOf(question.getFavoriteId()));
                // The host is told the position only in favorite-list mode. Elsewhere only the
                // icon and isFavorited change.
                if (KeyConstant.FAVORITE.equals(favoriteState)) {
                    if (dataChangeListener != null) {
                        dataChangeListener.onFavoriteRemoved(questionIndex);
                    }
                }
                break;
            case R.id.ll_correct_mistak_normal://纠错
                //统计分析
                UserActionStatisticUtil.recordAction(detailActivity, "click_mis_report",
                        "Answerpage", question.getQuestionId());
                // The error-report control stays in its selected look while the dialog is open. It
                // returns to normal on any dismissal of the dialog.
                setCorrectMistakeVisible(true);//设置纠错容器内容
                Dialog dialog = new QuestionCorrectMistakDialog(detailActivity, R.style.dialog, question.getQuestionId());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        setCorrectMistakeVisible(false);
                    }
                });
                dialog.show();
                break;
            case R.id.rl_bottom_middle://答题卡
                //统计分析
                UserActionStatisticUtil.recordAction(detailActivity, "click_answersheet",
                        "Answerpage", question.getQuestionId());
                toggleAnswerCard();
                break;
            case R.id.btn_submit: //提交答案
                //统计分析
                UserActionStatisticUtil.recordAction(detailActivity, "submit_answers",
                        "Answerpage", question.getQuestionId());
                // hasSubmit is set and the page is locked before the request is sent. A rotation
                // while waiting is therefore redrawn by onStart as submitted but without a result.
                hasSubmit = true;
                markSubmitted(); //标记当前任务已经完成
                userAnswer = getMyAnswer();
                presenter.confirmAnswer(detailActivity, question.getQuestionId(),
                        question.getUserPaperId(), question.getUserQuestionId(), userAnswer);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the selected error-report look and false shows the normal one.
     */
    public void setCorrectMistakeVisible(boolean visiable) {
        if (visiable) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建答案的字符串，字符串中只含选项ID
     * @return String answerString
     */
    private String getMyAnswer() {
        // Returns the chosen option id followed by a comma, the same id-list form that
        // restoreMyAnswer and showAnswerDetail split on. For example, option ids 7 and 8 with
        // selectedIndex 1 give "8,". optionList needs at least two entries.
        String answerString = "";
        if (selectedIndex == 0) {
            int id = optionList.get(0).getId();
            answerString += id + ",";
        } else {
            int id = optionList.get(1).getId();
            answerString += id + ",";
        }
        return answerString;
    }

    /**
     * 当答题完成时，进行一些操作
     */
    private void markAnswered() {
        // The final locked state. Unlike markSubmitted, it also reveals the analysis, so the
        // question needs its result content by then.
        setSubmitButton(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        showAnswerDetail();
        disableRadioButtons();
    }

    /**
     * The state while a submit waits for its result: the buttons are locked and the analysis stays
     * hidden.
     */
    private void markSubmitted() {
        setSubmitButton(getResources().getColor(R.color.colorGray), false);
        btnSubmit.setText("已完成");
        disableRadioButtons();
    }

    private void disableRadioButtons() {
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
    }
    /**
     * 查看题目解析
     */
    private void showAnswerDetail() {
        // Maps the first id of resultContent to the letter of the option holding it. With option
        // ids 7 and 8 and a result of "8,", the answer reads B. If no id matches, the answer stays
        // empty. The letter array has two entries, so optionList may hold at most two options.
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
        viewAnswerDetail.setVisibility(View.VISIBLE); //题目解析可操作了
        String[] judgeOptions = new String[]{"A", "B"};
        String[] result = question.getResultContent().split(",");
        String answer = "";
        for (int i=0; i<optionList.size(); i++) {
            if (optionList.get(i).getId() ==  Integer.parseInt(result[0])) {
                answer = judgeOptions[i];
            }
        }
        tvAnswer.setData("答案:", "答案:" + answer, "analysis");
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");
    }

    /**
     * 点击展开答题卡
     */
    private void toggleAnswerCard() {
        // The normal icon's visibility is the toggle state. Opening rebuilds the grid's adapter
        // and replays the bottom bar animation, while closing only hides the grid.
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            showAnswerCardGrid();
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    private void showAnswerCardGrid() {
        // A fresh adapter at each opening picks up the card state that onConfirmResult last wrote
        // into cardList.
        AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(detailActivity, cardList, questionIndex);
        gridView.setAdapter(answerCardAdapter);
        startBottomBarAnimation();
    }

    private void startBottomBarAnimation() {
        // The animation is loaded again on each call and stored in bottomBarAnimation.
        bottomBarAnimation = AnimationUtils.loadAnimation(detailActivity, R.anim.bottom_bar_in);
        bottomBar.startAnimation(bottomBarAnimation);
    }



    /**
     * 提交答案接口请求回调
     * @param isCorrect 提交的答案是否正确
     */
    @Override
    public void onConfirmResult(final boolean isCorrect) {
        // The flags are set before the post, so onSaveInstanceState sees them even if the posted
        // view work has not run yet. The view updates run on the main thread, whatever thread
        // calls back.
        isRight = isCorrect;
        hasResult = true;
        detailActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showAnswerResult(detailActivity, isCorrect);
                if (isCorrect) { //答对啦 ~
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                markAnswered();
                // The card update is skipped when the list is missing, empty or has no entry at
                // questionIndex. For example, index 3 with three cards returns after the banner
                // and the analysis are shown.
                if (cardList == null || cardList.size() < 1 || questionIndex >= cardList.size())
                    return;
                QuestionDetailEntity.QuestionCardEntity questionCard = cardList.get(questionIndex);
                // 1 marks right and 0 wrong, the same codes initQuestionView reads from questions.
                // The host then receives the whole list.
                questionCard.setIsAnswered(isCorrect ? 1 : 0);
                cardList.set(questionIndex, questionCard);
                if (dataChangeListener != null) {
                    dataChangeListener.onCardListChanged(cardList);
                }
            }
        });
    }
}
