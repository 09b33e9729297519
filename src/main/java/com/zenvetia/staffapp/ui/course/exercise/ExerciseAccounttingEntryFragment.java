/*
 * Shows one accounting calculation question taken at a position from a shared
 * QuestionDetailEntity, which newInstance passes in through the arguments bundle. ButterKnife
 * binds the views in onCreateView and releases them in onDestroyView. onActivityCreated then reads
 * the arguments, picks the question and card list and writes the title, so binding must come
 * before that data step. Bottom-bar clicks swap the favourite and unfamiliar markers with a toast
 * or open and close an answer-card grid backed by AnswerCardAdapter. The submit button locks the
 * input and reveals the answer detail section.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.util.T;

import java.util.ArrayList;

/**
 * 录入题
 */
public class ExerciseAccounttingEntryFragment extends Fragment implements View.OnClickListener {
    private static final String logTag = ExerciseAccounttingEntryFragment.class.getSimpleName();

    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.etFirst)
    EditText etFirst;
    @BindView(R.id.viewAnswerDetail)
    View viewAnswerDetail;
    @BindView(R.id.llAnswerRight)
    LinearLayout llAnswerRight;
    @BindView(R.id.llAnswerError)
    LinearLayout llAnswerError;
    @BindView(R.id.tvAnswer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.tvExamPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tvAnalysis)
    ImageTextLayout tvAnalysis;
    @BindView(R.id.bottomBar)
    View bottomBar;
    @BindView(R.id.llNoFavor)
    LinearLayout llNoFavor;
    @BindView(R.id.llFavorited)
    LinearLayout llFavorited;
    @BindView(R.id.llRemoveClose)
    LinearLayout llRemoveClose;
    @BindView(R.id.llRemoveOpen)
    LinearLayout llRemoveOpen;
    @BindView(R.id.rl_BottomMiddle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.llAnsCardNormal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.llAnsCardSelected)
    LinearLayout llAnsCardSelected;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Whole question set this page belongs to; position is this question's zero-based index within
     * it.
     */
    private QuestionDetailEntity entity;
    private QuestionDetailEntity.QuestionListEntity question;
    private int position;
    /**
     * Starts empty and is replaced by the entity's card list in onActivityCreated, so the grid has
     * no cells if no entity arrives.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    /**
     * Null when the host is not an ExerciseDetailActivity; it serves as the context for toasts,
     * the grid adapter and the animation.
     */
    private ExerciseDetailActivity activity;
    private boolean submitted;
    private Animation animation;
    private Unbinder unbinder;

    /**
     * The keys "questionDetail" and "position" must match those read in onActivityCreated. The
     * entity goes in as a Serializable, so the page holds its own restored instance.
     */
    public static ExerciseAccounttingEntryFragment newInstance(QuestionDetailEntity entity, int position) {
        Bundle bundle = new Bundle();
        ExerciseAccounttingEntryFragment exerciseAccounttingEntryFragment = new ExerciseAccounttingEntryFragment();
        bundle.putSerializable("questionDetail", entity);
        bundle.putInt("position", position);
        exerciseAccounttingEntryFragment.setArguments(bundle);
        return exerciseAccounttingEntryFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExerciseDetailActivity) {
            activity = ((ExerciseDetailActivity) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_question_detail, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        btnSubmit.setOnClickListener(this);
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            entity = (QuestionDetailEntity) arguments.getSerializable("questionDetail");
            position = arguments.getInt("position", 0);
            if (entity != null) {
                // Position must index the question list, otherwise get throws; a missing position
                // argument falls back to 0.
                question = entity.getQuestionList().get(position);
                cardList = entity.getCardList();
                bindQuestion();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws once bindings are cleared, so the null check together with dropping the
        // reference makes a repeated call harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void bindQuestion() {
        // For example position 2 in a list of 10 gives "3/10(会计计算分析题)".
        String title = (position + 1) + "/" + entity.getQuestionList().size() + "(会计计算分析题)";
        quesType.setData(title, title + question.getTitle(), "title");
        btnSubmit.setText("不可作答");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // question is still null before onActivityCreated, so a hint that arrives earlier shows no
        // expiry toast.
        if (isVisibleToUser) {
            if (question != null && question.getIsDisable() == 1) {
                T.show(activity, getString(R.string.text_has_expired));
            }
        }
    }

    /**
     * Applies colour and enabled state together so the button's look matches whether it accepts
     * taps.
     */
    private void setSubmitButton(int color, boolean enable) {
        btnSubmit.setBackgroundColor(color);
        btnSubmit.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Disables the button inside showCompleted, so a submit is handled only once per view.
            case R.id.btnSubmit:
                submitted = true;
                showCompleted();
                break;

            // 标记收藏已收藏
            case R.id.llNoFavor:
                T.show(activity, getResources().getString(R.string.text_favor));
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);


                break;

            // 标记收藏取消收藏
            case R.id.llFavorited:
                T.show(activity, getResources().getString(R.string.text_cancel_favor));
                llFavorited.setVisibility(View.GONE);
                llNoFavor.setVisibility(View.VISIBLE);
                break;

            // 标记生疏
            case R.id.llRemoveClose:
                llRemoveClose.setVisibility(View.GONE);
                llRemoveOpen.setVisibility(View.VISIBLE);
                llRemoveOpen.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                T.show(activity, getResources().getString(R.string.text_unfamiliar));
                break;

            // 底部：答题卡
            case R.id.rl_BottomMiddle:
                // The grid's open or closed state lives only in view visibility.
                toggleAnswerCard();
                break;
        }
    }

    /**
     * Greys and locks the entry field and the button before revealing the answer section.
     */
    private void showCompleted() {
        etFirst.setTextColor(getResources().getColor(R.color.font_black));
        etFirst.setEnabled(false);
        setSubmitButton(getResources().getColor(R.color.gray), false);
        btnSubmit.setText("已完成");

        showAnswerDetail();
    }

    /**
     * Makes the detail section visible and fills its answer, test-point and analysis rows.
     */
    private void showAnswerDetail() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        tvAnswer.setData("答案:", "答案:A", "analysis");
        tvExamPoint.setData("考点:", "考点:把来吧来吧来吧把来吧来吧来吧", "analysis");
        tvAnalysis.setData("解析:", "解析:把来吧来吧来吧把来吧来吧来吧", "analysis");
    }

    private void toggleAnswerCard() {

        // A visible normal indicator means the card is closed, so this branch opens it; the other
        // branch closes it.
        if(llAnsCardNormal.getVisibility()==View.VISIBLE){
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            showAnswerCardGrid();
        }else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is made on every opening, so the grid reflects the card list and this page's
     * position at that moment.
     */
    private void showAnswerCardGrid() {
        AnswerCardAdapter adapter = new AnswerCardAdapter(activity, cardList, position);
        gridView.setAdapter(adapter);
        startBottomBarAnimation();
    }

    private void startBottomBarAnimation() {
        // Reloaded on each opening and stored in the field; the bottom bar slides up from the
        // bottom.
        animation = AnimationUtils.loadAnimation(activity, R.anim.slide_from_buttom_to_top);
        bottomBar.startAnimation(animation);
    }

}
