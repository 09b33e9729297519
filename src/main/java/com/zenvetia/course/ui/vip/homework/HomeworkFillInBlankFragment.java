/*
 * Shows one fill-in-the-blank question from a homework paper, picked by position from the
 * QuestionDetailEntity in its arguments, and collects one answer per blank. In onActivityCreated
 * it reads the arguments. Then init builds one EditText per blank and restores earlier answers.
 * Once the paper is submitted, init also reveals the right or wrong status, the correct answer and
 * the analysis, and locks the inputs. Every edit joins all blanks with the "#,#" separator, writes
 * the result into the shared entity and passes that entity to the host through
 * OnHomeworkDataChangeListener. The host is also expected to be HomeworkDetailActivity, whose
 * reference serves as Context for the created inputs.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

import java.util.ArrayList;

/**
 * 填空题
 */

public class HomeworkFillInBlankFragment extends Fragment{

    private static final String TAG = "HomeworkFillInBlankFragment";
    private static final String QUESTION_DETAIL = "questionDetail";
    private static final String POSITION = "position";
    private static final String QUESTION_DETAIL_LIST = "questionDetail_list";

    @BindView(R.id.fill_in_blank_question_type)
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
    @BindView(R.id.ll_fill_in_blank)
    LinearLayout llFillInBlank;
    @BindView(R.id.et_fill_in_blank_first)
    EditText etFirst;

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

    private int height;
    private HomeworkDetailActivity act;
    private OnDataChangeListener onDataChangeListener;
    private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
    private QuestionDetailEntity questionDetailEntity;
    private QuestionDetailEntity.QuestionListEntity entity;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    private OptionBasePresenter presenter;
    private String myAnswer = "";//用户上次的答案
    /**
     * One input per blank, in display order; it stays null for a disabled question, which makes
     * setListeners and setMyAnswer skip all input work.
     */
    private EditText [] ets;

    private int position;//从第几个碎片进来的
    private boolean hasSubmit;//是否已经提交

