/*
 * Shows one subjective (short-answer) question from a homework QuestionDetailEntity and pushes
 * each edit of the answer back to the host activity. newInstance stores the entity, the question
 * index and an optional submitted flag as arguments. onActivityCreated reads them, picks the
 * question at that index and calls init before setListeners: init fills the title, material, saved
 * answer and, once submitted, a read-only answer with its analysis. After that, every text change
 * writes into the shared entity's question list and hands the whole entity to
 * OnHomeworkDataChangeListener. The arrow icons and taps on the answer box collapse and expand the
 * material panel, sharing the measured panel height through the height field.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseShortAnswerFragment;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

import java.util.ArrayList;

public class HomeworkShortAnswerFragment extends Fragment {

    private static final String QUESTION_DETAIL = "questionDetail";
    private static final String POSITION = "position";
    private static final String QUESTION_DETAIL_BOOLEAN = "questionDetail_boolean";
    private static final String TAG = ExerciseShortAnswerFragment.class.getSimpleName();

    private OptionBasePresenter presenter;
    private boolean hasSubmit;
    private HomeworkDetailActivity act;
    private OnDataChangeListener onDataChangeListener;
    private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
    private QuestionDetailEntity.QuestionListEntity entity;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    /**
     * Holds the last answer read from the entity by getMyAnswer; typing does not update it,
     * because getMyanswerForActicity uses a local variable with the same name.
     */
    private String myAnswer = "";
    private String typeCode;

    /**
     * Height of the material panel in pixels, kept so openAnim can restore the panel; 0 means it
     * has not been measured yet.
     */
    private int height;
    private Animation animation;

    private QuestionDetailEntity questionDetailEntity;
    private int position;

    @BindView(R.id.short_answer_type)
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
    @BindView(R.id.et_short_answer)
    EditText etAnswer;
    @BindView(R.id.answer_detail_ll)
    View viewAnswerDetail;
    @BindView(R.id.ll_answer_result_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_result_error)
    LinearLayout llAnswerError;
    @BindView(R.id.tv_question_text_answer_or_keys)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tv_question_examPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_question_analysis)
    ImageTextLayout tvAnalysis;

    /**
     * Leaves the submitted flag out of the arguments, so onActivityCreated reads false and the
     * answer stays editable.
     */
    public static HomeworkShortAnswerFragment newInstance(QuestionDetailEntity entity,int position){
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTION_DETAIL,entity);
        bundle.putInt(POSITION,position);
        HomeworkShortAnswerFragment fragment = new HomeworkShortAnswerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Passing hasSubmit as true makes init lock the answer box and show the keywords, exam point
     * and analysis.
     */
    public static HomeworkShortAnswerFragment newInstance(QuestionDetailEntity entity,int position,boolean hasSubmit){
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTION_DETAIL,entity);
        bundle.putInt(POSITION,position);
        bundle.putBoolean(QUESTION_DETAIL_BOOLEAN,hasSubmit);

        HomeworkShortAnswerFragment fragment = new HomeworkShortAnswerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Each cast happens only when the host implements that type; otherwise the field stays null.
     * act is passed to closeAnim and gates the toast in setUserVisibleHint.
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
        if (context instanceof OnHomeworkDataChangeListener){
            onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homework_short_answer_question, container, false);
        ButterKnife.bind(this,root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the bound views exist before init uses them. position
        // must be a valid index into getQuestionList(), or get(position) throws.
        Bundle bundle = getArguments();
        if (bundle != null){
            questionDetailEntity = bundle.getParcelable(QUESTION_DETAIL);
            hasSubmit = bundle.getBoolean(QUESTION_DETAIL_BOOLEAN,false);
            position = bundle.getInt(POSITION,0);
            if (questionDetailEntity != null) {
                entity = questionDetailEntity.getQuestionList().get(position);
                myAnswer = entity.getQuestionResult();
                questionCards = questionDetailEntity.getCardList();
            }
        }

        // init runs before setListeners so restoring the saved answer with setText does not fire
        // the TextWatcher and echo it back to the host.
        init();
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // entity stays null until onActivityCreated, so a visibility hint that arrives earlier
        // does nothing. A disabled question shows the toast only while the fragment is attached to
        // a HomeworkDetailActivity.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (entity != null) {
                if (entity.getIsDisable()==1) {
                    if (act == null) {
                        return;
                    }
                    ToastUtil.showShort(R.string.question_no_support_answer);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onActivityCreated, when the TextWatcher is already attached, so this setText
        // fires afterTextChanged and re-sends the same answer to the host on every start.
        getMyAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    private void init() {

        if (questionDetailEntity != null && entity != null) {
            // For position 2 in a list of 10 questions this gives "3/10(主观题)".
            String title = (position + 1) + "/" + questionDetailEntity.getQuestionList().size() + "(主观题)";
            quesType.setContent(title, title + entity.getTitle(), "title");

            // A disabled question hides the input and returns early, so its material, saved answer
            // and analysis are never filled.
            if (entity.getIsDisable() == 1) {
                etAnswer.setVisibility(View.GONE);
                return;
            }

            if (entity.getHasMaterial() == 1) {
                llShortAnswerDetail.setVisibility(View.VISIBLE);
                String materialStr = entity.getMaterial();
                imageTextLayout.setContent(materialStr);
            }

            // Any value other than -1 loads the stored answer into the box.
            if (entity.getIsAnswered() != -1) {
                getMyAnswer();
            }

            if (hasSubmit) {
                setResult();
                setAnswerAnalysis();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void getMyAnswer() {
        // Copies the entity's stored result into both the field and the text box.
        myAnswer = entity.getQuestionResult();
        etAnswer.setText(myAnswer);
    }

    private void setListeners() {
        // Only afterTextChanged acts, so every keystroke, paste or setText is reported once the
        // text has changed.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getMyanswerForActicity();
            }
        });

        etAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the question has material and the panel is open (up arrow showing), tapping
                // the answer box collapses the panel. The height is measured only on the first
                // collapse, while it is still 0.
                if (entity.getHasMaterial() == 1) {
                    //关闭material部分
                    if (iv_arrow_up.getVisibility() == View.VISIBLE) {
                        iv_arrow_up.setVisibility(View.GONE);
                        iv_arrow_down.setVisibility(View.VISIBLE);
                        if (height == 0) {
                            height = rlMaterial.getHeight();
                        }
                        QuestionAnimUtil.closeAnim(act, rlMaterial, height);
                    }
                }
            }
        });

        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);

                // Unlike the answer-box tap, this re-measures the height on every collapse, so a
                // later reopen uses the latest size.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                // Reopens the panel to the height cached by the last collapse.
                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });
    }

    //将本地用户写的内容实时更新
    private void getMyanswerForActicity() {
        String myAnswer = etAnswer.getText().toString();
        // Writes into the shared entity's list rather than into entity, then passes the whole
        // entity to the host. The host must implement OnHomeworkDataChangeListener, because the
        // call below has no null check.
        questionDetailEntity.getQuestionList().get(position).setQuestionResult(myAnswer);
        onHomeworkDataChangeListener.getAnswerForMy(questionDetailEntity);
    }

    private void setResult() {
        // Greys out and disables the box so a submitted answer can no longer be edited.
        etAnswer.setTextColor(Color.parseColor("#888888"));
        etAnswer.setEnabled(false);
    }

    private void setAnswerAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);

        optionList = entity.getOptionList();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every option's content with a trailing space; options "A" and "B" give "A B ".
        for (int i = 0; i < optionList.size(); i++) {
            stringBuilder.append(optionList.get(i).getOptioncolContent() + " ");
        }

        // The keyword row appears only for scoring rule 6 and is hidden for any other rule. The
        // exam point and analysis rows below are always filled.
        if(entity.getScoringRulesId() != 6){
            tvAnswer.setVisibility(View.GONE);
        }else {
            tvAnswer.setContent("关键字:", "关键字:" + stringBuilder.toString(), "analysis");
        }

        tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
        tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
    }
}
