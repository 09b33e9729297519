/*
 * Shows one multiple-choice question from a homework set and keeps the learner's picks as a
 * comma-separated string of option ids. It reads the question list and an index from its arguments
 * and builds one tappable row per option. Each tap toggles a row, writes the rebuilt id string
 * back into the shared question entity and notifies the host activity. Once the set is submitted,
 * it shows a right or wrong banner, marks the correct and chosen rows with icons, fills in the
 * answer, exam point and analysis panel, and turns off clicks on the rows. The option rows must be
 * built before any answer-restoring step runs, because those steps index optionLayout's children
 * and lastOptionStatus by option position.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeworkMultipleSelectionFragment extends Fragment {

    private static final String TAG = "HomeworkMultipleSelectionFragment";
    /**
     * Letter labels by option position: the letter at index i names optionList.get(i), and
     * getMyOptions uses the same position to map a picked letter back to its option id.
     */
    private String[] options = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private LayoutInflater mInflater;

    @BindView(R.id.question_multiple_type)
    ImageTextLayout quesType;

    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;

    @BindView(R.id.rl_short_answer_material)
    RelativeLayout rlMaterial;

    @BindView(R.id.iv_short_answer_down_icon)
    ImageView iv_arrow_down;

    @BindView(R.id.iv_short_answer_up_icon)
    ImageView iv_arrow_up;

    @BindView(R.id.short_answer_layout_content)
    ExerciseImageTextLayout imageTextLayout;

    @BindView(R.id.ll_multiple_selection)
    LinearLayout optionLayout;

    @BindView(R.id.answer_detail_ll)
    View viewAnswerDetail;

    @BindView(R.id.homework_ll_answer_result_right)
    LinearLayout llAnswerRight;

    @BindView(R.id.homework_ll_answer_result_error)
    LinearLayout llAnswerError;

    @BindView(R.id.homework_my_answer_or_keys)
    ImageTextLayout homeworkMyAnswerOrKeys;

    @BindView(R.id.homework_answer_or_keys)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tv_question_examPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_question_analysis)
    ImageTextLayout tvAnalysis;


    public static final String BUNDLE_KEY = "bundle_key";
    public static final String BUNDLE_KEY_INT = "bundle_key_int";
    /**
     * This key carries the hasSubmit boolean, not a list.
     */
    public static final String BUNDLE_KEY_LIST = "bundle_key_list";

    private Animation animation;
    private String typeCode, IN_FLAG;
    private OptionBasePresenter mPresenter;
    private OnDataChangeListener onDataChangeListener;
    private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
    private QuestionDetailEntity datas;
    private int position;
    private boolean hasSubmit;

    /**
     * One flag per option row, true when selected, indexed like optionLayout's children;
     * setQuestionAndOption fills it, so the set(i, ...) calls elsewhere need the rows already
     * built.
     */
    private List<Boolean> lastOptionStatus = new ArrayList<>();
    /**
     * Current picks as option ids, each followed by a comma (for example "12,15,"), the same
     * format stored in the entity's question result.
     */
    private String myAnswer = "";
    /**
     * Row positions picked by tapping; the list is saved in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private ArrayList<Integer> selectedIndexList = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

    private QuestionDetailEntity.QuestionListEntity entity;
    /**
     * Positions of the learner's chosen options, parsed from an id string; these are row
     * positions, not option ids.
     */
    private List<Integer> myAnswerIdList = new ArrayList<>();
    /**
     * Letters of the selected rows in tap order; getMyOptions sorts them back into letter order.
     */
    private List<String> myResultList = new ArrayList<>();
    /**
     * Row positions of the correct options, parsed from the entity's result content.
     */
    private List<Integer> rightAnswer = new ArrayList<>();
    private HomeworkDetailActivity act;
    /**
     * Height of the material panel, captured on collapse and reused on expand.
     */
    private int height;

    /**
     * Without a submit flag, onActivityCreated reads hasSubmit as false.
     */
    public static HomeworkMultipleSelectionFragment newInstance(QuestionDetailEntity datas, int position) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY, datas);
        args.putInt(BUNDLE_KEY_INT, position);
        HomeworkMultipleSelectionFragment fragment = new HomeworkMultipleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HomeworkMultipleSelectionFragment newInstance(QuestionDetailEntity datas, int position, boolean hasSubmit) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY, datas);
        args.putInt(BUNDLE_KEY_INT, position);
        args.putBoolean(BUNDLE_KEY_LIST, hasSubmit);
        HomeworkMultipleSelectionFragment fragment = new HomeworkMultipleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each field is set only when the host implements that type; a tap needs
     * OnHomeworkDataChangeListener, because getMyanswerForActicity calls it with no null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeworkDetailActivity) {
            act = (HomeworkDetailActivity) context;
        }

        if (context instanceof OnDataChangeListener) {
            onDataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener) {
            onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homework_multiple_selection_question, container, false);
        // Fills the @BindView fields from the inflated layout; the inflater is kept so that option
        // rows can be inflated later, in onActivityCreated.
        ButterKnife.bind(this, view);
        mInflater = inflater;
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The selected positions are restored before the arguments are read.
        if (null != savedInstanceState) {
            if (null != savedInstanceState.getIntegerArrayList("selectedIndexList")) {
                selectedIndexList = savedInstanceState.getIntegerArrayList("selectedIndexList");
            }
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            datas = (QuestionDetailEntity) bundle.getParcelable(BUNDLE_KEY);
            position = bundle.getInt(BUNDLE_KEY_INT);
            hasSubmit = bundle.getBoolean(BUNDLE_KEY_LIST, false);

            // A NullPointerException from a missing list or entity is only printed, and the fields
            // it would have set keep their defaults.
            try {
                entity = datas.getQuestionList().get(position);
                myAnswer = entity.getQuestionResult();
                optionList = entity.getOptionList();
                questionCards = datas.getCardList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // init builds the option rows first, so setListeners and the later onStart repaint find
        // them in place.
        init();
        setListeners();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and repaints the rows from myAnswer, so picks made before the
        // fragment was stopped show again.
        setMyAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("myAnswer", myAnswer);
        savedInstanceState.putIntegerArrayList("selectedIndexList", selectedIndexList);
    }

    /**
     * Any status other than -1 loads the stored answer. When submitted, 1 shows the right banner
     * and 0 the wrong one; other values leave both banners as the layout has them. getMyAnswer
     * clears its list first, so calling it a second time adds no duplicates.
     */
    private void init() {

        int status;
        // 设置问题题干 选项内容
        setQuestionAndOption();

        // 获取答题状态，1正确，0错误
        status = entity.getIsAnswered();
        // 显示我的答案
        if (status != -1) {
            // 获取我的答案
            getMyAnswer();
        }

        // 已提交
        if (hasSubmit) {

            if (status == 1) {
                llAnswerRight.setVisibility(View.VISIBLE);
                llAnswerError.setVisibility(View.GONE);
            } else if (status == 0) {
                llAnswerRight.setVisibility(View.GONE);
                llAnswerError.setVisibility(View.VISIBLE);
            }

            // 获取我的答案
            getMyAnswer();
            // 获取正确答案
            getRightAnswer();
            // 设置选项提交后的状态
            setSubmintOptions();
            // 设置解析
            setResult();
        }
    }

    /**
     * The header is built from position and list size: position 2 of 10 gives "3/10(多选题)" followed
     * by the title. A disabled question (isDisable 1) or an empty option list gets no rows, so
     * lastOptionStatus stays empty.
     */
    private void setQuestionAndOption() {
        String queCount, queType;
        int size = datas.getQuestionList().size();
        queType = "/" + size + "(多选题)";
        queCount = (position + 1) + queType;
        quesType.setContent(queCount, queCount + entity.getTitle(), "title");

        //如果题目被禁用
        int isDisable = entity.getIsDisable();
        if (1 == isDisable) {
            return;
        }

        if (null == optionList || optionList.size() == 0) {

            return;
        }
        int optionSize = optionList.size();
        for (int i = 0; i < optionSize; i++) {

            // Each row is inflated without a parent, then added to optionLayout in option order,
            // so child index j matches option index j.
            View view = mInflater.inflate(R.layout.homework_option_item, null);

            // 题干
            ImageTextLayout title = (ImageTextLayout) view.findViewById(R.id.homework_title);
            // 选项
            TextView option = (TextView) view.findViewById(R.id.homework_option);

            ImageView icon = (ImageView) view.findViewById(R.id.homework_option_icon);

            // 设置选项和选项内容
            option.setText(options[i]);

            // 选项的内容
            title.setContent(null, optionList.get(i).getOptioncolContent(), "content");

            optionLayout.addView(view);

            // 所有选项状态为不选中
            lastOptionStatus.add(false);

            // 监听选项的点击时间
            final int selectedIndex = i;
            // The handler scans the children to find the tapped row, then flips its flag, colours
            // and letter, and keeps the selected letters and positions in step.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int j = 0; j < optionLayout.getChildCount(); j++) {

                        View view = optionLayout.getChildAt(j);
                        if (view == v) {
                            TextView option = (TextView) view.findViewById(R.id.homework_option);
                            if (lastOptionStatus.get(j)) { // 取消选中
                                option.setBackgroundResource(R.drawable.radius_line_bg_grey);
                                option.setTextColor(ContextCompat.getColor(act,R.color.color_interest_normal));
                                lastOptionStatus.set(j, false);

                                // Removes the letter by value, so the selection order of the
                                // remaining letters is kept.
                                myResultList.remove(option.getText().toString());

                                // myResultList is updated before this call so that the rebuilt id
                                // string already holds the change.
                                getMyanswerForActicity();

                                // Integer.valueOf makes this remove by value; a plain int would
                                // remove by list index.
                                if (selectedIndexList.contains(selectedIndex)) {
                                    selectedIndexList.remove(Integer.valueOf(selectedIndex));
                                }
                            } else { // 选中
                                option.setBackgroundResource(R.drawable.radius_line_bg_red);
                                option.setTextColor(ContextCompat.getColor(act,R.color.question_selected_red));
                                lastOptionStatus.set(j, true);
                                myResultList.add(option.getText().toString());

                                getMyanswerForActicity();

                                selectedIndexList.add(selectedIndex);
                            }
                        }
                    }
                }
            });
        }
    }

    // 存储答案，通知activity更新
    private void getMyanswerForActicity() {

        // Writes the answer into the shared entity inside datas and then hands the whole datas
        // object to the activity. For example, picking C and then A gives myResultList ["C","A"],
        // and getMyOptions returns A's id, then C's id, each followed by a comma.
        QuestionDetailEntity.QuestionListEntity src = datas.getQuestionList().get(position);
        String myOptions = getMyOptions();

        src.setQuestionResult(myOptions);
        myAnswer = myOptions;
        onHomeworkDataChangeListener.getAnswerForMy(datas);

    }

    /**
     * Repaints every row from myAnswerIdList and rebuilds myResultList in letter order, so later
     * taps toggle from this restored state.
     */
    private void setOptions() {
        myResultList.clear();

        List<View> list = new ArrayList<>();
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            View view = optionLayout.getChildAt(i);
            list.add(view);
        }
        for (int i = 0; i < list.size(); i++) {

            TextView option = (TextView) list.get(i).findViewById(R.id.homework_option);

            if (myAnswerIdList.contains(i)) {
                option.setBackgroundResource(R.drawable.radius_line_bg_red);
                option.setTextColor(ContextCompat.getColor(act,R.color.question_selected_red));
                lastOptionStatus.set(i, true);
                myResultList.add(options[i]);
            } else {
                option.setBackgroundResource(R.drawable.radius_line_bg_grey);
                option.setTextColor(ContextCompat.getColor(act,R.color.color_interest_normal));
                lastOptionStatus.set(i, false);
            }
        }
    }

    private void setSubmintOptions() {
        // The icons are drawn only when the host is a HomeworkDetailActivity; otherwise nothing is
        // marked.
        if (act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<View> list = new ArrayList<>();
                for (int i = 0; i < optionLayout.getChildCount(); i++) {
                    View view = optionLayout.getChildAt(i);
                    list.add(view);
                }

                // 如果答对
                if (entity.getIsAnswered() == 1) {
                    for (int i = 0; i < list.size(); i++) {

                        ImageView icon = (ImageView) list.get(i).findViewById(R.id.homework_option_icon);

                        // 显示正确答案
                        if (rightAnswer.contains(i)) {
                            icon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 如果答错
                else if (entity.getIsAnswered() == 0) {

                    for (int i = 0; i < list.size(); i++) {

                        ImageView icon = (ImageView) list.get(i).findViewById(R.id.homework_option_icon);

                        // 显示我的答案
                        if (myAnswerIdList.contains(i)) {
                            icon.setBackground(act.getResources().getDrawable(R.drawable.error_tip_icon));
                            icon.setVisibility(View.VISIBLE);
                        }

                        // 显示正确答案
                        if (rightAnswer.contains(i)) {
                            icon.setBackground(act.getResources().getDrawable(R.drawable.right_tip_icon));
                            icon.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });

    }

    // 获取我的答案
    private void getMyAnswer() {

        // 清空之前的数据
        myAnswerIdList.clear();

        // Parses the stored id string: "12,15," splits into "12" and "15", because split drops the
        // trailing empty piece, and each id becomes the position whose option has that id. An
        // empty piece, as with a leading comma, stops parsing and skips setOptions; a non-numeric
        // piece throws NumberFormatException.
        String answerId = entity.getQuestionResult();
        if (TextUtils.isEmpty(answerId)) {
            return;
        }

        String[] array = answerId.split(",");
        for (String s : array) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            int id = Integer.parseInt(s);
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == id) {
                    myAnswerIdList.add(i);
                }
            }
        }

        setOptions();
    }

    /**
     * Same parsing as getMyAnswer, but it reads myAnswer, which taps update; an empty value leaves
     * the rows as they are.
     */
    private void setMyAnswer() {

        if (TextUtils.isEmpty(myAnswer)) {
            return;
        }

        myAnswerIdList.clear();
        String[] array = myAnswer.split(",");
        for (String s : array) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            int id = Integer.parseInt(s);
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == id) {
                    myAnswerIdList.add(i);
                }
            }
        }

        setOptions();
    }

    private void getRightAnswer() {

        rightAnswer.clear();

        String rightAnswerId = entity.getResultContent();

        if (TextUtils.isEmpty(rightAnswerId)) {
            return;
        }

        // Unlike the answer parsers, this has no check for empty pieces, so an empty piece throws
        // NumberFormatException.
        String[] array = rightAnswerId.split(",");

        for (String s : array) {
            int id = Integer.parseInt(s);
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == id) {
                    rightAnswer.add(i);
                }
            }
        }
    }

    private void setListeners() {

        // 收起
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);

                // The height is read before collapsing, because the expand listener reuses it;
                // expanding before any collapse passes 0.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });

        // 展开
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);

                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });


    }

    // 获取我的选项
    private String getMyOptions() {
        // Walks the letters A to Z in order, so the result follows option order whatever the tap
        // order was; each id gets a trailing comma.
        if (myResultList.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < options.length; i++) {
            for (String result : myResultList) {
                if (result.equals(options[i])) {
                    stringBuilder.append(optionList.get(i).getId()).append(",");
                }
            }
        }

        return stringBuilder.toString();
    }


    private void setResult() {
        // 设置答案解析
        setAnswerAnalysis();
        // 设置选项不可点击
        setOptionsUnClickable();
    }

    private void setResultBySubmit() {
        // 设置选项不可点击

        setOptionsUnClickable();
    }

    private void setOptionsUnClickable() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            View itemView = optionLayout.getChildAt(i);
            itemView.setClickable(false);
        }
    }

    /**
     * Correct letters follow the order of ids in the result content: for "15,12," with id 12 at A
     * and id 15 at C, it shows "CA". The learner's letters follow the order of myAnswerIdList.
     */
    private void setAnswerAnalysis() {

        viewAnswerDetail.setVisibility(View.VISIBLE);

        String answerId = entity.getResultContent();
        StringBuilder correctAnswers = new StringBuilder();

        if (!TextUtils.isEmpty(answerId)) {
            String[] array = answerId.split(",");
            for (String s : array) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionList.get(i).getId() == Integer.parseInt(s)) {
                        correctAnswers.append(options[i]);
                    }
                }
            }
        }

        StringBuilder answerByMe = new StringBuilder();
        for (int i = 0; i < myAnswerIdList.size(); i++) {
            answerByMe.append(options[myAnswerIdList.get(i)]);
        }

        tvAnswer.setContent("正确答案:", "正确答案:" + correctAnswers.toString(), "analysis");
        homeworkMyAnswerOrKeys.setContent("我的答案:", "我的答案:" + answerByMe.toString(), "analysis");
        tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(),"analysis");
        tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(),"analysis");
    }
}
