/*
 * Shows one multiple-choice question, lets the user check any number of options, and sends the
 * chosen option ids to a presenter whose verdict arrives in onConfirmResult. newInstance puts the
 * question list and an index into the arguments. onActivityCreated restores saved flags, picks the
 * question at that index, then runs initData (option rows, material, mode-specific state) and
 * bindListeners. onStart redraws whatever submitted or favorite state those flags describe. The
 * selection lists, the submit and result flags, and the host activity (used as context and as page
 * and data listener) are shared by the click handlers, the presenter callback and the lifecycle
 * methods.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the bottom-bar controls and as the presenter's AnswerListener, so the
 * submit result comes back through onConfirmResult.
 */
public class ExerciseMultipleSelectionFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {
    private static final String TAG = ExerciseMultipleSelectionFragment.class.getSimpleName();
    @BindView(R.id.ll_remove_open)
    LinearLayout llRemoveOpen;
    @BindView(R.id.ll_remove_close)
    LinearLayout llRemoveClose;
    @BindView(R.id.ll_correct_mistake_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R.id.ll_correct_mistake_selected)
    LinearLayout llCorrectMistakSelected;
    @BindView(R.id.view_answer_detail)
    View viewAnswerDetail;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_analysis)
    ImageTextLayout tvAnalysis;
    @BindView(R.id.tv_exam_point)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.ll_ans_card_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_card_selected)
    LinearLayout llAnsCardSelected;

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.option_layout)
    LinearLayout optionLayout;
    @BindView(R.id.type)
    ImageTextLayout quesType;
    @BindView(R.id.ll_not_favorite)
    LinearLayout llNoFavor;
    @BindView(R.id.ll_favorite)
    LinearLayout llFavorited;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.image_text)
    ExerciseImageTextLayout imageTextLayout;

    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;

    @BindView(R.id.bottom_bar)
    View bottomBar;
    /**
     * Set only when the host implements OnDataChangeListener, so every use below checks for null
     * first.
     */
    private OnDataChangeListener dataChangeListener;
    private boolean isFavorited;
    /**
     * True once flags come from a saved state bundle, so initData does not overwrite a restored
     * favorite toggle with the server's isFavorite flag.
     */
    private boolean favoriteRestored;
    private QuestionDetailEntity questionDetail;
    private QuestionDetailEntity.QuestionListEntity question;
    private Animation bottomBarAnimation;
    /**
     * Captured when the up arrow collapses the material panel and reused by the down arrow to
     * expand it again; it stays 0 until the up arrow has been tapped once.
     */
    private int materialHeight;
    /**
     * Set when submit is pressed, before any reply; together with hasResult and isRight it lets
     * onStart tell "waiting for result" from "result known".
     */
    private boolean hasSubmit;
    private boolean isRight;
    private boolean hasResult;
    private String questionMode;
    private ExerciseDetailActivity activity;
    private int position;
    private LayoutInflater inflater;
    /**
     * Option i is labelled optionLabels[i], so a question can show at most 26 options.
     */
    private String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P"
            , "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Parallel to the option rows: entry j is true while row j is checked.
     */
    private List<Boolean> optionChecked = new ArrayList<>();
    /**
     * Option positions in tap order; this list is the one saved across re-creation and repainted
     * by highlightSelectedOptions.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

    private OptionBasePresenter presenter;
    private String submitAnswer;

    /**
     * Filled only from the server's stored answer by restoreSelectedFromResult and read by
     * refreshOptionColors.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Letters of the checked options; it decides whether submit is enabled and is what
     * buildAnswerIds turns into ids.
     */
    private List<String> selectedLabels = new ArrayList<>();

    /**
     * The argument keys used here must match the ones read in onActivityCreated; the entity
     * travels as a Serializable.
     */
    public static ExerciseMultipleSelectionFragment newInstance(QuestionDetailEntity questionDetailEntity, int position) {

        Bundle args = new Bundle();
        args.putSerializable("bundle_key", questionDetailEntity);
        args.putInt("bundle_key_int", position);
        ExerciseMultipleSelectionFragment fragment = new ExerciseMultipleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        if (context instanceof ExerciseDetailActivity) {
            activity = (ExerciseDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            dataChangeListener = (OnDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.fragment_multiple_selection, container, false);
        ButterKnife.bind(this, view);
        this.inflater = inflater;
        presenter = new ExerciseSingleSelectionPresenter();
        presenter.setAnswerListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        if (savedInstanceState != null) {
            hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
            isRight = savedInstanceState.getBoolean("isRight", false);
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
            favoriteRestored = true;

            // Only replaces the default empty list when the bundle actually holds one.
            if (savedInstanceState.getIntegerArrayList("selectedIndexList") != null) {
                selectedIndexes = savedInstanceState.getIntegerArrayList("selectedIndexList");
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionDetail = (QuestionDetailEntity) bundle.getSerializable("bundle_key");
            position = bundle.getInt("bundle_key_int");
            // A null entity or list is logged here instead of thrown.
            try {
                question = questionDetail.getQuestionList().get(position);
                optionList = question.getOptionList();
                cardList = questionDetail.getCardList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        initData();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasSubmit && !hasResult) {
            highlightSelectedOptions();
            markSubmitted();
        } else if (hasSubmit && viewAnswerDetail.getVisibility() == View.GONE) {
            if (isRight) {
                llAnswerRight.setVisibility(View.VISIBLE);
            } else {
                llAnswerError.setVisibility(View.VISIBLE);
            }
            highlightSelectedOptions();//显示已作答的选项
            showAnsweredState();
        }
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putBoolean("isRight", isRight);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("isFavorited", isFavorited);
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putIntegerArrayList("selectedIndexList", selectedIndexes);
    }

    /**
     * Rows are built first so the later branches can disable them; wrong-question and favorite
     * modes return early, showing the analysis at once and skipping the isAnswered and
     * server-favorite checks.
     */
    private void initData() {
        //新建option选项
        createOptionViews();
        //如果该题有材料，则显示材料布局
        if (question.getHasMaterial() == 1) {
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String material = question.getMaterial();
            imageTextLayout.setContent(material);
        }

        Context context = activity;
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // The mode comes from preferences and falls back to FAST when unset.
        questionMode = preferenceUtil.getString(KeyConstant.TYPECODE_KEY, KeyConstant.FAST);
        //错题
        if (KeyConstant.WRONG_QUESTION.equals(questionMode)) {
            llNoFavor.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            showAnsweredState();
            btnSubmit.setText("提交答案");
            return;
        }
        //收藏
        if (KeyConstant.FAVORITE.equals(questionMode)) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            showAnsweredState();
            btnSubmit.setText("提交答案");
            return;
        }
        //其他模式
        int isAnswered = question.getIsAnswered();
        Log.i(TAG, "init: isAnswered = " + isAnswered);
        if (isAnswered == 1) {
            /*答对了，刷新选项的颜色*/
            restoreSelectedFromResult();
            llAnswerRight.setVisibility(View.VISIBLE);
            showAnsweredState();

        } else if (isAnswered == 0) {
            /*答错了，刷新选项的颜色*/
            restoreSelectedFromResult();
            llAnswerError.setVisibility(View.VISIBLE);
            showAnsweredState();
        }
        // The server's favorite flag applies only on a fresh start, not after a state restore.
        if (!favoriteRestored && question.getIsFavorite() == 1) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            isFavorited = true;
        }
    }

    /**
     * Builds the header text and one checkbox row per option; for position 2 of 10 questions the
     * header starts with "3/10(多选题)". A disabled question returns before adding rows, leaving
     * optionLayout empty.
     */
    private void createOptionViews() {
        int total = questionDetail.getQuestionList().size();
        String str = (position + 1) + "/" + total + "(多选题)";
        quesType.setData(str, str + question.getTitle(), "title");

        if (1 == question.getIsDisable()) {
            btnSubmit.setText("不可作答");
            return;
        }
        if (optionList == null || optionList.size() == 0) {
            return;
        }

        int len = optionList.size();
        for (int i = 0; i < len; i++) {
            // Copied into a final local so the click listener below can use this row's index.
            final int optionIndex = i;
            // Inflated with a null parent, so the row's root layout params from XML are not
            // applied.
            View view = inflater.inflate(R.layout.include_option_with_checkbox, null);
            //option content
            ImageTextLayout title = (ImageTextLayout) view.findViewById(R.id.title);
            //option letter
            TextView tv = (TextView) view.findViewById(R.id.tv_checkbox);
            tv.setText(optionLabels[i]);
            title.setData(null, optionList.get(i).getOptioncolContent(), "content");
            optionLayout.addView(view);
            optionChecked.add(false);
            //选项单击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换被点击选项的选中状态
                    for (int j = 0; j < optionLayout.getChildCount(); j++) {
                        View optionView = optionLayout.getChildAt(j);
                        if (optionView == v) {
                            TextView checkBox = (TextView) optionView.findViewById(R.id.tv_checkbox);
                            if (optionChecked.get(j)) {
                                checkBox.setBackgroundResource(R.drawable.shape_checkbox_unselected);
                                checkBox.setTextColor(ContextCompat.getColor(activity, R.color.exercise_analysis));
                                optionChecked.set(j, false);
                                selectedLabels.remove(checkBox.getText().toString());
                                // Integer.valueOf makes this remove by value; remove(int) would
                                // instead remove the element at that list position.
                                selectedIndexes.remove(Integer.valueOf(optionIndex));
                            } else {
                                checkBox.setBackgroundResource(R.drawable.shape_checkbox_selected);
                                checkBox.setTextColor(ContextCompat.getColor(activity, R.color.bg_view));
                                optionChecked.set(j, true);
                                selectedLabels.add(checkBox.getText().toString());
                                selectedIndexes.add(optionIndex);
                            }
                        }
                    }
                    // Submit is enabled only while at least one option is checked; unchecking the
                    // last one disables it again.
                    if (selectedLabels.size() == 0) {
                        setSubmitButton(getResources().getColor(2131558646), false);
                    } else {
                        setSubmitButton(getResources().getColor(R.color.bg_view), true);
                    }
                }
            });
        }
    }

    /**
     * Repaints every row from selectedPositions: row k gets the selected style when k is in the
     * list, otherwise the unselected style.
     */
    private void refreshOptionColors() {
        List<View> optionViews = new ArrayList<>();
        for (int j = 0; j < optionLayout.getChildCount(); j++) {
            optionViews.add(optionLayout.getChildAt(j));
        }
        for (int k = 0; k < optionViews.size(); k++) {
            View v = optionViews.get(k);
            TextView tv = (TextView) v.findViewById(R.id.tv_checkbox);
            if (selectedPositions.contains(k)) {
                tv.setBackgroundResource(R.drawable.shape_checkbox_selected);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.bg_view));
            } else {
                tv.setBackgroundResource(R.drawable.shape_checkbox_unselected);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.exercise_analysis));
            }
        }

    }

    /**
     * Turns the stored comma-separated option ids into row positions. With option ids [10, 12, 15]
     * and result "12,15", selectedPositions becomes [1, 2]. A null result leaves the rows as they
     * are; a non-numeric id makes parseInt throw NumberFormatException.
     */
    private void restoreSelectedFromResult() {
        selectedPositions.clear();
        String result = question.getQuestionResult();
        if (result != null) {
            String[] answer = result.split(",");
            for (int i = 0; i < answer.length; i++) {
                int id = Integer.parseInt(answer[i]);
                for (int p = 0; p < optionList.size(); p++) {
                    if (optionList.get(p).getId() == id) {
                        selectedPositions.add(p);
                    }
                }
            }
            refreshOptionColors();
        }
    }

    /**
     * The six bottom-bar views share this fragment's onClick; the grid, arrows and option rows use
     * their own listeners.
     */
    private void bindListeners() {
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataChangeListener != null) {
                    dataChangeListener.onSwitchPage(position);
                }
            }
        });
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The current height is stored before collapsing so the down arrow can animate
                // back to it.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);

            }
        });

    }

    /**
     * Colour and enabled state always change together for the submit button.
     */
    private void setSubmitButton(int nColor, boolean enable) {
        btnSubmit.setBackgroundColor(nColor);
        btnSubmit.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom_middle:
                //统计
                UserActionStatisticUtil.recordAction(activity, "click_answersheet", "Answerpage", question.getQuestionId());
                toggleAnswerCard();
                break;
            case R.id.ll_not_favorite:
                //统计
                UserActionStatisticUtil.recordAction(activity, "click_collect", "Answerpage", question.getQuestionId());
                T.showToast(activity, getResources().getString(R.string.do_favorite_ok));
                // The banner switches before the presenter call, without waiting for the request;
                // the subject id falls back to -1 when unset.
                llNoFavor.setVisibility(View.GONE);
                isFavorited = true;
                llFavorited.setVisibility(View.VISIBLE);
                presenter.addFavorite(activity, question.getQuestionId(), PreferenceUtil.getInstance(activity).getInt(KeyConstant.SUBJECT_ID, -1),
                        KeyConstant.KNOWLEDGE, question.getUserQuestionId());
                break;
            case R.id.ll_favorite:
                T.showToast(activity, getResources().getString(R.string.do_remove_favorite_ok));
                llFavorited.setVisibility(View.GONE);
                isFavorited = false;
                llNoFavor.setVisibility(View.VISIBLE);
                presenter.removeFavorite(activity, String.valueOf(question.getFavoriteId()));
                // In favorite mode, removing the favorite also asks the host to drop this page at
                // position.
                if (KeyConstant.FAVORITE.equals(questionMode) && dataChangeListener != null) {
                    dataChangeListener.onDeleteQuestion(position);
                }
                break;
            case R.id.ll_remove_close:
                //统计
                UserActionStatisticUtil.recordAction(activity, "click_remove", "mistakedetailpage", question.getQuestionId());
                // After these four calls the close view ends visible and the open view hidden.
                llRemoveClose.setVisibility(View.GONE);
                llRemoveOpen.setVisibility(View.VISIBLE);
                llRemoveOpen.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                T.showToast(activity, getResources().getString(R.string.do_remove_cuotiben_ok));
                presenter.removeMistake(activity, question.getQuestionId());
                if (dataChangeListener != null) {
                    dataChangeListener.onRemoveQuestion(position);
                }
                break;
            case R.id.ll_correct_mistake_normal:
                //统计
                UserActionStatisticUtil.recordAction(activity, "click_mis_report", "Answerpage", question.getQuestionId());
                // The selected style stays while the dialog is open; the dismiss listener restores
                // the normal style however the dialog closes.
                setCorrectMistakeState(true);
                QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(activity,
                        R.style.ErrCorMisDialog, question.getQuestionId());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        setCorrectMistakeState(false);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                //统计
                UserActionStatisticUtil.recordAction(activity, "submit_answers", "Answerpage", question.getQuestionId());
                // hasSubmit is set before the request so onStart treats the question as submitted
                // even if the result has not arrived.
                hasSubmit = true;
                markSubmitted();
                submitAnswer = buildAnswerIds();
                presenter.commitAnswer(activity, question.getQuestionId(), question.getUserPaperId(),
                        question.getUserQuestionId(), submitAnswer);
                break;
            default:
                break;
        }
    }

    /*
    设置纠错和报错样式
     */
    public void setCorrectMistakeState(boolean isSelected) {
        if (isSelected) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the labels from A to Z, so ids come out in option order whatever the tap order; each
     * id is followed by a comma. With option ids [10, 12, 15], tapping C then A gives "10,15,"; no
     * selection gives an empty string.
     */
    private String buildAnswerIds() {
        StringBuilder answerId = new StringBuilder();
        for (int i = 0; i < optionLabels.length; i++) {
            for (String s : selectedLabels) {
                if (s.equals(optionLabels[i])) {
                    answerId.append(optionList.get(i).getId()).append(",");
                }
            }
        }
        return answerId.toString();
    }

    /**
     * Unlike markSubmitted, this also reveals the analysis; the colour string is ARGB, so its
     * alpha is 0x40, about a quarter opaque.
     */
    private void showAnsweredState() {
        setSubmitButton(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        showAnalysis();
        disableOptionClicks();
    }

    /**
     * Locks the options and button while the result is pending, without showing the analysis.
     */
    private void markSubmitted() {
        setSubmitButton(getResources().getColor(2131558646), false);
        btnSubmit.setText("已完成");
        disableOptionClicks();
    }

    /**
     * Setting clickable to false stops the row click listeners from firing.
     */
    private void disableOptionClicks() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setClickable(false);
        }
    }

    /**
     * Maps the correct option ids to letters in the order they appear in the result string; with
     * option ids [10, 12, 15] and "15,10" the answer line reads "CA".
     */
    private void showAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        String result = question.getResultContent();
        String[] answer = result.split(",");
        String answerStr = "";
        for (int j = 0; j < answer.length; j++) {
            for (int k = 0; k < optionList.size(); k++) {
                if (optionList.get(k).getId() == Integer.parseInt(answer[j])) {
                    answerStr += optionLabels[k];
                }
            }
        }
        tvAnswer.setData("答案:", "答案:" + answerStr, "analysis");
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");
    }

    /**
     * The visibility of llAnsCardNormal serves as the open/closed state; opening rebuilds the grid
     * each time.
     */
    private void toggleAnswerCard() {
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            showAnswerCardGrid();
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh adapter is built on each opening, marking the current position.
     */
    private void showAnswerCardGrid() {
        AnswerCardAdapter gridAdapter = new AnswerCardAdapter(activity, cardList, position);
        gridView.setAdapter(gridAdapter);
        animateBottomBar();
    }

    /**
     * The slide-up animation is reloaded and restarted on each opening.
     */
    private void animateBottomBar() {
        bottomBarAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        bottomBar.startAnimation(bottomBarAnimation);
    }


    @Override
    public void onConfirmResult(final boolean correct) {
        isRight = correct;
        hasResult = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showAnswerToast(activity, correct);
                if (correct) {
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                showAnsweredState();
                // The card at the same position is updated only when that index exists, using the
                // same 1/0 convention as isAnswered; the whole list then goes to the host.
                if (cardList != null && cardList.size() >= 1 && position < cardList.size()) {
                    QuestionDetailEntity.QuestionCardEntity entity = cardList.get(position);
                    entity.setIsAnswered(correct ? 1 : 0);
                    cardList.set(position, entity);
                    if (dataChangeListener != null) {
                        dataChangeListener.onCardListChanged(cardList);
                    }

                    highlightSelectedOptions();
                }
            }
        });
    }

    /**
     * Paints only the indexes in selectedIndexes and leaves other rows as they are; every index
     * must be below the number of option rows.
     */
    private void highlightSelectedOptions() {
        for (Integer selectedIndex : selectedIndexes) {
            View selectedOption = optionLayout.getChildAt(selectedIndex);
            TextView checkBox = (TextView) selectedOption.findViewById(R.id.tv_checkbox);
            checkBox.setBackgroundResource(R.drawable.shape_checkbox_selected);
            checkBox.setTextColor(ContextCompat.getColor(activity, R.color.bg_view));
        }
    }

}
