/*
 * Shows one single-choice homework question taken from a serialized QuestionDetailEntity in the
 * arguments, with one tappable row per option inside optionLayout and the chosen row's letter
 * badge highlighted. A tap turns the chosen letter into an answer string of the form "optionId,",
 * writes it into the shared question detail and passes the whole detail to the host through
 * OnHomeworkDataChangeListener. onActivityCreated reads the arguments and builds the views, and
 * onStart highlights the answer again from questionResult. In list mode the page also shows right
 * or wrong marks, the correct answer, the exam point and the analysis, and taps are turned off.
 * onPause measures the seconds spent on the page, and the arrow buttons collapse or expand the
 * material area.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkSingleSelectionFragment extends Fragment
{
    private static final String TAG = HomeworkSingleSelectionFragment.class.getSimpleName();

    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.ll_shortAnswer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.image_text)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.option_layout)
    LinearLayout optionLayout;
    @BindView(R.id.view_answerdetail)
    View viewAnswerDetail;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.answer_or_keys_homeworks)
    ImageTextLayout homeworkMyAnswerOrKeys;
    @BindView(R.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.analysis_examPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.analysis_analysis)
    ImageTextLayout tvAnalysis;
    //当前第几页
    private int questionIndex;
    /**
     * Holds only the letter TextView of each row, in option order, so index i lines up with
     * options.get(i) and optionLetters[i].
     */
    private List<View> optionViews;
    //定义选项字符串，如A,B,C,D
    private String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"
            , "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    //选中的选项
    private String selectedOption;
    //选项
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> options;
    //答题卡List
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private boolean optionsBound = false;
    /**
     * Maps each option id to the letter shown for it; filled in createOptionViews.
     */
    private Map<Integer, String> optionLetterMap = new HashMap<>();

    //当前题目
    private QuestionDetailEntity.QuestionListEntity question;
    //所有问题
    private QuestionDetailEntity questionDetail;

    //已经选中的选项
    private int optionIndex = -1;
    //正确的选项
    private int correctOptionIndex;
    /**
     * Current answer in the form "optionId,", or empty when the question is unanswered; saveAnswer
     * updates it on every tap and onStart highlights from it.
     */
    private String questionResult = "";
    //是否是已完成列表模式
    private boolean listMode;
    //页面开始显示的时间，单位毫秒
    private long startTime = 0L;
    //答题耗时，单位秒
    private int responseTime = 0;

    /**
     * The three host references below are set in onAttach only when the host implements each type,
     * and stay null otherwise.
     */
    private OnDataChangeListener dataChangeListener;
    /**
     * Used without a null check by option taps and refreshOptionStyles, so the host must be a
     * HomeworkDetailActivity.
     */
    private HomeworkDetailActivity activity;
    /**
     * Kept from onCreateView so that createOptionViews, which runs later, can inflate the option
     * rows.
     */
    private LayoutInflater inflater;
    /**
     * saveAnswer calls it on every tap, so the host must implement OnHomeworkDataChangeListener.
     */
    private OnHomeworkDataChangeListener homeworkDataListener;
    /**
     * Height of the material area recorded when it is collapsed; stays 0 until the up arrow has
     * been tapped once.
     */
    private int materialHeight;

    /**
     * The three keys written here must match the ones onActivityCreated reads back; the archived
     * flag becomes listMode.
     */
    public static HomeworkSingleSelectionFragment newInstance(QuestionDetailEntity detail,int questionIndex, boolean archived)
    {
        HomeworkSingleSelectionFragment fragment = new HomeworkSingleSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", detail);
        bundle.putInt("bundle_key_int", questionIndex);
        bundle.putBoolean("bundle_Key_list", archived);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each check is separate, so one host can fill all three references.
        if (context instanceof HomeworkDetailActivity) {
            activity = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            dataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener)
        {
            homeworkDataListener = (OnHomeworkDataChangeListener) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.e(TAG, "onCreateView()方法");
        // load single selection question layout
        View view = inflater.inflate(R.layout.fragment_homework_selection, container, false);
        // bind views
        ButterKnife.bind(this, view);
        // Saved because createOptionViews inflates rows only after onActivityCreated.
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetail = (QuestionDetailEntity) bundle.getSerializable("bundle_key");
            questionIndex = bundle.getInt("bundle_key_int");
            listMode = bundle.getBoolean("bundle_Key_list");
            // A null detail or question list throws here and is caught, so question stays null and
            // setupQuestion then does nothing.
            try {

                question = questionDetail.getQuestionList().get(questionIndex);
                questionResult = question.getQuestionResult();
                cardList = questionDetail.getCardList();
                options = question.getOptionList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // Needs the views bound in onCreateView and the question read above.
        setupQuestion();
        setupArrowListeners();

        // The restored index is only drawn if onStart's selectAnswer finds no saved answer; when
        // questionResult is set, selectAnswer overwrites optionIndex from it.
        if (savedInstanceState != null) {
            optionIndex = savedInstanceState.getInt("optionIndex", -1);
            responseTime = savedInstanceState.getInt("responseTime");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start, so onPause measures only the latest visible stretch.
        startTime = System.currentTimeMillis();
        // questionResult changes on each tap, so returning to this page highlights the last tapped
        // option, e.g. "57," picks the row whose id is 57.
        selectAnswer(questionResult);
    }

    //页面暂停时求出回答问题耗的时间，单位秒
    @Override
    public void onPause()
    {
        super.onPause();
        // Integer division drops the remainder: a start at 10000 ms and a pause at 25500 ms give
        // 15 seconds; each pause overwrites the value instead of adding to it.
        responseTime = (int) ((System.currentTimeMillis() - startTime) / 1000L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        // Read back under the same keys in onActivityCreated.
        outState.putInt("optionIndex", optionIndex);
        outState.putInt("responseTime", responseTime);
    }

    //设置问题
    private void setupQuestion()
    {
        // Both must have loaded in onActivityCreated; otherwise the page stays empty.
        if (questionDetail!=null&&question!=null)
        {
            createOptionViews();
            //有材料时显示材料区域
            if (question.getHasMaterial() == 1) {
                llShortAnswerDetail.setVisibility(View.VISIBLE);
                String material = question.getMaterial();
                imageTextLayout.setContent(material);
            }
            //是否已经回答问题//1:正选，0:错选,-1:未回答
           int answerSituationId = question.getIsAnswered() ;
           // Both 1 and 0 count as answered, so the saved choice is highlighted whether it was
           // right or wrong.
           if (answerSituationId != -1)
           {
               restoreMyAnswer();
           }
            // markCorrectOption must run before showOptionMarks, which reads correctOptionIndex to
            // place the tick.
            if (listMode)
            {
                //做过的题目根据正确与否显示不同图片
                //1正确，0错误
                if (answerSituationId== 1)
                {
                    //如果正确，隐藏掉错误图片，显示正确图片
                    llAnswerRight.setVisibility(View.VISIBLE);
                    llAnswerError.setVisibility(View.GONE);
                }
                else if (answerSituationId==0)
                {
                    //如果错误，隐藏掉正确图片，显示错误图片
                    llAnswerRight.setVisibility(View.GONE);
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                markCorrectOption();
                showOptionMarks();
                showResult();
            }

        }

    }

    //恢复已作答的选项
    private void restoreMyAnswer() {
        Log.i(TAG, "getMyAnswer: ");

        // Reads the question entity again instead of the questionResult field, which may differ
        // after a tap.
        String questionResult = question.getQuestionResult();
        if (!TextUtils.isEmpty(questionResult)) {
            // Only the part before the first comma is used: "57," gives 57; a non-numeric value
            // would throw NumberFormatException.
            int optionId = Integer.parseInt(questionResult.split(",")[0]);
            // If no option id matches, optionIndex keeps its earlier value; the last match wins.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId()==optionId)
                {
                    optionIndex = i;
                }

            }
            refreshOptionStyles();
        }
    }

    //根据作答结果恢复选中的选项
    private void selectAnswer(String resultContent) {

        // Same parsing as restoreMyAnswer, but on the string passed in. onStart passes the latest
        // saved answer.
        if (!TextUtils.isEmpty(resultContent)) {
            int optionId = Integer.parseInt(resultContent.split(",")[0]);

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId()==optionId)
                {
                    optionIndex = i;
                }

            }
            refreshOptionStyles();
        }
    }

    /**
     * Uses the same parsing on the correct answer; when it is empty or no id matches,
     * correctOptionIndex keeps its default of 0.
     */
    private void markCorrectOption() {
        //正确答案
        String resultContent = question.getResultContent();
        if (!TextUtils.isEmpty(resultContent)) {
            int optionId = Integer.parseInt(resultContent.split(",")[0]);

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId()==optionId)
                {
                    correctOptionIndex = i;
                }

            }

        }
    }

    ///创建选项的View
    private void createOptionViews()
    {
        // A new list is made on every call, but rows are added to optionLayout without clearing it
        // first.
        optionViews = new ArrayList<>();
        // This counts questions, not options: index 2 of 10 questions gives the header
        // "3/10(单选题)".
        int optionSize = questionDetail.getQuestionList().size();
        //序号
        String indice = (questionIndex + 1) + "/" + optionSize;

        String title = indice + "(单选题)";
        quesType.setData(title, title + question.getTitle(), "title");
        //此题不可做(题目是否可以回答1:不可以回答,0:可以)
        if (1 != question.getIsDisable())
        {
            //获取试题选项集合
            List<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionListBeanList = question.getOptionList();

            // When the question is disabled or has no options, no rows are made and optionViews
            // stays empty, so every later style loop does nothing.
            if (optionListBeanList!= null && optionListBeanList.size() != 0)
            {
                int count = optionListBeanList.size();
                for (int i = 0; i < count; i++)
                {
                    //选项根布局
                    View optionView = inflater.inflate(R.layout.view_option, null);
                    ImageTextLayout imageTextLayout = (ImageTextLayout) optionView.findViewById(R.id.radioBtn);
                    final TextView tvOption = (TextView) optionView.findViewById(R.id.tv_option);
                    //用于标记答案正确与否的ImageView
                    ImageView ivRight = (ImageView) optionView.findViewById(R.id.iv_right);

                    // optionLetters has 26 entries, so a question may have at most 26 options.
                    tvOption.setText((optionLetters[i]));

                    String optionText = optionListBeanList.get(i).getOptioncolContent();
                    imageTextLayout.setData(null, optionText, "content");

                    optionLayout.addView(optionView);
                    // Only the letter badge is stored, while showOptionMarks reads the whole rows
                    // from optionLayout.
                    optionViews.add(tvOption);
                    //id=选项ID答案,optionLetters[]选项
                    optionLetterMap.put(optionListBeanList.get(i).getId(), optionLetters[i]);

                    //功能直接点击选项直接填入
                    final int optionIndex = i;
                    // The index captured above shadows the field; the handler writes it back
                    // through HomeworkSingleSelectionFragment.this.
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each pass greys one badge and then highlights the tapped row's badge
                            // again, so after the loop only the tapped badge is white on the
                            // selected background.
                            for (View view : optionViews) {
                                //设置选项字体颜色
                                view.setBackgroundResource(R.drawable.bgitordam);
                                ((TextView) view)
                                        .setTextColor(ContextCompat.getColor
                                                (activity, R.color.textV3));
                                TextView tvOption = (TextView) v.findViewById(R.id.tv_option);
                                tvOption.setBackgroundResource(R.drawable.bgitorthree);
                                tvOption.setTextColor(ContextCompat.getColor
                                        (activity,R.color.font_white));
                                // The letter is turned back into an option id by getAnswerResult
                                // during saveAnswer.
                                selectedOption = tvOption.getText().toString();
                                saveAnswer();
                                // Set after saveAnswer, which depends only on selectedOption and
                                // not on this index.
                                HomeworkSingleSelectionFragment.this.optionIndex= optionIndex;
                            }
                        }
                    });
                }
            }
        }
    }

    //根据选中项刷新选项样式
    private void refreshOptionStyles() {
        // Repaints every badge: selected at optionIndex, grey elsewhere; with optionIndex -1 all
        // are grey.
        Log.i(TAG, "setOptions: optionIndex = " + optionIndex);
        // Posting through activity needs a non-null HomeworkDetailActivity host.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < optionViews.size(); i++) {
                    TextView tvOption = (TextView) optionViews.get(i);
                    //已选择的选项变颜色
                    if (optionIndex == i) {
                        tvOption.setBackgroundResource(R.drawable.bgitorthree);
                        tvOption.setTextColor(ContextCompat.getColor(activity, R.color.font_white));
                    } else {
                        //未选择的恢复原有状态
                        tvOption.setBackgroundResource(R.drawable.bgitordam);
                        tvOption.setTextColor(ContextCompat.getColor
                                (activity, R.color.textV3));
                    }
                }
            }
        });
    }

    /**
     * 显示已做小题的状态
     */
    private void showOptionMarks() {
        // Reads whole rows from optionLayout because the mark ImageView sits in the row, not in
        // the letter badge kept in optionViews.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<View> viewlist = new ArrayList<>();
                    for (int i=0;i<optionLayout.getChildCount();i++)
                    {
                        viewlist.add(optionLayout.getChildAt(i));
                    }
                    int correct = question.getIsAnswered();
                    // For a right answer only the chosen row gets a tick; for -1 neither branch
                    // runs and no marks show.
                    if (correct == 1)
                    {
                        for (int i = 0; i < viewlist.size(); i++)
                        {
                            //获取选项中的标记
                            ImageView requestMark = (ImageView) viewlist.get(i).findViewById(R.id.iv_right);
                            if (optionIndex == i) {
                                //如果是对的，选中后标记显示对钩
                                requestMark.setBackgroundResource(R.drawable.exercise_right);
                                requestMark.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else if (correct == 0)
                    {
                        for (int i = 0; i < viewlist.size(); i++) {
                            ImageView mineMark = (ImageView) viewlist.get(i).findViewById(R.id.iv_right);


                            if (optionIndex == i) {
                                //如果是错了，选中后标记显示错号
                                mineMark.setBackgroundResource(R.drawable.exercise_error);
                                mineMark.setVisibility(View.VISIBLE);
                            }
                            //设置正确选项的图标
                            if (correctOptionIndex == i) {
                                mineMark.setBackgroundResource(R.drawable.exercise_right);
                                mineMark.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The up arrow collapses the material area and the down arrow expands it; the two arrows swap
     * visibility so only one shows at a time.
     */
    private void setupArrowListeners()
    {
        iv_arrow_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                //材料区域高度
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity,rlMaterial,materialHeight);

            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                // If the down arrow is tapped before the up arrow ever has been, materialHeight is
                // still 0.
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });
    }

    //点击选项后，存储当前的回答。
    private void saveAnswer() {
        // Writes into the shared questionDetail so that the object passed to the host carries the
        // new answer.
        questionResult = getAnswerResult();
        questionDetail.getQuestionList().get(questionIndex).setQuestionResult(questionResult);
        homeworkDataListener.onAnswerChanged(questionDetail);
    }

    /**
     * Example: selectedOption "C" matches index 2, giving options.get(2).getId() plus a comma,
     * such as "57,"; returns an empty string when nothing is selected. The trailing comma fits the
     * split(",")[0] parsing used elsewhere.
     */
    public String getAnswerResult()
    {
        String option ="";
        if (!TextUtils.isEmpty(selectedOption))
        {
            for (int i = 0; i < optionLetters.length; i++)
            {
                if (selectedOption.equals(optionLetters[i]))
                {
                    option = options.get(i).getId()+",";
                }
            }
        }

        return option;
    }
    //显示关联题目的结果和结果的详细内容
    private void showResult() {
        // Reached only in list mode, from setupQuestion.
        showAnswerDetail();
        disableOptions();

    }
    //如果显示结果的话，将画面选项点击事件屏蔽
    private void disableOptions() {
       // Stops taps on each whole row, which holds the click listener set in createOptionViews.
       for (int i = 0;i<optionLayout.getChildCount();i++)
       {
           optionLayout.getChildAt(i).setClickable(false);
       }


    }

    //显示答案的具体
    private void showAnswerDetail() {
        // Both the correct and the given answer ids are turned into letters for display; an empty
        // or unmatched id shows as an empty letter.
        viewAnswerDetail.setVisibility(View.VISIBLE);
        //正确答案
        String resultContent = question.getResultContent();
        String answer = "";
        if (!TextUtils.isEmpty(resultContent))
        {
            String[] result = resultContent.split(",");
            for (int i=0;i<options.size();i++)
            {
                // Keeps the letter of the last option whose id equals the first field: result
                // "57," with option 57 at index 1 gives "B".
                answer = (options.get(i).getId()==Integer.parseInt(result[0])) ?optionLetters[i]:answer;
            }

        }
        //我的答案
        String questionResult = question.getQuestionResult();
        String option = "";
        if (!TextUtils.isEmpty(questionResult))
        {
            int optionId = Integer.parseInt(questionResult.split(",")[0]);
            for (int i = 0; i < options.size(); i++)
            {
                option = (options.get(i).getId()==optionId)?optionLetters[i]:option;
            }
        }


        // Each block receives its label alone and the label followed by its content.
        tvAnswer.setData("正确答案:", "正确答案:" + answer, "analysis");
        homeworkMyAnswerOrKeys.setData("我的答案:", "我的答案:" + option, "analysis");
        tvExamPoint.setData("考点:","考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:","解析:" + question.getExpertContent(), "analysis");
    }
}
