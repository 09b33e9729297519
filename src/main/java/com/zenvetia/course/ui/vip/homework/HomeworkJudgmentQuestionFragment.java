/*
 * Shows one true/false question from a homework's question list as a two-button radio group. It
 * writes the learner's pick back into the shared question data and reports it to the hosting
 * activity. After submission it marks the buttons right or wrong and shows the key and the
 * analysis. onActivityCreated unpacks the arguments into entity, optionList and myAnswer, then
 * init builds the view and setListeners attaches handlers, and onStart maps myAnswer to
 * optionIndex and checks the matching button. Answers are comma-separated option ids of which only
 * the first is read, with option index 0 shown as A and index 1 as B.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

import java.util.ArrayList;

public class HomeworkJudgmentQuestionFragment extends Fragment {
    private static final String TAG = HomeworkJudgmentQuestionFragment.class.getSimpleName();

    /**
     * Argument keys: BUNDLE_KEY holds the parcelled QuestionDetailEntity, BUNDLE_KEY_INT the
     * zero-based question position, and BUNDLE_KEY_LIST, despite its name, the submitted flag read
     * in onActivityCreated.
     */
    public static final String BUNDLE_KEY = "bundle_key";
    public static final String BUNDLE_KEY_INT = "bundle_key_int";
    public static final String BUNDLE_KEY_LIST = "bundle_key_list";
    /**
     * datas is the whole homework shared with the activity; entity is the question at position
     * inside it, so a selection written through datas also changes entity.
     */
    private QuestionDetailEntity datas;
    private QuestionDetailEntity.QuestionListEntity entity;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList;
    @BindView(R.id.question_judgment_type)
    ImageTextLayout quesType;
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_short_answer_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.short_answer_layout_content)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_short_answer_up_icon)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_short_answer_down_icon)
    ImageView iv_arrow_down;
    @BindView(R.id.rg_judgment_selection)
    RadioGroup radioGroup;
    @BindView(R.id.rb_judgment_A)
    RadioButton rbJudgeA;
    @BindView(R.id.rb_judgment_B)
    RadioButton rbJudgeB;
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
    private HomeworkDetailActivity act;
    /**
     * Comma-separated option ids such as "105,"; starts as the stored result and is replaced after
     * each pick.
     */
    private String myAnswer = "";
    private int myResultIndex; // 当前选中的选项index
    private boolean hasSubmit;
    private OnDataChangeListener onDataChangeListener;
    private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
    private int position;
    private int height;
    private Drawable rightImage, errorImage;
    private OptionBasePresenter mPresenter;
    private LayoutInflater mInflater;
    /**
     * Index into optionList of the stored answer; while it stays -1, setOptions leaves both
     * buttons as they are.
     */
    private int optionIndex = -1;
    /**
     * Count of questions in datas, left at 0 when datas or its list is null.
     */
    private int questionSize = 0;


    /**
     * Without the submitted flag, onActivityCreated defaults hasSubmit to false, so the question
     * stays answerable.
     */
    public static HomeworkJudgmentQuestionFragment newInstance(QuestionDetailEntity data, int position) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY, data);
        args.putInt(BUNDLE_KEY_INT, position);

        HomeworkJudgmentQuestionFragment fragment = new HomeworkJudgmentQuestionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With hasSubmit true, init shows the right/wrong banner, marks and disables the options and
     * fills the answer analysis.
     */
    public static HomeworkJudgmentQuestionFragment newInstance(QuestionDetailEntity data, int position, boolean hasSubmit) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY, data);
        args.putInt(BUNDLE_KEY_INT, position);
        args.putBoolean(BUNDLE_KEY_LIST, hasSubmit);

        HomeworkJudgmentQuestionFragment fragment = new HomeworkJudgmentQuestionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each reference is set only when the host implements that type; setOptions and
     * getMyanswerForActicity call through act and onHomeworkDataChangeListener, so the host is
     * expected to be a HomeworkDetailActivity that also implements OnHomeworkDataChangeListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeworkDetailActivity) {
            this.act = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            this.onDataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener) {
            this.onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind fills the @BindView fields from this view; they must be bound before
        // onActivityCreated calls init and setListeners.
        View view = inflater.inflate(R.layout.homework_judgment_question, container, false);//填充资源布局
        ButterKnife.bind(this, view);
        mInflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            datas = args.getParcelable(BUNDLE_KEY);
            questionSize = (datas != null && datas.getQuestionList() != null) ? datas.getQuestionList().size() : 0;
            hasSubmit = args.getBoolean(BUNDLE_KEY_LIST, false);
            position = args.getInt(BUNDLE_KEY_INT);
            // 列表可能为空，会发生NullPointerException
            try {
                if (null != datas) {
                    ArrayList<QuestionDetailEntity.QuestionListEntity> dataList = datas.getQuestionList();
                    // With no questions this returns before init and setListeners, so entity stays
                    // null and no listeners are attached.
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    } else {
                        // position must be a valid index into dataList.
                        entity = dataList.get(position);
                        myAnswer = entity.getQuestionResult();
                        questionCards = datas.getCardList();
                        optionList = entity.getOptionList();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // init runs before setListeners, so the buttons it checks through setOptions do not reach
        // onCheckedChanged and are not reported to the activity as a new pick.
        init();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // setMyAnswer must run first: it derives optionIndex, which setOptions applies. myAnswer
        // is read in onActivityCreated and updated whenever the choice changes. The listener is
        // attached by now, so the check made here fires onCheckedChanged.
        setMyAnswer(myAnswer);
        setOptions();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Checks the button at optionIndex and unchecks the other; any value other than 0 or 1 changes
     * nothing. runOnUiThread runs the block at once when already on the UI thread.
     */
    private void setOptions() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (optionIndex == 0) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                } else if (optionIndex == 1) {
                    rbJudgeA.setChecked(false);
                    rbJudgeB.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds nothing when the arguments held no question. Otherwise it fills the stem and the
     * material, restores a stored answer and, in submitted mode, shows results.
     */
    private void init() {
        if (datas == null || entity == null) {
            return;
        }
        //设置题目和选项
        setQuestionAndOption();
        //设置短文部分
        if (entity.getHasMaterial() == 1) {
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String content = entity.getMaterial();
            imageTextLayout.setContent(content);
        }
        // An isAnswered value of -1 is treated as not answered; any other value restores the
        // stored choice.
        if (entity.getIsAnswered() != -1) {
            getMyAnswer();
            setOptions();
        }

        // isAnswered 1 shows the right banner and 0 the error banner; other values leave both
        // banners as the layout has them.
        if (hasSubmit) {
            int RightOrError = entity.getIsAnswered();
            if (RightOrError == 1) {
                llAnswerRight.setVisibility(View.VISIBLE);
                llAnswerError.setVisibility(View.GONE);
            } else if (RightOrError == 0) {
                llAnswerRight.setVisibility(View.GONE);
                llAnswerError.setVisibility(View.VISIBLE);
            }
            setSubmintOptions();
            setResult();
            //正确答案及解析
            setAnswerAnalysis();
        }
    }

    /**
     * 获取选项的id
     */
    private void getMyAnswer() {
        String my = entity.getQuestionResult();
        if (TextUtils.isEmpty(my)) {
            return;
        }
        // Only the first id counts: "105," splits to ["105"], and if optionList.get(1) has id 105,
        // optionIndex becomes 1. Text that is not a number makes parseInt throw
        // NumberFormatException, and with no matching id optionIndex keeps its earlier value.
        String[] myOptionIds = my.split(",");
        int resultId = Integer.parseInt(myOptionIds[0]);
        for (int i = 0; i < optionList.size(); i++) {
            L.i(TAG, "getMyAnswer: resultId = " + resultId);
            L.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(i).getId());
            if (optionList.get(i).getId() == resultId) {
                optionIndex = i;
            }
        }

    }

    /**
     * Same parsing as getMyAnswer, but on the answer passed in. onStart passes the latest
     * recorded answer.
     */
    private void setMyAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // Same rule as getMyAnswer; with an empty answer optionIndex keeps what init set.
        String[] myOptionIds = answer.split(",");
        int resultId = Integer.parseInt(myOptionIds[0]);
        for (int i = 0; i < optionList.size(); i++) {
            L.i(TAG, "getMyAnswer: resultId = " + resultId);
            L.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(i).getId());
            if (optionList.get(i).getId() == resultId) {
                optionIndex = i;
            }
        }

    }

    /**
     * 已提交作业，对选项进行更新
     */
    private void setSubmintOptions() {
        // act is null when the host is not a HomeworkDetailActivity; then neither the icons nor
        // the check are applied.
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                setDrawable();
                setOptions();
            }
        });
    }


    /**
     * 根据对错设置图片
     */
    public void setDrawable() {
        // Turns the first correct id in getResultContent into a letter by its position in
        // optionList, "A" for index 0 and "B" for index 1. A right answer puts the right icon only
        // on the correct button. A wrong answer puts icons on both buttons. When getResultContent
        // is empty the letter stays "" and the B branch is taken.
        Resources r = getResources();
        int RightOrError = entity.getIsAnswered();
        String content = entity.getResultContent();
        String[] solution;
        String abc = "";
        String[] arr = {"A", "B"};
        if (!TextUtils.isEmpty(content)) {
            solution = content.split(",");
            // optionList must not hold more than two entries here, since arr only covers A and B.
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == Integer.parseInt(solution[0])) {
                    abc = arr[i];
                }
            }
        }
        if (RightOrError == 1) { //做对
            if (abc.equals("A")) {
                rightImage = r.getDrawable(R.drawable.homework_answer_selection_a_right);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // first from its minimum size.
                rightImage.setBounds(0, 0, rightImage.getMinimumWidth(), rightImage.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(rightImage, null, null, null);
            } else {
                rightImage = r.getDrawable(R.drawable.homework_answer_select_b_right);
                rightImage.setBounds(0, 0, rightImage.getMinimumWidth(), rightImage.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(rightImage, null, null, null);
            }
        } else if (RightOrError == 0) {//做错
            if (abc.equals("A")) {
                rightImage = r.getDrawable(R.drawable.homework_answer_selection_a_right);
                rightImage.setBounds(0, 0, rightImage.getMinimumWidth(), rightImage.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(rightImage, null, null, null);
                errorImage = r.getDrawable(R.drawable.homework_answer_select_b_error);
                errorImage.setBounds(0, 0, errorImage.getMinimumWidth(), errorImage.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(errorImage, null, null, null);
            } else {
                rightImage = r.getDrawable(R.drawable.homework_answer_select_a_error);
                rightImage.setBounds(0, 0, rightImage.getMinimumWidth(), rightImage.getMinimumHeight());
                rbJudgeA.setCompoundDrawables(rightImage, null, null, null);
                errorImage = r.getDrawable(R.drawable.homework_answer_select_b_right);
                errorImage.setBounds(0, 0, errorImage.getMinimumWidth(), errorImage.getMinimumHeight());
                rbJudgeB.setCompoundDrawables(errorImage, null, null, null);
            }
        }
    }

    /**
     * 设置问题和选项
     */
    private void setQuestionAndOption() {
        // For position 2 of 10 questions the prefix is "3/10(判断题)" and the full stem is that
        // prefix followed by the title; both are passed to quesType with the "title" style.
        ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = datas.getQuestionList();
        if (null == questionList || questionList.size() == 0) {
            return;
        }
        int allSize = questionList.size();
        String type = "/" + allSize + "(判断题)";
        String questionStem = (position + 1) + type;
        String allStem = questionStem + entity.getTitle();
        quesType.setContent(questionStem, allStem, "title");
        // 题目已置灰 不再继续执行
        if (1 == entity.getIsDisable()) {
            // On a disabled question the buttons are disabled and the 正确/错误 labels are not set by
            // this method.
            setOptionsUnClickable();
            return;
        }
        rbJudgeA.setText("正确");
        rbJudgeB.setText("错误");
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        // myResultIndex 0 or 1 picks which optionList entry getMyOptions reports. Every check
        // change, whether by the user or by code once the listener is attached, writes the choice
        // and notifies the activity.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_judgment_A) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                    myResultIndex = 0;
                    getMyanswerForActicity();
                } else if (checkedId == R.id.rb_judgment_B) {
                    rbJudgeA.setChecked(false);
                    rbJudgeB.setChecked(true);
                    myResultIndex = 1;
                    getMyanswerForActicity();
                }
            }
        });
        //短答案部分收起和展开
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The height is read before collapsing so the expand handler can animate back to
                // it; expanding before any collapse uses height 0.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });

    }

    /**
     * 记录我选择的答案并通知activity
     */
    private void getMyanswerForActicity() {
        // Writes the pick into the shared datas so the activity gets it through getAnswerForMy.
        // myAnswer keeps the same string so onStart can restore it when the view is created again.
        QuestionDetailEntity.QuestionListEntity single = datas.getQuestionList().get(position);
        single.setQuestionResult(getMyOptions());
        myAnswer = single.getQuestionResult();
        onHomeworkDataChangeListener.getAnswerForMy(datas);

    }

    /**
     * 获取当前选择的选项
     */
    private String getMyOptions() {
        // Returns the chosen option id with a trailing comma, such as "105," for id 105, the same
        // format getMyAnswer parses. optionList needs at least two entries for index 1.
        String option;
        if (myResultIndex == 0) {
            option = optionList.get(0).getId() + ",";
        } else {
            option = optionList.get(1).getId() + ",";
        }
        return option;
    }

    /**
     * 题目不能再选
     */
    private void setResult() {
        // setResult and setResultBySubmit both only disable the two buttons.
        setOptionsUnClickable();
    }

    private void setResultBySubmit() {
        setOptionsUnClickable();
    }

    /**
     * 作业选项不可点击
     */
    private void setOptionsUnClickable() {
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
    }

    /**
     * 我的答案，正确答案和类型的处理
     */

    private void setAnswerAnalysis() {
        // Letters come from the positions of the first ids in getResultContent and
        // getQuestionResult and stay blank when a string is empty; with no match, a letter also
        // stays blank.
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
        viewAnswerDetail.setVisibility(View.VISIBLE);
        String content = entity.getResultContent();
        String[] solution;
        String[] arr = {"A", "B"};
        String abcAnswer = "";
        if (!TextUtils.isEmpty(content)) {
            solution = content.split(",");
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getId() == Integer.parseInt(solution[0])) {
                    abcAnswer = arr[i];
                }
            }
        }
        String my = entity.getQuestionResult();
        String[] myOptionIds = new String[0];
        String myOptionAbc = "";
        if (!TextUtils.isEmpty(my)) {
            myOptionIds = my.split(",");
            for (int k = 0; k < optionList.size(); k++) {
                if (optionList.get(k).getId() == Integer.parseInt(myOptionIds[0])) {
                    myOptionAbc = arr[k];
                }
            }
        }
        //解析
        tvAnswer.setContent( "正确答案:" , "正确答案:" + abcAnswer, "analysis");
        homeworkMyAnswerOrKeys.setContent(  "我的答案:" , "我的答案:" +myOptionAbc , "analysis");
        tvExamPoint.setContent( "考点:" , "考点:" + entity.getExamPoint(), "analysis");
        tvAnalysis.setContent("解析:", "解析:" +   entity.getExpertContent() , "analysis");
    }
}
