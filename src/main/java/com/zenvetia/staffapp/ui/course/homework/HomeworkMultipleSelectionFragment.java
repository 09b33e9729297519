/*
 * Shows one multiple-choice homework question, lets the user toggle options, and in list mode
 * shows right or wrong marks and the analysis. onAttach keeps the host activity and its listeners.
 * onCreateView binds the views and keeps the inflater, onActivityCreated reads the question from
 * the arguments and renders it through showAnswerState, and onStart rebuilds the selection from
 * myAnswer. A tap toggles a label in selectedLabels, and saveAnswer turns the labels into
 * comma-joined option IDs, writes them into the shared QuestionDetailEntity and reports that
 * entity through OnHomeworkDataChangeListener. Reading an answer goes the other way: IDs are
 * matched against options to get the row indexes that drive styles and marks.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.OnDataChangeListener;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业模块多选题UI
 */
public class HomeworkMultipleSelectionFragment extends Fragment {
    private static final String TAG = HomeworkMultipleSelectionFragment.class.getSimpleName();

    @BindView(R.id.question_type)
    ImageTextLayout quesType;


    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.iv_itl_question)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;

    @BindView(R.id.option)
    LinearLayout optionLayout;//选项填充的地方
    /**
     * Kept from onCreateView; renderOptions uses it to inflate one row per option, so rendering
     * must not run before onCreateView.
     */
    private LayoutInflater inflater;

    @BindView(R.id.view_answerDetail)
    View viewAnswerDetail;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.homework_my_answerorkeys)//正确答案/我的答案
    ImageTextLayout homeworkMyAnswerOrKeys;
    @BindView(R.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tv_exam_point)//考点
            ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis)//解析
            ImageTextLayout tvAnalysis;
    //选项文本数组 如: A, B, C, D
    private String[] optionLabels = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    //选项选中状态
    private List<Boolean> selectedStates = new ArrayList<>();

    private QuestionDetailEntity questionEntity;
    private QuestionDetailEntity.QuestionListEntity question;
    private int questionIndex;
    private HomeworkDetailActivity activity;

    /**
     * Holds option IDs, each followed by a comma when built here, for example "12,14,". split(",")
     * drops the trailing empty piece when the string is read back.
     */
    private String myAnswer = "";//我的答案 如："2,1,6,8"
    /**
     * Row indexes of the current selection, written out in onSaveInstanceState. restoreSelection
     * clears and refills it on every onStart.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();//持久化
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();//答题卡
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> options = new ArrayList<>();//选项列表
    /**
     * Set only when the up arrow is tapped; until then it stays 0, which is the height the down
     * arrow would animate to.
     */
    private int materialHeight;//材料高度
    /**
     * When true the question is shown for review: the right/wrong banner, marks and analysis
     * appear and option taps are turned off.
     */
    private boolean listMode;//是否是题列表

    private OnDataChangeListener dataChangeListener;
    private OnHomeworkDataChangeListener homeworkDataChangeListener;


    /**
     * myIndexes comes from the stored answer and correctIndexes from resultContent. Both hold
     * positions in options rather than option IDs, so they line up with the rows in optionLayout.
     */
    private List<Integer> myIndexes = new ArrayList<>();//我的答案选项索引：如{0,2}
    private List<String> selectedLabels = new ArrayList<>();//选中的答案
    private List<String> correctLabels = new ArrayList<>();//正确的答案 如：BC
    private List<Integer> correctIndexes = new ArrayList<>();//正确答案的选项索引：如{1,3}

    /**
     * The three argument keys must match the ones read in onActivityCreated; the entity goes in as
     * a Serializable together with its whole question list.
     */
    public static HomeworkMultipleSelectionFragment newInstance(QuestionDetailEntity entity, int
            questionIndex, boolean ListMode) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_key", entity);
        args.putInt("bundle_key_int", questionIndex);
        args.putBoolean("bundle_key_list", ListMode);
        HomeworkMultipleSelectionFragment fragment = new HomeworkMultipleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each role is checked on its own, so a host that lacks one of them leaves that field
        // null.
        if (context instanceof HomeworkDetailActivity) {
            activity = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            dataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener) {
            homeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()方法");
        View ret = inflater.inflate(R.layout.fragment_homework_multiple_selection, container, false);
        // Fills the @BindView fields from the inflated layout before any of them is used in
        // onActivityCreated.
        ButterKnife.bind(this, ret);
        this.inflater = inflater;
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        //读取缓存
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList("selectedIndexList") != null) {
            selectedIndexes = savedInstanceState.getIntegerArrayList("selectedIndexList");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionEntity = (QuestionDetailEntity) bundle.getSerializable("bundle_key");
            questionIndex = bundle.getInt("bundle_key_int");
            listMode = bundle.getBoolean("bundle_key_list", false);
            // A NullPointerException from a missing entity, list or question is caught and
            // printed, and the fields keep their defaults.
            try {
                question = questionEntity.getQuestionList().get(questionIndex);
                myAnswer = question.getQuestionResult();
                options = question.getOptionList();
                cardList = questionEntity.getCardList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // showAnswerState needs question and options set above; bindArrowListeners then wires the
        // arrows of the material panel.
        showAnswerState();
        bindArrowListeners();//下拉材料布局
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart and rebuilds the selection state from myAnswer, then restyles the rows.
        restoreSelection();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        outState.putString("myAnswer", myAnswer);
        outState.putIntegerArrayList("selectedIndexList", selectedIndexes);
    }

    /**
     * @description 显示带有答案、解析的数据
     */
    private void showAnswerState() {
        //渲染题目和选项内容
        renderOptions();
        //判断是否已答题，-1:未答题，1：答对了，0：答错了
        int isAnswered = question.getIsAnswered();
        // Outside list mode the stored answer is loaded only when the question was answered (-1
        // means not yet), which styles the chosen rows.
        if (isAnswered != -1) {
            loadMyAnswerIndexes();
        }
        // The banner follows isAnswered: 1 shows right, 0 shows wrong, and -1 leaves both banners
        // as laid out. Both index sets are then loaded before showCorrectMarks reads them, and
        // showAnswerDetail locks the rows.
        if (listMode) {
            if (isAnswered == 1) {//正确
                llAnswerRight.setVisibility(View.VISIBLE);
                llAnswerError.setVisibility(View.GONE);
            } else if (isAnswered == 0) {//错误
                llAnswerRight.setVisibility(View.GONE);
                llAnswerError.setVisibility(View.VISIBLE);
            }
            loadMyAnswerIndexes();
            loadCorrectIndexes();
            showCorrectMarks();
            showAnswerDetail();
        }
    }

    /**
     * @description 渲染选项
     */
    private void renderOptions() {
        // The header is position/total plus the type suffix. For example, questionIndex 2 of 10
        // questions gives "3/10(多选题)"; the same prefix is joined to the title HTML.
        int total = questionEntity.getQuestionList().size();
        int questionNumber = questionIndex + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(questionNumber).append("/").append(total).append("(多选题)");
        String quesTypetxt = sb.toString();
        String parseHtml = quesTypetxt + question.getTitle();
        quesType.setData(quesTypetxt, parseHtml, "title");

        // A disabled question or an empty option list adds no rows, so selectedStates stays empty
        // and later taps or restores have nothing to change.
        if (1 == question.getIsDisable() || options == null || options.size() == 0) {//选项被禁用，或者没有返回选项

        } else {
            int optionSize = options.size();
            for (int i = 0; i < optionSize; i++) {
                //加载选项布局
                final View optionView = inflater.inflate(R.layout.item_choice_question, null);
                ImageTextLayout mOptionTextView = (ImageTextLayout) optionView.findViewById(R.id.itl_option);
                final TextView mOptionLabel = (TextView) optionView.findViewById(R.id.tv_option_label);
                ImageView iv_selected = (ImageView) optionView.findViewById(R.id.iv_selected);

                //填充选项
                mOptionLabel.setText(optionLabels[i]);
                mOptionTextView.setData(null, options.get(i).getOptioncolContent(), "content");
                optionLayout.addView(optionView);
                // One false entry per row keeps selectedStates indexed by the row's position in
                // optionLayout.
                selectedStates.add(false);
                // Captured for the listener; it equals j below as long as optionLayout holds only
                // these rows, in this order.
                final int index = i;
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop finds this row's position j among the children, so its state in
                        // selectedStates can be read and flipped.
                        for (int j = 0; j < optionLayout.getChildCount(); j++) {
                            View view = optionLayout.getChildAt(j);
                            if (view == optionView) {//选中的选项
                                TextView mOptionLabel = (TextView) view.findViewById(R.id.tv_option_label);
                                // Tapping a selected row clears its highlight and drops its label,
                                // and tapping an unselected row highlights it and adds its label.
                                // saveAnswer runs before selectedIndexes changes, which does not
                                // matter because buildAnswerString reads only selectedLabels.
                                if (selectedStates.get(j)) {//此时是选中状态
                                    mOptionLabel.setBackgroundResource(R.drawable
                                            .ehr_noselect_option_label_shape);//设置文字背景
                                    mOptionLabel.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_main_subject_color));//设置文字颜色
                                    selectedStates.set(j, false);
                                    selectedLabels.remove(mOptionLabel.getText().toString());
                                    saveAnswer();
                                    selectedIndexes.remove(Integer.valueOf(index));
                                } else {
                                    mOptionLabel.setBackgroundResource(R.drawable
                                            .select_option_label_shape);
                                    mOptionLabel.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_content_text_color_grey));
                                    selectedStates.set(j, true);
                                    selectedLabels.add(mOptionLabel.getText().toString());
                                    saveAnswer();
                                    selectedIndexes.add(index);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the ID string from selectedLabels and stores it both in myAnswer and in the
     * question inside the shared entity, then passes the whole entity to the host. For example,
     * choosing B and D with option IDs 11 to 14 stores "12,14,".
     */
    private void saveAnswer() {
        myAnswer = buildAnswerString();
        questionEntity.getQuestionList().get(questionIndex).setQuestionResult(myAnswer);
        homeworkDataChangeListener.onAnswerChanged(questionEntity);
    }

    /**
     * 设置选项列表显示样式
     */
    private void updateOptionStyles() {
        // A row gets the selected style when its position is in myIndexes and the unselected style
        // otherwise, so every row is reset, not only the chosen ones.
        List<View> options = new ArrayList<>();
        for (int i = 0; i < optionLayout.getChildCount(); ++i) {
            options.add(optionLayout.getChildAt(i));
        }
        for (int i = 0; i < options.size(); ++i) {
            TextView mOptionLabel = (TextView) options.get(i).findViewById(R.id.tv_option_label);
            if (myIndexes.contains(i)) {
                mOptionLabel.setBackgroundResource(R.drawable.select_option_label_shape);//设置文字背景
                mOptionLabel.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_content_text_color_grey));//设置文字颜色
            } else {
                mOptionLabel.setBackgroundResource(R.drawable.ehr_noselect_option_label_shape);//设置文字背景
                mOptionLabel.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_main_subject_color));
            }
        }
    }

    /**
     * @description 显示对钩或叉
     */
    private void showCorrectMarks() {
        if (activity != null) {
            // The views are changed inside runOnUiThread on the host activity; with no activity
            // attached, nothing is marked.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<View> options = new ArrayList<View>();
                    for (int i = 0; i < optionLayout.getChildCount(); ++i) {
                        options.add(optionLayout.getChildAt(i));
                    }
                    // On a right answer only the correct rows show their icon, which keeps its
                    // default drawable.
                    if (question.getIsAnswered() == 1) {//答对
                        for (int i = 0; i < options.size(); i++) {
                            ImageView iv_selected = (ImageView) options.get(i).findViewById(R.id
                                    .iv_selected);
                            if (correctIndexes.contains(i))
                                iv_selected.setVisibility(View.VISIBLE);
                        }
                    } else if (question.getIsAnswered() == 0) {//答错
                        // On a wrong answer the chosen rows get the cancel icon first, then the
                        // correct rows get the correct icon. A row that was chosen and is also
                        // correct therefore ends with the correct icon.
                        for (int i = 0; i < options.size(); i++) {
                            ImageView iv_selected = (ImageView) options.get(i).findViewById(R.id
                                    .iv_selected);
                            if (myIndexes.contains(i)) {
                                iv_selected.setBackground(activity.getResources().getDrawable(R.drawable.ic_cancel_selected));//答错
                                iv_selected.setVisibility(View.VISIBLE);
                            }
                            if (correctIndexes.contains(i)) {
                                iv_selected.setBackground(activity.getResources().getDrawable(R.drawable.ic_correct_selected));//正确答案
                                iv_selected.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * @description 读取我选的选项索引
     */
    private void loadMyAnswerIndexes() {
        // Cleared first so repeated calls do not duplicate entries; in list mode an answered
        // question runs this twice.
        myIndexes.clear();
        String qustionResult = question.getQuestionResult();
        if (!TextUtils.isEmpty(qustionResult)) {
            // Each token is an option ID mapped to its row by matching IDs in options. For
            // example, "11,13" with IDs 11 to 14 gives {0,2}. An empty token stops parsing at once
            // and skips updateOptionStyles, and a non-numeric token throws NumberFormatException.
            for (String r : qustionResult.split(",")) {
                if (TextUtils.isEmpty(r)) {
                    return;
                }
                int optionID = Integer.parseInt(r);
                for (int j = 0; j < options.size(); ++j) {
                    if (options.get(j).getId() == optionID) {
                        myIndexes.add(j);
                    }
                }
            }
            updateOptionStyles();
        }
    }

    /**
     * Same parsing as loadMyAnswerIndexes, but it reads myAnswer and also rebuilds the selection
     * state used by option taps.
     */
    private void restoreSelection() {
        // All four selection structures are reset together, so the tap handler afterwards sees
        // states that match myIndexes.
        myIndexes.clear();
        selectedLabels.clear();
        selectedIndexes.clear();
        for (int j = 0; j < selectedStates.size(); ++j) {
            selectedStates.set(j, false);
        }
        if (!TextUtils.isEmpty(myAnswer)) {
            for (String r : myAnswer.split(",")) {
                if (TextUtils.isEmpty(r)) {
                    return;
                }
                int optionID = Integer.parseInt(r);
                for (int j = 0; j < options.size(); ++j) {
                    if (options.get(j).getId() == optionID) {
                        myIndexes.add(j);
                        // IDs whose row was never rendered still enter myIndexes but stay out of
                        // the tap state, since selectedStates only has entries for rendered rows.
                        if (j < selectedStates.size()) {
                            selectedStates.set(j, true);
                            selectedLabels.add(optionLabels[j]);
                            selectedIndexes.add(j);
                        }
                    }
                }
            }
            updateOptionStyles();
        }
    }

    /**
     * 读取正确答案的选项索引
     */
    private void loadCorrectIndexes() {
        // resultContent 中的选项ID以","分隔
        correctIndexes.clear();
        // Each correct option ID is mapped to its row position as in loadMyAnswerIndexes, but
        // without the empty-token check, so an empty piece between commas reaches parseInt and
        // throws NumberFormatException.
        String allCorrects = question.getResultContent();
        if (!TextUtils.isEmpty(allCorrects)) {
            String[] correctOpList = allCorrects.split(",");
            for (String r : correctOpList) {
                int optionID = Integer.parseInt(r);
                //根据答案选项ID读取正确索引
                for (int j = 0; j < options.size(); ++j) {
                    if (options.get(j).getId() == optionID) {
                        correctIndexes.add(j);
                    }
                }
            }
        }
    }

    /**
     * The up arrow records the panel's current height, then hands the panel to
     * QuestionAnimUtil.animateHeightToDefault. The down arrow animates back to that recorded
     * height. Each tap swaps the arrows so only one is shown at a time.
     */
    private void bindArrowListeners() {
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);

            }
        });
    }

    /**
     * @description 根据多个用户答案label累加到一个字符串中
     */
    private String buildAnswerString() {
        // No selection gives "". Labels are matched in A-to-Z order, so IDs come out in option
        // order whatever order the taps came in. j maps to options.get(j), which stays in range
        // because labels only come from rendered rows.
        String answer = "";
        if (selectedLabels.size() == 0) {
            answer = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < optionLabels.length; ++j) {
                for (String label : selectedLabels) {
                    if (label.equals(optionLabels[j])) {
                        sb.append(options.get(j).getId()).append(",");
                    }
                }
            }
            answer = sb.toString();
        }
        return answer;
    }

    //========== 解析相关内容 ================
    private void showAnswerDetail() {
        showAnalysis();
        disableOptionClicks();
    }

    private void disableOptionClicks() {
        // Clearing clickable after the listeners were set stops taps reaching them, so an answer
        // under review cannot be changed.
        for (int i = 0; i < optionLayout.getChildCount(); ++i) {
            View optionView = optionLayout.getChildAt(i);
            optionView.setClickable(false);
        }
    }

    /**
     * @description 显示正确答案、我的答案、考点和解析
     */
    private void showAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        // Correct letters come from the resultContent IDs mapped to positions. For example,
        // "12,14" with IDs 11 to 14 gives "BD".
        String allCorrects = question.getResultContent();
        String correctLabel = "";
        if (!TextUtils.isEmpty(allCorrects)) {
            for (String correctOption : allCorrects.split(",")) {
                correctLabels.add(correctLabel);
                for (int i = 0; i < options.size(); ++i) {
                    int optionCode = Integer.parseInt(correctOption);
                    if (options.get(i).getId() == optionCode) {
                        correctLabel = correctLabel + optionLabels[i];
                    }
                }
            }
        }

        // Built from myIndexes, so loadMyAnswerIndexes must run first. For example, {0,2} gives
        // "AC".
        String myAnswerLabel = "";
        for (int i = 0; i < myIndexes.size(); ++i) {
            myAnswerLabel = myAnswerLabel + optionLabels[(int) myIndexes.get(i)];
        }

        String s_right = "正确答案:";
        String s1_right = s_right + correctLabel;
        tvAnswer.setData(s_right, s1_right, "analysis");//正确答案

        String s_myAnswer = "我的答案:";
        String s2_my = s_myAnswer + myAnswerLabel;
        homeworkMyAnswerOrKeys.setData(s_myAnswer, s2_my, "analysis");//我的答案

        // Exam point and analysis text are appended as given, and each setData call takes the
        // prefix separately from the full text.
        String s_examPoint = "考点:";
        String s3_examPoint = s_examPoint + question.getExamPoint();
        tvExamPoint.setData(s_examPoint, s3_examPoint, "analysis");//考点

        String s_analysis = "解析:";
        String s4_analysis = s_analysis + question.getExpertContent();
        tvAnalysis.setData(s_analysis, s4_analysis, "analysis");//解析
    }

}
