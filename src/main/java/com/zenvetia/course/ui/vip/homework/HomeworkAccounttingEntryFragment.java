/*
 * Shows one accounting-entry question from a homework set, together with an answer card for the
 * whole set. A factory stores the question set, the question index and, for submitted homework, a
 * submitted flag in the arguments. onCreateView binds the views; onActivityCreated then reads the
 * arguments, picks the question by index, fills the title and attaches listeners. The next and
 * previous buttons are forwarded to the host through OnHomeworkDataChangeListener. Tapping the
 * middle of the bottom bar expands or collapses a five-column grid whose adapter depends on
 * whether the homework was submitted.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;

import java.util.ArrayList;

/**
 * 作业详情会计分录Fragment
 *
 */
public class HomeworkAccounttingEntryFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "HomeworkAccounttingEntryFragment";
    /**
     * Argument keys shared by both factories and by onActivityCreated.
     */
    private static final String QUESTION_DETAIL = "questionDetail";
    private static final String POSITION_STATUS = "questionDetail_status";
    private static final String POSITION = "position";
    /**
     * A zero-based index into the question list. The title displays position + 1.
     */
    private int position;//代表是第几题
    private boolean hasSubmit;//true，代表已经提交，false代表未提交

    /**
     * 普通题目数据
     */
    private QuestionDetailEntity questionDetailEntity;
    private QuestionDetailEntity.QuestionListEntity entity;
    /**
     * Passed as the third argument to quesType.setContent when the title is shown.
     */
    private String IN_FLAG = "title";//显示图片的标志
    /**
     * Starts empty and is replaced by the set's card list in onActivityCreated, so the answer card
     * has data only after that point.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<QuestionDetailEntity.QuestionCardEntity>();

    /**
     * The bound fields are package-private because the binding class writes them directly. They
     * are null before onCreateView and after unbind.
     */
    @BindView(R.id.accountting_entry_question_type)
    ImageTextLayout quesType;
    @BindView(R.id.et_accountting_entry_first)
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
    @BindView(R.id.question_bottom_bar)
    View bottomBar;
    @BindView(R.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.ll_answer_card_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_answer_card_selected)
    LinearLayout llAnsCardSelected;
    @BindView(R.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R.id.btn_next_step)
    Button btnSubmit;
    @BindView(R.id.btn_previous_step)
    Button lastTopic;
    @BindView(R.id.gridView_answer_card)
    RecyclerView gridView;

    @BindView(R.id.homework_card_no_finish_layout)
    RelativeLayout noFinishLayout;
    @BindView(R.id.homework_card_finish_layout)
    RelativeLayout finishLayout;

    /**
     * Stays null unless the host is a HomeworkDetailActivity. setAnswerCardAdapter uses it for
     * runOnUiThread and as the adapters' context.
     */
    private HomeworkDetailActivity act;
    /**
     * Stays null unless the host implements the interface. onClick calls it for next and previous.
     */
    private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
    private Animation animation;

    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

    /**
     * 未提交
     * @param questionDetailEntity
     * @param position
     * @return
     */
    public static HomeworkAccounttingEntryFragment newInstance(QuestionDetailEntity questionDetailEntity, int position){
        // POSITION_STATUS is left out here, so getBoolean in onActivityCreated returns false and
        // the answer card shows the unsubmitted layout.
        Bundle bundle = new Bundle();
        HomeworkAccounttingEntryFragment fragment = new HomeworkAccounttingEntryFragment();
        bundle.putParcelable(QUESTION_DETAIL,questionDetailEntity);
        bundle.putInt(POSITION,position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 已提交
     * @param questionDetailEntity
     * @param position
     * @return
     */
    public static HomeworkAccounttingEntryFragment newInstance(QuestionDetailEntity questionDetailEntity, int position, boolean hasSubmit){
        // Stores the same arguments plus the submitted flag, which makes setAnswerCardAdapter
        // choose the result adapter.
        Bundle bundle = new Bundle();
        HomeworkAccounttingEntryFragment fragment = new HomeworkAccounttingEntryFragment();
        bundle.putParcelable(QUESTION_DETAIL,questionDetailEntity);
        bundle.putBoolean(POSITION_STATUS,hasSubmit);
        bundle.putInt(POSITION,position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof checks keep a host of another type from causing a ClassCastException; in
        // that case the matching field simply stays null.
        if(context instanceof HomeworkDetailActivity){
            act = (HomeworkDetailActivity) context;
        }
        if(context instanceof OnHomeworkDataChangeListener){
            onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homework_accounting_entry,container,false);
        // Views must be bound here, because onActivityCreated runs later and its init and
        // setListeners use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            questionDetailEntity = bundle.getParcelable(QUESTION_DETAIL);
            hasSubmit = bundle.getBoolean(POSITION_STATUS);
            position = bundle.getInt(POSITION,0);
            if(questionDetailEntity != null){
                // position must be a valid index into the question list, otherwise get throws
                // IndexOutOfBoundsException. When the parcelable is missing, nothing is
                // initialised and the views stay empty with no listeners.
                entity = questionDetailEntity.getQuestionList().get(position);
                questionCards = questionDetailEntity.getCardList();
                init();
                setListeners();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化题目数据
     */
    private void init(){
        // Integer addition happens before string concatenation, so position 0 in a set of 5 gives
        // "1/5" followed by the type label.
        String titleParam = position + 1 + "/" + questionDetailEntity.getQuestionList().size()+ "(会计计算分析题)";
        // titleParam is passed both on its own and as the prefix of the full text, which has the
        // question title appended.
        quesType.setContent(titleParam, titleParam + entity.getTitle(),IN_FLAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当visibleToUser为true且题目不支持作答时，提示用户
        if(isVisibleToUser && entity != null && entity.getIsDisable() == 1) {
            ToastUtil.showShort(R.string.question_no_support_answer);
        }
    }

    private void setListeners(){
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        lastTopic.setOnClickListener(this);
        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // The button held in btnSubmit has id btn_next_step, so it moves to the next question
        // rather than submitting.
        switch (v.getId()){
            case R.id.rl_bottom_middle:
                switchAnswerCard();
                break;
            case R.id.btn_next_step:
                onHomeworkDataChangeListener.nextQuestion();
                break;
            case R.id.btn_previous_step:
                onHomeworkDataChangeListener.lastQuestion();
                break;
        }
    }
    /**
     * 设置答题结果
     */
    private void setResult(){
        // Greys out and locks the entry field, then reveals the analysis block.
        etFirst.setTextColor(getResources().getColor(R.color.question_analysis_content_light));
        etFirst.setEnabled(false);
        setAnswerAnalysis();
    }

    /**
     * 设置解析过程
     */
    private void setAnswerAnalysis(){
        // Each of the three layouts receives its label as a prefix, the full text, and the flag
        // "analysis".
        viewAnswerDetail.setVisibility(View.VISIBLE);
        String answerAnalysis = "答案:A";
        String examPoint = "考点:把来吧来吧来吧把来吧来吧来吧";
        String analysis = "解析:把来吧来吧来吧把来吧来吧来吧";
        tvAnswer.setContent("答案:",answerAnalysis,"analysis");
        tvExamPoint.setContent("考点:",examPoint,"analysis");
        tvAnalysis.setContent("解析:",analysis,"analysis");
    }

    /**
     * 切换正常状态和展开状态
     */
    private void switchAnswerCard(){
        // The normal row's visibility holds the toggle state, with visible meaning collapsed.
        // Expanding builds a new adapter each time, while collapsing only hides the views.
        if(llAnsCardNormal.getVisibility() == View.VISIBLE){
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            setAnswerCardAdapter();
        }else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置答题卡的数据
     */
    private void setAnswerCardAdapter(){
        // This is reached from a click on the main thread, so runOnUiThread runs the block at
        // once.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches use a five-column grid with the same cards and current position.
                // Only the visible header layout and the adapter class change with hasSubmit.
                if(hasSubmit){
                    //展示已提交的答题卡
                    noFinishLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    gridView.setLayoutManager(new GridLayoutManager(act, 5));
                    HomeworkAnswerResultAdapter adapter = new HomeworkAnswerResultAdapter(act, questionCards, position);
                    gridView.setAdapter(adapter);
                }else {
                    //展示未提交的答题卡
                    noFinishLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    gridView.setLayoutManager(new GridLayoutManager(act, 5));
                    HomeworkAnswersheetAdapter3 adapter = new HomeworkAnswersheetAdapter3(act, questionCards, position);
                    gridView.setAdapter(adapter);
                }

            }
        });


    }

}
