/*
 * Shows one fill-in-the-blank question from the question detail passed in its arguments. It builds
 * one EditText per blank and an optional collapsible material panel. In list mode it becomes
 * read-only with a right/wrong marker, the correct answer, the exam point and the analysis.
 * Answers are kept as one string of field texts, each followed by "#,#". Every edit rebuilds that
 * string, writes it into the question inside the shared detail, and reports the whole detail to
 * the host. onAttach captures the host, onActivityCreated reads arguments, builds the fields and
 * then attaches watchers, and onStart refills the fields from savedResult.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.OnDataChangeListener;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;

public class HomeworkFillInBlankFragment extends Fragment
{
    private final static String TAG = HomeworkFillInBlankFragment.class.getSimpleName();


    private QuestionDetailEntity questionDetail;
    private int position;
    private boolean listMode;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cards = new ArrayList<>();


    private QuestionDetailEntity.QuestionListEntity currentQuestion;
    private OnDataChangeListener onDataChangeListener;

    private OnHomeworkDataChangeListener homeworkDataChangeListener;


    private HomeworkDetailActivity activity;
    /**
     * Panel height captured just before collapsing, so the down arrow can animate back to it. It
     * is 0 until the up arrow has been tapped once.
     */
    private int materialHeight;

    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_shortAnswer_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.iv_shortAnswerMaterial)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.ll_fillinBlank)
    LinearLayout llFillInBlank;
    @BindView(R.id.et_first)
    EditText etFirst;
    @BindView(R.id.view_answer_detail)
    View viewAnswerDetail;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tv_exam_point)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis)
    ImageTextLayout tvAnalysis;

    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> options = new ArrayList<>();
    /**
     * Starts empty so fillAnswers, bindListeners and collectAnswerText loop zero times when
     * setupViews returns early.
     */
    private EditText[] answerFields = new EditText[0];

    /**
     * The answer string read when the view was created and updated on every save. It is re-applied
     * on every onStart.
     */
    private String savedResult = "";

    /**
     * The bundle keys here must match the ones read back in onActivityCreated; listMode travels
     * under "questionDetail_list".
     */
    public static HomeworkFillInBlankFragment newInstance(QuestionDetailEntity questionDetailEntity,
                                                          int position, boolean listMode)
    {
        Bundle bundle = new Bundle();
        HomeworkFillInBlankFragment fragment = new HomeworkFillInBlankFragment();
        bundle.putSerializable("questionDetail", questionDetailEntity);
        bundle.putInt("position", position);
        bundle.putBoolean("questionDetail_list", listMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each cast is guarded by instanceof. If the host lacks OnHomeworkDataChangeListener, that
        // field stays null and saveAnswers throws on the first edit. If the host is not
        // HomeworkDetailActivity, activity stays null and createAnswerEditText fails.
        if (context instanceof HomeworkDetailActivity)
        {
            activity = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener)
        {
            onDataChangeListener = (OnDataChangeListener) context;
        }
        if (context instanceof OnHomeworkDataChangeListener)
        {
            homeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {
        Log.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.fragment_short_answer_detail,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            questionDetail = (QuestionDetailEntity) bundle.getSerializable("questionDetail");
            position = bundle.getInt("position", 0);
            listMode = bundle.getBoolean("questionDetail_list", false);

            if (questionDetail != null)
            {
                // position must be a valid index into the question list, or get throws.
                currentQuestion = questionDetail.getQuestionList().get(position);
                // May be null; fillAnswers treats null like an empty string through
                // TextUtils.isEmpty.
                savedResult = currentQuestion.getQuestionResult();
                this.cards = questionDetail.getCardList();
            }

        }

        // setupViews must run first, because bindListeners attaches watchers only to fields that
        // already exist.
        setupViews();
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Re-applies the last saved string whenever the fragment starts, for example when its page
        // comes back. Each setText fires that field's watcher, so saveAnswers runs once per
        // refilled field.
        fillAnswers(savedResult);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Answers are joined by "#,#", and each answer is followed by the separator. Pieces beyond
     * answerFields.length are skipped; a disabled question has no fields at all.
     */
    private void fillAnswers(String result)
    {
        if (!TextUtils.isEmpty(result))
        {
            // For "a#,# #,#" this gives "a" and " ", so an empty blank comes back as a single
            // space.
            String[] words = result.split("#,#");
            for (int i = 0; i < words.length && i < answerFields.length; i++)
            {
                answerFields[i].setText(words[i]);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
    }

    /**
     * 设置控件状态
     */
    private void setupViews()
    {
        if (questionDetail == null || currentQuestion == null)
        {
            return;
        }

        // Integer addition happens before the string join, so position 2 of 10 questions reads
        // "3/10" followed by the type tag.
        String quesTypeStr = position + 1 + "/" + questionDetail.getQuestionList().size() + "(填空题)";
        quesType.setData(quesTypeStr, quesTypeStr + currentQuestion.getTitle(),
                "title");

        // A disabled question shows only its title; no fields are built, so answerFields stays
        // empty.
        if (currentQuestion.getIsDisable() == 1)
        {
            return;
        }

        if (currentQuestion.getHasMaterial() == 1)
        {
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String content = currentQuestion.getMaterial();
            imageTextLayout.setContent(content);
        }

        int blankSize = currentQuestion.getFillinBlankSize();
        // One field per blank; a count of zero builds none, and a negative count throws
        // NegativeArraySizeException.
        answerFields = new EditText[blankSize];
        for (int i = 0; i < answerFields.length; i++)
        {
            EditText editText = createAnswerEditText();
            answerFields[i] = editText;
            llFillInBlank.addView(editText);
        }
        // A value of -1 skips restoring. In list mode, 1 marks the answer right, and any other
        // value, including -1, marks it wrong.
        if (currentQuestion.getIsAnswered() != -1)
        {
            restoreAnswers();
        }
        // 查看解析模式
        if (listMode == true)
        {
            if (currentQuestion.getIsAnswered() == 1)
            {
                llAnswerRight.setVisibility(View.VISIBLE);
                llAnswerError.setVisibility(View.GONE);
            } else
            {
                llAnswerRight.setVisibility(View.GONE);
                llAnswerError.setVisibility(View.VISIBLE);
            }
            showAnswerDetail();
            disableInputs();
        }
    }

    /**
     * 设置默认答案
     */
    private void restoreAnswers()
    {
        String result = currentQuestion.getQuestionResult();
        if (!TextUtils.isEmpty(result))
        {
            String[] words = result.split("#,#");
            // Loops over every stored piece without checking the field count, so the stored result
            // must not hold more pieces than there are blanks. Watchers are not attached yet, so
            // nothing is saved here.
            for (int i = 0; i < words.length; i++)
            {
                answerFields[i].setText(words[i]);
            }
        }
    }

    private void bindListeners()
    {
        for (EditText field : answerFields)
        {
            // Any edit in any blank saves all blanks together.
            field.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    saveAnswers();
                }
            });
        }
        iv_arrow_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // Reads the current height before collapsing so the expand animation can return to
                // it.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });

    }

    /**
     * 保存答案
     */
    private void saveAnswers()
    {
        // Looked up again by position in the shared detail, so the answer is written into the
        // object that the host receives.
        QuestionDetailEntity.QuestionListEntity currentQuestion = questionDetail.getQuestionList()
                .get(position);
        String text = collectAnswerText();
        savedResult = text;
        currentQuestion.setQuestionResult(text);
        // Reports the whole detail rather than just this question.
        homeworkDataChangeListener.onAnswerChanged(questionDetail);
    }

    private String collectAnswerText()
    {
        StringBuilder sb = new StringBuilder();
        for (EditText tv : answerFields)
        {
            // An empty blank is written as a space so splitting keeps one piece per field. Fields
            // "a" and "" give "a#,# #,#", which splits into "a" and " ". Writing "a#,##,#" instead
            // would split into just "a", because split drops trailing empty strings.
            if (TextUtils.isEmpty(tv.getText().toString()))
            {
                sb.append(" " + "#,#");
            } else
            {
                sb.append(tv.getText().toString() + "#,#");
            }
        }
        return sb.toString();
    }

    /**
     * 设置填空选项不可点击
     */
    private void disableInputs()
    {
        for (EditText editable : answerFields)
        {
            editable.setTextColor(Color.parseColor("#888888"));
            // Disabled fields keep their watchers but can no longer be edited, so they trigger no
            // saves.
            editable.setEnabled(false);
        }
    }

    /**
     * 展示答案和解析部分
     */
    private void showAnswerDetail()
    {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        // The shown answer is every option's content in list order, each followed by a space.
        options = currentQuestion.getOptionList();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < options.size(); i++)
        {
            sb.append(options.get(i).getOptioncolContent() + " ");
        }
        tvAnswer.setData("正确答案:", "正确答案:" + sb.toString(), "analysis");
        tvExamPoint.setData("考点:", "考点:" + currentQuestion.getExamPoint(), "analysis");

        tvAnalysis.setData("解析:", "解析:" + currentQuestion.getExpertContent(), "analysis");
    }

    private EditText createAnswerEditText()
    {
        EditText editText = new EditText(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        // Minimum height of 120dp.
        editText.setMinHeight((int) Utils.dip2px(activity, 120));
        // Takes the params back out to add a 15dp top margin to the same object the view already
        // holds.
        LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        editLayoutParams.setMargins(0, (int) Utils.dip2px(activity, 15), 0, 0);
        editText.setPadding((int) Utils.dip2px(activity, 10), (int) Utils.dip2px(activity, 10),
                (int) Utils.dip2px(activity, 10), (int) Utils.dip2px(activity, 10));
        editText.setHint("请输入答案");
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        editText.setTextSize(14);
        editText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryBlack));
        editText.setHintTextColor(activity.getResources().getColor(R.color.colorAnswerHint));
        editText.setBackgroundResource(R.drawable.shape_fill_in_blank);
        return editText;
    }

}
