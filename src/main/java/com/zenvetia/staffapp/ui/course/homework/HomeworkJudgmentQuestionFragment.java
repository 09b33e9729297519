/*
 * Shows one true/false question from a homework set as a two-button radio group. The question
 * comes from the serialized entity and index passed to newInstance, and each pick is written back
 * into that entity before the host is told through onAnswerChanged. onAttach captures the host
 * casts first, then onActivityCreated reads the arguments and builds the view, and onStart
 * reselects the button matching the latest stored result. An answer is kept as an option id
 * followed by a comma, and every reader parses only the id before the first comma. In list mode
 * the buttons are locked and the correct answer, the user's answer, the exam point and the
 * analysis are shown with right or wrong marks.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.OnDataChangeListener;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;

import java.util.ArrayList;

public class HomeworkJudgmentQuestionFragment extends Fragment {
    private static final java.lang.String TAG = HomeworkJudgmentQuestionFragment.class.getSimpleName();
    /**
     * Set only when the host context is a HomeworkDetailActivity; syncRadioButtons,
     * refreshAnswerState and the collapse animation post through it.
     */
    private HomeworkDetailActivity activity;
    private OnDataChangeListener dataChangeListener;
    private LayoutInflater layoutInflater;
    private QuestionDetailEntity questionDetail;
    /**
     * The entry at position in questionDetail's list; it stays null when that list is empty, and
     * setupQuestionView then shows nothing.
     */
    private QuestionDetailEntity.QuestionListEntity question;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList;
    /**
     * Latest answer as an option id plus a trailing comma, e.g. "37,"; it starts empty, so onStart
     * selects nothing until an answer exists.
     */
    private String questionResult = "";
    /**
     * True when the fragment shows a graded answer sheet instead of taking input.
     */
    private boolean isListMode;
    private OnHomeworkDataChangeListener homeworkDataChangeListener;
    /**
     * 0 for the first button and 1 for the second; set by the radio listener and read by
     * buildAnswerResult.
     */
    private int selectedIndex;
    /**
     * Index in optionList of the stored answer, or -1 when none matched; syncRadioButtons leaves
     * both buttons as they are at -1.
     */
    private int answerIndex = -1;
    private int questionCount = 0;
    private Drawable drawableA;
    private Drawable drawableB;
    /**
     * Zero-based index of this question, used both to read the question and to write the answer
     * back.
     */
    private int position;

    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.ll_shortAnswerDetail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.imageTextLayout)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_judge_a)
    RadioButton rbJudgeA;
    @BindView(R.id.rb_judge_b)
    RadioButton rbJudgeB;
    @BindView(R.id.view_answer_detail)
    View viewAnswerDetail;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.homework_my_answer_or_keys)
    ImageTextLayout homeworkMyAnswerOrKeys;
    @BindView(R.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tv_examPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis)
    ImageTextLayout tvAnalysis;
    /**
     * Panel height recorded just before collapsing, so that expanding can animate back to it.
     */
    private int materialHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each cast is checked on its own, so a host that implements only some of these types
        // leaves the other fields null.
        if (context instanceof HomeworkDetailActivity) {
            this.activity = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            this.dataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener) {
            this.homeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    /**
     * Packs the entity, index and mode under the fixed keys that onActivityCreated reads back.
     */
    public static HomeworkJudgmentQuestionFragment newInstance(QuestionDetailEntity questionDetail, int position, boolean isListMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", questionDetail);
        bundle.putInt("bundle_key_int", position);
        bundle.putBoolean("bundle_key_list", isListMode);
        HomeworkJudgmentQuestionFragment fragment = new HomeworkJudgmentQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.fragment_homework_judgment, container, false);
        // Binding here fills the annotated view fields, which every later method touches.
        ButterKnife.bind(this, view);
        this.layoutInflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetail = (QuestionDetailEntity) bundle.getSerializable("bundle_key");
            isListMode = bundle.getBoolean("bundle_key_list", false);
            position = bundle.getInt("bundle_key_int");
            try {
                if (questionDetail != null) {
                    ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = questionDetail.getQuestionList();
                    // An empty list returns before setupQuestionView and setupListeners, so the
                    // view gets neither content nor listeners.
                    if (questionList == null || questionList.size() == 0) return;
                    questionCount = questionList.size();
                    // position must be below the list size; otherwise get throws
                    // IndexOutOfBoundsException, which the NullPointerException catch does not
                    // handle.
                    question = questionList.get(position);
                    questionResult = question.getQuestionResult();
                    cardList = questionDetail.getCardList();
                    optionList = question.getOptionList();
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Also runs when there are no arguments; setupQuestionView then does nothing because
        // question is null, but the listeners are still set.
        setupQuestionView();
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // saveAnswer keeps questionResult current, so a return shows the latest saved answer.
        parseSelectedIndex(questionResult);
        syncRadioButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Checks exactly one button for index 0 or 1 and changes nothing for -1; once setupListeners
     * has run, a change in the checked state fires the group listener, which saves the same option
     * again and notifies the host.
     */
    private void syncRadioButtons() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (answerIndex == 0) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                } else if (answerIndex == 1) {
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
    }

    /**
     * Builds the view in order: title, optional material, restored selection, then in list mode
     * the right or wrong banner, the answer marks, the locked buttons and the detail text.
     */
    private void setupQuestionView() {
        if (questionDetail != null && question != null) {
            showQuestionTitle();
            // The material panel is shown only when the flag is exactly 1.
            if (question.getHasMaterial() == 1) {
                llShortAnswerDetail.setVisibility(View.VISIBLE);
                String material = question.getMaterial();
                imageTextLayout.setContent(material);
            }
            int isAnswered = question.getIsAnswered();
            // -1 means not answered, so there is nothing to restore.
            if (isAnswered != -1) {
                restoreAnswer();
                syncRadioButtons();
            }
            if (isListMode) {
                // In list mode the answered flag also serves as the grade: 1 shows the right
                // banner, 0 the wrong banner, and any other value leaves both as laid out.
                int isRight = question.getIsAnswered();
                if (isRight == 1) {
                    llAnswerRight.setVisibility(View.VISIBLE);
                    llAnswerError.setVisibility(View.GONE);
                } else if (isRight == 0) {
                    llAnswerRight.setVisibility(View.GONE);
                    llAnswerError.setVisibility(View.VISIBLE);
                }

                refreshAnswerState();
                lockAnswer();
                showAnswerDetail();
            }
        }
    }

    /**
     * Reads the question's stored result rather than the questionResult field: for "37," it parses
     * 37 and sets answerIndex to the option whose id is 37, and if ids repeat the last match wins.
     */
    private void restoreAnswer() {
        String answerResult = question.getQuestionResult();
        if (!TextUtils.isEmpty(answerResult)) {
            String[] strings = answerResult.split(",");
            // parseInt throws NumberFormatException when the text before the first comma is not a
            // number.
            int resultId = Integer.parseInt(strings[0]);
            for (int j = 0; j < optionList.size(); j++) {
                Log.i(TAG, "getMyAnswer: resultId = " + resultId);
                Log.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(j).getId());
                if (resultId == optionList.get(j).getId()) {
                    answerIndex = j;
                }
            }
        }
    }

    /**
     * Same id lookup as restoreAnswer but on a passed string, so onStart can use the field that
     * saveAnswer keeps current; no match leaves answerIndex at its previous value.
     */
    private void parseSelectedIndex(String QuestionResult) {
        if (!TextUtils.isEmpty(QuestionResult)) {
            String[] strings = QuestionResult.split(",");
            int resultId = Integer.parseInt(strings[0]);
            for (int j = 0; j < optionList.size(); j++) {
                Log.i(TAG, "getMyAnswer: resultId = " + resultId);
                Log.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(j).getId());
                if (resultId == optionList.get(j).getId()) {
                    answerIndex = j;
                }
            }
        }
    }

    /**
     * 更新视图---刷新视图
     */
    private void refreshAnswerState() {
        // Does nothing when no HomeworkDetailActivity was attached.
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAnswerDrawables();
                    syncRadioButtons();
                }
            });
    }

    /**
     * 设置答题显示的图片
     */
    public void setAnswerDrawables() {
        // Marks the correct option with the right icon, and after a wrong answer marks the other
        // option with the select icon; an unanswered question gets no icons.
        Resources res = getResources();
        int isAnswer = question.getIsAnswered();//是否作答   -1未作答
        String resultContent = question.getResultContent();//题目答案
        String answer = "";
        if (!TextUtils.isEmpty(resultContent)) {
            // Maps the correct option id to a letter by its position: for resultContent "52," and
            // option ids [51, 52] the match is at index 1, so the answer is B.
            String[] split = resultContent.split(",");
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == (Integer.parseInt(split[0]))) {
                    String[] str = new String[]{"A", "B"};
                    answer = str[i];
                }
            }
        }
        //答对了
        if (isAnswer == 1) {
            if (answer.equals("A")) {
                drawableA = res.getDrawable(R.drawable.ordinary_answer_right);
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its minimum dimensions first.
                drawableA.setBounds(0, 0, drawableA.getMinimumWidth(), drawableA.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(drawableA, null, null, null);
            } else {
                drawableA = res.getDrawable(R.drawable.ordinary_answer_right);
                drawableA.setBounds(0, 0, drawableA.getMinimumWidth(), drawableA.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(drawableA, null, null, null);
            }
        } else if (isAnswer == 0) {//作业答错了
            if (answer.equals("A")) {//正确答案为：A
                drawableA = res.getDrawable(R.drawable.ordinary_answer_right);
                drawableA.setBounds(0, 0, drawableA.getMinimumWidth(), drawableA.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(drawableA, null, null, null);
                drawableB = res.getDrawable(R.drawable.ordinary_answer_select);
                drawableB.setBounds(0, 0, drawableB.getMinimumWidth(), drawableB.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(drawableB, null, null, null);
            } else {//正确答案为：B
                drawableA = res.getDrawable(R.drawable.ordinary_answer_select);
                drawableA.setBounds(0, 0, drawableA.getMinimumWidth(), drawableA.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(drawableA, null, null, null);
                drawableB = res.getDrawable(R.drawable.ordinary_answer_right);
                drawableB.setBounds(0, 0, drawableB.getMinimumWidth(), drawableB.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(drawableB, null, null, null);
            }
        }
    }


    /**
     * Builds a label such as "3/10(判断题)" for position 2 of 10 questions and passes it both on its
     * own and in front of the title.
     */
    private void showQuestionTitle() {
        ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = questionDetail.getQuestionList();
        if (questionList == null || questionList.size() == 0) return;
        int questionCount = questionList.size();
        StringBuilder builder = new StringBuilder();
        builder.append(position + 1).append("/").append(questionCount).append("(判断题)");
        String quesIndex = position + 1 + "/" + questionCount + "(判断题)";
        quesType.setData(quesIndex, quesIndex + question.getTitle(), "title");
        // Button captions are set only when the question's disabled flag is not 1; otherwise the
        // layout's own texts remain.
        if (1 != question.getIsDisable()) {
            rbJudgeA.setText("正确");
            rbJudgeB.setText("错误");
        }
    }


    private void setupListeners() {
        // Each check change saves at once, so the shared entity always holds the latest pick.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e(TAG, "onCheckedChanged()方法");
                switch (checkedId) {
                    case R.id.rb_judge_a:
                        rbJudgeA.setChecked(true);
                        rbJudgeB.setChecked(false);
                        selectedIndex = 0;
                        saveAnswer();
                        break;
                    case R.id.rb_judge_b:
                        rbJudgeA.setChecked(false);
                        rbJudgeB.setChecked(true);
                        selectedIndex = 1;
                        saveAnswer();
                        break;
                    default:
                        break;
                }
            }
        });

        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // Read before the animation shrinks the panel, because getHeight would return the
                // collapsed size afterwards.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);//材料隐藏
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                // Uses the height saved by the last collapse, which is 0 until a collapse has
                // happened.
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);//材料可见
            }
        });
    }

    /**
     * Updates the field first so that a later onStart reselects this pick, then stores the pick on
     * the entity and hands the whole entity to the host.
     */
    private void saveAnswer() {
        questionResult = buildAnswerResult();
        questionDetail.getQuestionList().get(position).setQuestionResult(questionResult);
        homeworkDataChangeListener.onAnswerChanged(questionDetail);
    }

    /**
     * Any index other than 0 picks the second option; the result is that option's id plus a
     * trailing comma, so id 52 gives "52,".
     */
    private String buildAnswerResult() {
        if (selectedIndex == 0) {
            return optionList.get(0).getId() + ",";
        } else {
            return optionList.get(1).getId() + ",";
        }
    }

    private void lockAnswer() {
        disableRadioButtons();
    }

    private void disableRadioButtons() {
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
    }

    /**
     * Disables the buttons again, so this method also locks input when it is called on its own.
     */
    private void showAnswerDetail() {
        //界面显示---查看答案
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
        viewAnswerDetail.setVisibility(View.VISIBLE);

        // Both the correct answer and the user's answer are turned into A or B by the option's
        // position; an empty or unmatched result shows as an empty letter.
        String resultContent = question.getResultContent();//题目答案
        String answer = "";
        if (!TextUtils.isEmpty(resultContent)) {
            String[] split = resultContent.split(",");
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == (Integer.parseInt(split[0]))) {
                    String[] str = new String[]{"A", "B"};
                    answer = str[i];
                }
            }
        }
        // Reads the result stored on the question, not the questionResult field.
        String questionResult = question.getQuestionResult();//自己答案
        String myAnswer = "";
        if (!TextUtils.isEmpty(questionResult)) {
            String[] split = questionResult.split(",");
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == (Integer.parseInt(split[0]))) {
                    String[] str = new String[]{"A", "B"};
                    myAnswer = str[i];
                }
            }
        }

        // Each row gets its label once on its own and once at the head of the full text.
        tvAnswer.setData("正确答案:", "正确答案:" + answer, "analysis");
        homeworkMyAnswerOrKeys.setData("我的答案:", "我的答案:" + myAnswer, "analysis");
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");
    }
}
