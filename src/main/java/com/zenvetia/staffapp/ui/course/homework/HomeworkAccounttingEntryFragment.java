/*
 * Shows one accounting calculation-and-analysis question from a homework paper, chosen by index
 * from a serialized QuestionDetailEntity passed in through newInstance's arguments. ButterKnife
 * binds the views in onCreateView. The arguments are read, the title drawn and the click listeners
 * attached only later, in onActivityCreated, so every view exists before it is touched. onAttach
 * captures the host as HomeworkDetailActivity and as OnHomeworkDataChangeListener, and the two
 * bottom buttons hand previous/next navigation to that host. A middle toggle opens or closes an
 * answer-card grid whose adapter and header layout depend on the finished flag.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.course.exercise.ImageTextLayout;
import com.zenvetia.staffapp.ui.util.T;

import java.util.ArrayList;

/**
 * 会计计算分析题
 */

public class HomeworkAccounttingEntryFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = HomeworkAccounttingEntryFragment.class.getSimpleName();

    @BindView(R.id.quesType) ImageTextLayout quesType;
    @BindView(R.id.et_first) EditText etFirst;
    @BindView(R.id.view_answer_detail) View viewAnswerDetail;
    @BindView(R.id.ll_answer_right) LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error) LinearLayout llAnswerError;
    @BindView(R.id.tv_answer) ImageTextLayout tvAnswer;
    @BindView(R.id.tv_exam_point) ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis) ImageTextLayout tvAnalysis;
    @BindView(R.id.bottom_bar) View bottomBar;
    @BindView(R.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
    @BindView(R.id.ll_ans_card_normal) LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_card_selected) LinearLayout llAnsCardSelected;
    @BindView(R.id.ll_correct_mistak_normal) LinearLayout llCorrectMistakNormal;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.lastTopic) Button lastTopic;

    @BindView(R.id.gridview) RecyclerView gridView;
    @BindView(R.id.no_finish_layout) RelativeLayout noFinishLayout;
    @BindView(R.id.finish_layout) RelativeLayout finishLayout;

    /**
     * Zero-based index into questionDetail's question list, read from the arguments with a default
     * of 0. It is also the cell the answer-card adapters highlight.
     */
    private int position;

    /**
     * Read from the "questionDetail_status" argument and false when that key is absent. It decides
     * whether refreshAnswerSheet builds the result grid or the answer-sheet grid.
     */
    private boolean finished;

    /**
     * The empty list only holds until onActivityCreated, which replaces it with the entity's own
     * card list.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private QuestionDetailEntity.QuestionListEntity question;
    private QuestionDetailEntity questionDetail;
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

    /**
     * Stays null unless the host context implements OnHomeworkDataChangeListener.
     */
    private OnHomeworkDataChangeListener dataChangeListener;
    private HomeworkDetailActivity activity;

    /**
     * The keys "questionDetail" and "position" must match those read in onActivityCreated. The
     * entity travels as a Serializable in the Bundle.
     */
    public static HomeworkAccounttingEntryFragment newInstance(QuestionDetailEntity questionDetail, int position) {
        Bundle args = new Bundle();
        HomeworkAccounttingEntryFragment fragment = new HomeworkAccounttingEntryFragment();
        args.putSerializable("questionDetail", questionDetail);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two checks are independent, so a host that is both types fills both fields.
        if (context instanceof HomeworkDetailActivity) {
            activity = (HomeworkDetailActivity) context;
        }
        if (context instanceof OnHomeworkDataChangeListener) {
            dataChangeListener = ((OnHomeworkDataChangeListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_homework_answer_part3, container, false);
        // Fills every @BindView field through the generated binding class; those fields are null
        // until this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // When the arguments or the entity are missing, nothing is drawn and no listeners are
        // bound, so the buttons do nothing.
        if (args != null) {
            questionDetail = (QuestionDetailEntity) args.getSerializable("questionDetail");
            finished =  args.getBoolean("questionDetail_status");
            position = args.getInt("position", 0);
            if (questionDetail != null) {
                // position must be below the question list's size, or get throws
                // IndexOutOfBoundsException.
                question = questionDetail.getQuestionList().get(position);
                cardList = questionDetail.getCardList();
                showTitle();
                bindListeners();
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

    private void showTitle() {
        // Example: position 2 in a list of 10 questions gives "3/10(会计计算分析题)".
        String count = "" + (position + 1) + "/" + questionDetail.getQuestionList().size() + "(会计计算分析题)";
        // The counter is passed on its own and also joined in front of the question title.
        quesType.setData(count, count + question.getTitle(), "title");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onActivityCreated has set question. In that case the null check
        // skips the toast.
        if (isVisibleToUser) {
            // An isDisable of 1 only shows a toast here; it does not block the input field.
            if (question != null && question.getIsDisable() == 1) {
                T.showToast(activity, getString(R.string.work_time_end_stop_answer));
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences the bound views.
     */
    private void bindListeners() {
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
    public void onClick(View view) {
        // The three ids match the views given this listener in bindListeners; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.rl_bottom_middle:
                toggleAnswerCard();
                break;
            case R.id.lastTopic:
                // Navigation is left to the host; the fragment keeps no paging state of its own.
                dataChangeListener.onNavigatePrevious();
                break;
            case R.id.btn_submit:
                dataChangeListener.onNavigateNext();
                break;
        }
    }

    private void toggleAnswerCard() {
        // The visibility of the normal card layout serves as the toggle state: the first tap hides
        // it and shows the grid, and the next tap reverses this.
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            // The grid gets a new layout manager and adapter every time it opens, so it reflects
            // cardList as it is at that moment.
            refreshAnswerSheet();
        }else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    private void refreshAnswerSheet() {
        // Called from onClick, which is already on the main thread, so runOnUiThread runs the
        // block straight away.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finished swaps which header layout is visible and which adapter class fills the
                // same five-column grid.
                if (finished) {
                    noFinishLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    gridView.setLayoutManager(new GridLayoutManager(activity, 5));
                    // position is passed so the current question's cell is highlighted.
                    HomeworkAnswerResultAdapter answerSheetAdapter = new HomeworkAnswerResultAdapter(activity, cardList, position);
                    gridView.setAdapter(answerSheetAdapter);
                } else {
                    noFinishLayout.setVisibility(View.VISIBLE);
                    finishLayout.setVisibility(View.GONE);
                    gridView.setLayoutManager(new GridLayoutManager(activity, 5));
                    HomeworkAnswersheetAdapter3 answerSheetAdapter = new HomeworkAnswersheetAdapter3(activity, cardList, position);
                    gridView.setAdapter(answerSheetAdapter);
                }
            }
        });
    }

}