    /**
     * Builds the fragment for the question at position; hasSubmit reads back as false when this
     * overload is used.
     */
    public static HomeworkFillInBlankFragment newInstance(QuestionDetailEntity questionDetailEntity, int position) {
        Bundle bundle = new Bundle();
        HomeworkFillInBlankFragment fragment = new HomeworkFillInBlankFragment();
        bundle.putParcelable(QUESTION_DETAIL, questionDetailEntity);
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static HomeworkFillInBlankFragment  newInstance(QuestionDetailEntity questionDetailEntity, int position, boolean hasSubmit) {
        Bundle bundle = new Bundle();
        HomeworkFillInBlankFragment fragment = new HomeworkFillInBlankFragment();
        bundle.putParcelable(QUESTION_DETAIL, questionDetailEntity);
        bundle.putInt(POSITION, position);
        // The submitted flag is stored under QUESTION_DETAIL_LIST, the same key onActivityCreated
        // reads it from.
        bundle.putBoolean(QUESTION_DETAIL_LIST, hasSubmit);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each role is taken only if the host implements it, so any of these fields stays null
        // otherwise.
        if (context instanceof HomeworkDetailActivity) {
            act = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            onDataChangeListener = (OnDataChangeListener) context;
        }
        if(context instanceof OnHomeworkDataChangeListener){
            onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.homework_fill_in_blank_question,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetailEntity = bundle.getParcelable(QUESTION_DETAIL);
            position = bundle.getInt(POSITION,0);
            hasSubmit = bundle.getBoolean(QUESTION_DETAIL_LIST,false);
            if(questionDetailEntity != null){
                // position indexes the paper's full question list and must lie within its bounds.
                entity = questionDetailEntity.getQuestionList().get(position);
                myAnswer = entity.getQuestionResult();
                questionCards = questionDetailEntity.getCardList();
            }
        }
        // init must run before setListeners: the watchers attach to the inputs init creates, and
        // the answers init fills in therefore raise no change callbacks.
        init();
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after the watchers are attached, so the text set here fires afterTextChanged
        // and pushes the restored answer to the activity; clearing myAnswer keeps later onStart
        // calls from overwriting what the user has typed since.
        setMyAnswer(myAnswer);
        myAnswer = "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 添加答案
     * @param answer
     */
    private void setMyAnswer(String answer) {
        if(TextUtils.isEmpty(answer) || ets == null){
            return;
        }
        // Entry i fills blank i; String.split drops trailing empty strings, so a value ending in
        // the separator yields no extra entry.
        String [] newAnswer = answer.split("#,#");
        for (int i = 0; i < newAnswer.length; i++) {
            ets[i].setText(newAnswer[i]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化
     */
    private void init() {
        if (questionDetailEntity == null) return;
        if (entity == null) return;
        // At position 2 in a list of 10 questions, the label reads 3/10(填空题).
        String title = (position+1) + "/" + questionDetailEntity.getQuestionList().size() + "(填空题)";
        quesType.setContent(title, title + entity.getTitle(), "title");
        // A disabled question shows only its title: no material, inputs or results are built.
        if (entity.getIsDisable() == 1) {
            return;
        }
        if (entity.getHasMaterial() == 1) {//材料
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String content = entity.getMaterial();
            imageTextLayout.setContent(content);
        }
        ets = new EditText[entity.getFillinBlankSize()];
        for (int i = 0; i < ets.length; i++) {
            ets[i] = addEditText();
            llFillInBlank.addView(ets[i]);
        }
        // Any isAnswered value other than -1 restores the stored answer into the blanks.
        if(entity.getIsAnswered() != -1){
            getMyAnswer();
        }
        if (hasSubmit) {
            // Only isAnswered 1 shows the right panel; every other value shows the wrong panel.
            if(entity.getIsAnswered() == 1){//已答对
                llAnswerRight.setVisibility(View.VISIBLE);
                llAnswerError.setVisibility(View.GONE);
            }else {//答错
                llAnswerRight.setVisibility(View.GONE);
                llAnswerError.setVisibility(View.VISIBLE);
            }
            setAnswerAnalysis();
            // Runs last, so the inputs are already filled when they are greyed out and disabled.
            setResult();
        }
    }

    /**
     * 把上次提交的答案填进去
     */
    private void getMyAnswer() {
        String myAnswer = entity.getQuestionResult();
        if (TextUtils.isEmpty(myAnswer)) return;
        String[] myAnswers = myAnswer.split("#,#");
        for (int i = 0; i < myAnswers.length; i++) {
            ets[i].setText(myAnswers[i]);
        }
    }

    private void setListeners() {
        if (ets != null) {
            for(EditText editText : ets){
                // Each blank gets its own watcher, but every watcher reports the combined answer
                // for all blanks.
                editText.addTextChangedListener(new TextWatcher() {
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
            }
        }
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The height is captured before collapsing so that the down arrow can reopen the
                // material to the same size.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });
    }

    /**
     * 把又输入的答案上传给Activity
     */
    private void getMyanswerForActicity(){
        // The joined answer replaces the question's result inside the shared entity itself, and
        // then the whole entity is handed over.
        String myanswer = saveMyAnswer();
        questionDetailEntity.getQuestionList().get(position).setQuestionResult(myanswer);
        onHomeworkDataChangeListener.getAnswerForMy(questionDetailEntity);
    }

    private String saveMyAnswer(){
        // Each blank contributes its text followed by "#,#", and an empty blank contributes a
        // single space instead, so positions are kept: inputs "a" and "" give "a#,# #,#", which
        // splits back into "a" and " ".
        StringBuilder sb = new StringBuilder();
        for(EditText editText : ets){
            if(TextUtils.isEmpty(editText.getText().toString())){
                sb.append(" #,#");
            }else {
                sb.append(editText.getText().toString() + "#,#");
            }
        }
        return sb.toString();
    }

    private void setResult() {
        for(EditText editText : ets){
            editText.setTextColor(Color.parseColor("#888888"));
            editText.setEnabled(false);
        }


    }

    /**
     * 显示答案解析
     */
    private void setAnswerAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        optionList = entity.getOptionList();
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < optionList.size(); i++){
            // Each option's content is appended with a trailing space, giving the answer text for
            // all blanks in option order.
            builder.append(optionList.get(i).getOptioncolContent() + " ");
        }
        // The label is passed on its own and also as the prefix of the full text.
        tvAnswer.setContent("正确答案:", "正确答案:" + builder.toString(), "analysis");
        tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
        tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
    }

    private EditText addEditText() {

        // Uses act as Context, so the host must be HomeworkDetailActivity by the time init runs.
        EditText editText = new EditText(act);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Sizes are converted from dp: minimum height 120, top margin 15 and padding 10 on every
        // side; setTextSize(14) is in sp.
        editText.setMinHeight((int) Utils.dip2px(act, 120));
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).setMargins(0, (int) Utils.dip2px(act,15), 0, 0);
        editText.setPadding((int)Utils.dip2px(act, 10),(int)Utils.dip2px(act, 10),(int)Utils.dip2px(act, 10),(int)Utils.dip2px(act, 10) );
        editText.setHint("请输入答案");
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setTextSize(14);
        editText.setTextColor(act.getResources().getColor(R.color.question_title_text));
        editText.setHintTextColor(act.getResources().getColor(R.color.question_analysis_content_light));
        editText.setBackgroundResource(R.drawable.edit_text_bg);
        return editText;
    }
}
