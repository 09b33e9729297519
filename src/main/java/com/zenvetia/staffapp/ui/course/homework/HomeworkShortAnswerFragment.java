/*
 * Shows one subjective homework question from a serialized question set and writes the typed
 * answer back into that set. Arguments from newInstance are read in onActivityCreated, which picks
 * the question at the given position and renders it before installing the listeners. After that,
 * each text edit stores the text into the shared QuestionDetailEntity and hands the whole entity
 * to the host's homework listener. Arrow icons and taps on the answer box collapse and restore a
 * material panel, and showResult locks input and reveals the reference detail.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.zenvetia.staffapp.ui.course.exercise.ExerciseShortAnswerFragment;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;
import com.zenvetia.staffapp.ui.course.exercise.OnDataChangeListener;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;
import com.zenvetia.staffapp.ui.util.T;

import java.util.ArrayList;

public class HomeworkShortAnswerFragment extends Fragment {
    private static final String TAG = ExerciseShortAnswerFragment.class.getSimpleName();
    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.imageTextLayout)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.et_answer)
    EditText etAnswer;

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
    private QuestionDetailEntity questionDetail;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    private int position;
    /**
     * Mirrors the stored answer of the current question and starts as an empty string until
     * arguments are read.
     */
    private String questionResult = "";
    private HomeworkDetailActivity activity;
    private QuestionDetailEntity.QuestionListEntity question;
    private boolean showResult;
    /**
     * Height of the material panel captured when it is collapsed; it stays 0 until the first
     * collapse, and the down arrow restores the panel to this value.
     */
    private int materialHeight;

    /**
     * Each listener is set only when the attaching context implements it; saveAnswer calls the
     * homework one.
     */
    private OnDataChangeListener dataChangeListener;
    private OnHomeworkDataChangeListener homeworkDataChangeListener;

    /**
     * Packs the question set, the index within its question list and the result-mode flag into the
     * arguments bundle, so they survive the fragment being recreated; the keys must match those
     * read in onActivityCreated.
     */
    public static HomeworkShortAnswerFragment newInstance(QuestionDetailEntity questionDetailEntity, int position, boolean showResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionDetail", questionDetailEntity);
        bundle.putInt("position", position);
        bundle.putBoolean("questionDetail_boolean", showResult);
        HomeworkShortAnswerFragment fragment = new HomeworkShortAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each cast is guarded separately, so a host may fill any subset of these roles and the
        // others stay null.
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
        View rootView = inflater.inflate(R.layout.fragment_short_answer, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");

        // Reading arguments here means the views are already bound when showQuestion runs;
        // position must be a valid index into the question list or get throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetail = (QuestionDetailEntity) bundle.getSerializable("questionDetail");
            showResult = bundle.getBoolean("questionDetail_boolean", false);
            position = bundle.getInt("position", 0);
            if (questionDetail != null) {
                question = questionDetail.getQuestionList().get(position);
                questionResult = question.getQuestionResult();
                cardList = questionDetail.getCardList();
            }
        }
        // showQuestion may call setText on the answer box; running it before setListeners keeps
        // that initial fill from triggering saveAnswer.
        showQuestion();
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, but the message appears only for a disabled question
        // becoming visible; question is null until onActivityCreated has run.
        if (isVisibleToUser && question != null) {
            if (question.getIsDisable() == 1) {
                if (activity != null) {
                    T.showToast(activity, getString(R.string.toast_question_disable));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the stored text on each start; since listeners are installed by then, this
        // setText also fires saveAnswer and the host is notified again with the same text.
        if (question != null) {
            restoreAnswer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
    }


    private void showQuestion() {
        if (questionDetail == null || question == null) {
            return;
        }
        // Example: position 2 in a list of 10 gives "3/10" plus the type label; the prefix is
        // passed alone and also prepended to the title.
        String quesNum = (position + 1) + "/" + questionDetail.getQuestionList().size() + "(主观题)";
        quesType.setData(quesNum, quesNum + question.getTitle(), "title");

        // A disabled question only hides the answer box; material, answer restore and the result
        // detail are all skipped.
        if (question.getIsDisable() == 1) {
            etAnswer.setVisibility(View.GONE);
        } else {
            if (question.getHasMaterial() == 1) {
                llShortAnswerDetail.setVisibility(View.VISIBLE);
                String questionMaterial = question.getMaterial();
                imageTextLayout.setContent(questionMaterial);
            }
            // An isAnswered value of -1 leaves the box empty; any other value refills it.
            if (question.getIsAnswered() != -1) {
                restoreAnswer();
            }

            // In result mode the box is greyed and disabled before the detail is shown, so the
            // restored answer stays visible but cannot be changed.
            if (showResult) {
                disableAnswerInput();
                showAnswerDetail();
            }
        }

    }

    /**
     * Reads the answer from the question object, which saveAnswer also writes, so it reflects the
     * last edit made through this fragment.
     */
    private void restoreAnswer() {
        questionResult = question.getQuestionResult();
        etAnswer.setText(questionResult);
    }

    private void setListeners() {
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including programmatic setText, so the shared entity
                // always holds the current box text.
                saveAnswer();
            }
        });

        etAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box collapses the material only when it has material and the up
                // arrow is showing; the height is recorded once, so later restores use the first
                // measured size.
                if (question.getHasMaterial() == 1 && iv_arrow_up.getVisibility() == View.VISIBLE) {
                    iv_arrow_up.setVisibility(View.GONE);
                    iv_arrow_down.setVisibility(View.VISIBLE);
                    if (materialHeight == 0) {
                        materialHeight = rlMaterial.getHeight();
                    }
                    QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
                }
            }
        });

        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // Unlike the box tap, the up arrow re-measures the panel on every collapse.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                // Restores the panel to whatever height was last recorded.
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });

    }

    /**
     * 把答案存入数据集中
     */
    private void saveAnswer() {
        // Writes into the question list of the shared entity and passes the entity itself to the
        // host, so the host receives every answer, not just this one.
        questionDetail.getQuestionList().get(position).setQuestionResult(etAnswer.getText().toString());
        homeworkDataChangeListener.onAnswerChanged(questionDetail);
    }

    private void disableAnswerInput() {
        etAnswer.setTextColor(Color.parseColor("#888888"));
        etAnswer.setEnabled(false);
    }

    private void showAnswerDetail() {

        // display answer detail
        viewAnswerDetail.setVisibility(View.VISIBLE);
        optionList = question.getOptionList();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < optionList.size(); i++) {
            stringBuilder.append(optionList.get(i).getOptioncolContent() + " ");
        }
        // Only scoring rule id 6 shows the keyword row, built from every option's content each
        // followed by a space, e.g. options "a" and "b" give "a b "; otherwise the row is hidden.
        if (question.getScoringRulesId() != 6) {
            tvAnswer.setVisibility(View.GONE);
        } else {
            tvAnswer.setData("关键字:", "关键字:" + stringBuilder.toString(), "analysis");
        }

        // Exam point and analysis rows are filled whatever the scoring rule; each call passes the
        // label alone and as prefix of the full text.
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");

    }


}
