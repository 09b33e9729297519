/*
 * Shows one accounting calculation question as a page in the exercise pager. newInstance packs the
 * whole question detail and an index into the arguments. onActivityCreated reads them back, picks
 * the question and card list, then init fills the title and wires listeners. Typing into the
 * single answer field enables the submit button. Submitting locks the field and opens the answer
 * and analysis panel, filled with literal strings set in code. The bottom middle bar toggles an
 * answer card grid backed by AnswerCardAdapter, sliding the bottom bar in from below. The favorite
 * and remove controls only swap views and show toasts.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class ExerciseAccounttingEntryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ExerciseAccounttingEntryFragment";
    /**
     * Argument keys shared by newInstance and onActivityCreated; renaming one side breaks the
     * lookup.
     */
    private static final String QUESTION_DETAIL = "questionDetail";
    private static final String POSITION = "position";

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
    @BindView(R.id.ll_no_favorited)
    LinearLayout llNoFavor;
    @BindView(R.id.ll_favorited)
    LinearLayout llFavorited;
    @BindView(R.id.ll_remove_close)
    LinearLayout llRemoveClose;
    @BindView(R.id.ll_remove_open)
    LinearLayout llRemoveOpen;
    @BindView(R.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.ll_answer_card_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_answer_card_selected)
    LinearLayout llAnsCardSelected;
    @BindView(R.id.btn_submit_answer)
    Button btnSubmit;

    @BindView(R.id.gridView_answer_card)
    GridView gridView;

    private Animation animation;

    /**
     * Question at this page's index, taken from the parcel's question list.
     */
    private QuestionDetailEntity.QuestionListEntity entity;
    private QuestionDetailEntity questionDetailEntity;
    private int position;
    /**
     * Starts empty and is replaced by the parcel's card list before the grid can be opened.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

    /**
     * Stays null unless the host is ExerciseDetailActivity; it is used as the Context for the grid
     * adapter and the animation.
     */
    private ExerciseDetailActivity act;

    private boolean hasSubmit;

    private String IN_FLAG;

    /**
     * The full detail travels with every page so the page can compute "n/total" and build the card
     * grid without asking its host.
     */
    public static ExerciseAccounttingEntryFragment newInstance(QuestionDetailEntity questionDetailEntity, int position) {
        Bundle args = new Bundle();
        ExerciseAccounttingEntryFragment fragment = new ExerciseAccounttingEntryFragment();
        args.putParcelable(QUESTION_DETAIL, questionDetailEntity);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExerciseDetailActivity)
            act = (ExerciseDetailActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accounting_entry, container, false);
        // Fills the @BindView fields through the matching ViewBinding class. onActivityCreated
        // runs after this, so init can rely on the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetailEntity = bundle.getParcelable(QUESTION_DETAIL);
            position = bundle.getInt(POSITION, 0);
            if (questionDetailEntity != null) {
                // The index must lie inside the question list or get throws.
                entity = questionDetailEntity.getQuestionList().get(position);
                questionCards = questionDetailEntity.getCardList();
                // init runs only when the parcel is present; otherwise the page keeps its inflated
                // defaults and no listeners are set.
                init();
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

    private void init() {
        // For position 0 in a list of 5 questions, the prefix is "1/5" followed by the type label
        // in parentheses.
        String spanString = (position + 1) + "/" + questionDetailEntity.getQuestionList().size() + "(会计计算分析题)";
        // The prefix is passed both alone and in front of the title, with "title" selecting the
        // layout's title mode.
        quesType.setContent(spanString, spanString + entity.getTitle(), "title");
        btnSubmit.setText("不可作答");
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onActivityCreated, hence the null check on entity. A disabled
        // question (flag 1) shows a toast each time its page becomes visible.
        if (isVisibleToUser&&entity!=null&&entity.getIsDisable() == 1) {
            ToastUtil.showShort(R.string.question_no_support_answer);
        }
    }

    private void setListeners() {
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Grid taps only toast the tapped index; they do not move the pager.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showShort("" + position);
            }
        });

        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button in full red. Clearing the field returns it
                // to light red and disabled.
                if (s != null && s.length() > 0) {
                    changeSubmitState(getResources().getColor(R.color.question_selected_red), true);
                } else {
                    changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Background color and enabled state always change together, so the color signals whether
     * submit is possible.
     */
    private void changeSubmitState(int color, boolean state) {
        btnSubmit.setBackgroundColor(color);
        btnSubmit.setEnabled(state);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_no_favorited) {
            ToastUtil.showShort(R.string.question_favorite_success);
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.ll_favorited) {
            ToastUtil.showShort(R.string.question_cancel_favorite);
            llFavorited.setVisibility(View.GONE);
            llNoFavor.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.ll_remove_close) {
            llRemoveClose.setVisibility(View.GONE);
            llRemoveOpen.setVisibility(View.VISIBLE);
            llRemoveOpen.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            ToastUtil.showShort(R.string.question_remove_error);
        } else if (viewId == R.id.rl_bottom_middle) {
            switchAnswerCard();
        } else if (viewId == R.id.btn_submit_answer) {
            // Sets the submitted flag and then shows the result.
            hasSubmit = true;
            setResult();

            return;
        }
    }

    private void setResult() {
        // Disabling the field also stops its TextWatcher from firing through typing, so the submit
        // button stays disabled with its completed label.
        etFirst.setTextColor(getResources().getColor(R.color.question_analysis_content_light));
        etFirst.setEnabled(false);
        changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
        btnSubmit.setText("已完成");

        setAnswerAnalysis();
    }

    private void setAnswerAnalysis() {
        // The answer, exam point and analysis rows use the "analysis" mode, with their labels as
        // highlighted prefixes.
        viewAnswerDetail.setVisibility(View.VISIBLE);

        tvAnswer.setContent("答案:", "答案:A", "analysis");
        tvExamPoint.setContent("考点:", "考点:把来吧来吧来吧把来吧来吧来吧", "analysis");
        tvAnalysis.setContent("解析:", "解析:把来吧来吧来吧把来吧来吧来吧", "analysis");
    }

    private void switchAnswerCard() {
        // Visibility of the normal-state header decides the direction. Opening shows the selected
        // header and grid, and closing hides both.
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);

            setAnswerCardAdapter();
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    private void setAnswerCardAdapter() {
        // A new adapter is built on every open, so it reflects the current card list and this
        // page's index.
        AnswerCardAdapter adapter = new AnswerCardAdapter(act, questionCards, position);
        gridView.setAdapter(adapter);

        startAswernCardAnim();
    }

    private void startAswernCardAnim() {
        // The animation is reloaded on each open and played on the whole bottom bar.
        animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
        bottomBar.startAnimation(animation);
    }
}
