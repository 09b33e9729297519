/*
 * Shows one single-choice question, picked by index from a question set passed in the fragment
 * arguments. The fragment turns the question's options into lettered rows, tracks which row the
 * user picks, and on submit sends the option id through an `OptionBasePresenter`. The answer comes
 * back through `onConfirmResult`, which marks the result, locks the options, shows the answer
 * detail and updates the shared answer-card list for the host. The flags `hasSubmit`, `hasResult`,
 * `isRight` and `isFavorited` are written by the click and result handlers, saved across
 * recreation and read in `onStart` to redraw the right state. The lifecycle order matters:
 * `onAttach` sets the activity, `onCreateView` binds views and keeps the inflater, and
 * `onActivityCreated` reads the arguments and then builds the UI.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is tied to one question of the set. The host activity is expected to supply
 * `OnDataChangeListener`, which is used to switch pages and to report answer-card, favorite and
 * mistake changes.
 */
public class ExerciseSingleSelectionFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {

    private static final String TAG = ExerciseSingleSelectionFragment.class.getSimpleName();

    @BindView(R.id.ques_type) ImageTextLayout quesType;

    @BindView(R.id.ll_short_answer_detail) LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material) RelativeLayout rlMaterial;
    @BindView(R.id.imageTextLayout) ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up) ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)ImageView iv_arrow_down;

    /**
     * Each option row is added here in option order, so child i is the row for option i and for
     * the letter `optionLabels[i]`.
     */
    @BindView(R.id.option_layout) LinearLayout optionLayout;
    @BindView(R.id.view_answer_detail) View viewAnswerDetail;

    @BindView(R.id.ll_answer_right) LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error) LinearLayout llAnswerError;
    @BindView(R.id.tv_answer) ImageTextLayout tvAnswer;
    @BindView(R.id.tv_examPoint) ImageTextLayout tvExamPoint;
    @BindView(R.id.tv_analysis) ImageTextLayout tvAnalysis;

    /* 收藏、移除整道题 */
    @BindView(R.id.bottom_bar) View bottomBar;
    @BindView(R.id.ll_no_favor) LinearLayout llNoFavor;
    @BindView(R.id.ll_favorited) LinearLayout llFavorited;
    @BindView(R.id.ll_remove_close) LinearLayout llRemoveClose;
    @BindView(R.id.ll_remove_open) LinearLayout llRemoveOpen;
    /* 纠错 */
    @BindView(R.id.ll_correct_mistak_normal) LinearLayout llCorrectMistakNormal;
    @BindView(R.id.ll_correct_mistak_selected) LinearLayout llCorrectMistakSelected;
    @BindView(R.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
    /* 答题卡 */
    @BindView(R.id.ll_ans_card_normal) LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_card_selected) LinearLayout llAnsCardSelected;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.grid_view) GridView gridView;

    /**
     * The whole question set, read from the arguments. Its question list gives both this page's
     * question and the total count shown in the title.
     */
    private QuestionDetailEntity detailEntity;
    private int questionIndex;   // 在question列表中的位置
    private QuestionDetailEntity.QuestionListEntity question; // 本页面展示的Question
    /**
     * Comes from `question.getOptionList()`. Its positions line up with the option rows and the
     * letters, and they are used to turn a letter or a position into an option id.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> options; // 选项列表
    /**
     * Shared with the host through `onCardListChanged`. It is replaced by the set's own card list
     * whenever the arguments parse.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>(); // 答题卡列表
    /**
     * Set by an option click, by the history answer or by saved state. `-1` (the saved-state
     * default) matches no row, so nothing is highlighted.
     */
    private int selectedIndex;      // 选项中被选中的位置
    /**
     * Only an option click sets this letter. Both `buildSubmitAnswer` and `highlightMyOption` read
     * it.
     */
    private String selectedOption;  // 选项中被选中的字母
    /**
     * The preference value for the page's source, read in `restoreState`. It decides the
     * bottom-bar mode, and whether un-favoriting must tell the host.
     */
    private String favorState;
    private String myAnswer;        // 我提交的答案

    /**
     * Stays null when the host is not an `ExerciseDetailActivity`. Most methods below use it for
     * resources, preferences and `runOnUiThread`.
     */
    private ExerciseDetailActivity activity;
    /**
     * Kept from `onCreateView` because `buildOptions` inflates the option rows later, in
     * `onActivityCreated`.
     */
    private LayoutInflater inflater;
    /**
     * Holds the letter `TextView` of each row, not the row itself. That is why the highlight code
     * casts each entry to `TextView`.
     */
    private List<View> optionViews;
    /**
     * Set only when the material is collapsed, so expanding before any collapse animates toward 0.
     */
    private int materialHeight;

    private boolean isRight;      // 答案是否正确
    /**
     * Becomes true once `onConfirmResult` arrives. `onStart` uses it to tell "submitted, waiting
     * for the result" apart from "result known".
     */
    private boolean hasResult;
    private boolean hasSubmit;    // 本题是否已提交
    private boolean isFavorited;  // 本题是否被收藏

    /**
     * The letters are assigned by position, so the first option is A and the third is C.
     */
    private String[] optionLabels = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private boolean answered = false;
    private OnDataChangeListener dataChangeListener;
    /**
     * Created in `onCreateView`, with this fragment registered as its `AnswerListener`, so it can
     * call `onConfirmResult` back.
     */
    private OptionBasePresenter presenter;

    private Animation animation;
    /**
     * Maps option id to letter, filled as the rows are built.
     */
    private Map<Integer, String> optionLabelMap = new HashMap<>();

    /**
     * The argument keys set here must match the ones `onActivityCreated` reads back.
     */
    public static ExerciseSingleSelectionFragment newInstance(QuestionDetailEntity detailEntity, int index) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_key", detailEntity);
        args.putInt("bundle_key_int", index);
        ExerciseSingleSelectionFragment fragment = new ExerciseSingleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // Each interface is checked on its own, so a host may provide either role without the
        // other.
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
        View view = inflater.inflate(R.layout.fragment_exercise_single_selection, container, false);
        // The views are bound before anything else touches them; `onActivityCreated` relies on
        // them being set.
        ButterKnife.bind(this, view);
        this.inflater = inflater;
        // A fresh presenter for each view creation, wired back to this fragment.
        presenter = new ExerciseSingleSelectionPresenter();
        presenter.setAnswerListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        // No arguments leaves `question` null, and `restoreState` then builds nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            detailEntity = (QuestionDetailEntity) bundle.getSerializable("bundle_key");
            questionIndex = bundle.getInt("bundle_key_int");
            // A null question set or option list is caught here. The page then stays empty, since
            // `restoreState` needs both `detailEntity` and `question`.
            try {
                question = detailEntity.getQuestionList().get(questionIndex);
                cardList = detailEntity.getCardList();
                options = question.getOptionList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // This runs before the saved flags below are read, so those restored flags only take
        // effect in `onStart`.
        restoreState();
        setListeners();

        if (savedInstanceState != null) {
            hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
            isRight = savedInstanceState.getBoolean("isRight", false);
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
            // A missing key gives `-1` here, not the field's default of 0, so no option is
            // highlighted.
            selectedIndex = savedInstanceState.getInt("optionIndex", -1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Case one: the answer was submitted but no result had come back yet. The choice is
        // redrawn and the button stays disabled.
        if (hasSubmit && !hasResult) {
            highlightSelectedOption();
            markSubmitted();
        } else if (hasSubmit && (viewAnswerDetail.getVisibility() == View.GONE)) {
            // Case two: the result is known but the detail panel is hidden, as after view
            // recreation. The right/wrong banner is redrawn from `isRight`.
            if (isRight) {
                llAnswerRight.setVisibility(View.VISIBLE);
            } else {
                llAnswerError.setVisibility(View.VISIBLE);
            }

            highlightSelectedOption();
            lockAnswer();
        }

        // Keeps the favorite buttons in line with `isFavorited`, which click handlers and saved
        // state may have changed since the views were set up.
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        } else if (llFavorited.getVisibility() == View.VISIBLE) {
            llFavorited.setVisibility(View.GONE);
            llNoFavor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These keys match the ones `onActivityCreated` reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putBoolean("isRight", isRight);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("isFavorited", isFavorited);
        outState.putString("myAnswer", myAnswer);
        outState.putInt("optionIndex", selectedIndex);
    }

    /**
     * Draws the question, then sets up the page for its source. Source `WRONG_QUESTION` shows the
     * remove button, `FAVORITE` starts as favorited, and any other source restores the user's
     * earlier answer, if there is one.
     */
    private void restoreState() {
        if (detailEntity != null && question != null) {
            // Builds the title and the option rows first, because `restoreMyAnswer` and
            // `lockAnswer` below work on those rows.
            buildOptions();

            // 设置“材料”内容（如果有）
            if (question.getHasMaterial() == 1) {

                llShortAnswerDetail.setVisibility(View.VISIBLE);
                String material = question.getMaterial();
                imageTextLayout.setContent(material);
            }

            // 根据来源设置UI状态
            favorState = PreferenceUtil.getInstance(activity).getString(KeyConstant.TYPECODE_KEY, KeyConstant.FAST);

            if (KeyConstant.WRONG_QUESTION.equals(favorState)) {
                llNoFavor.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                lockAnswer();
                // The button text is set after `lockAnswer()`, which had set "已完成", so this label
                // is the one that stays.
                btnSubmit.setText("提交答案");
            } else if (KeyConstant.FAVORITE.equals(favorState)) {
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true;
                lockAnswer();
                btnSubmit.setText("提交答案");
            } else {

                // `1` means answered right and `0` answered wrong. Any other value leaves the
                // question open to answer.
                int isAnswered = question.getIsAnswered();
                if (isAnswered == 1) {          // 已经答对
                    restoreMyAnswer();
                    llAnswerRight.setVisibility(View.VISIBLE);
                    lockAnswer();                   // 锁定答案，不再应答
                } else if (isAnswered == 0) {   // 已经答错
                    restoreMyAnswer();
                    llAnswerError.setVisibility(View.VISIBLE);
                    lockAnswer();
                }

                // The server's favorite flag is applied on top of the answered state, so an
                // answered question can still show as favorited.
                if (question.getIsFavorite() == 1) {
                    llNoFavor.setVisibility(View.GONE);
                    llFavorited.setVisibility(View.VISIBLE);
                    isFavorited = true;
                }
            }
        }
    }

    /* 历史纪录中取出 我的答案 */
    private void restoreMyAnswer() {
        Log.i(TAG, "getMyAnswer: ");
        // The stored result starts with an option id followed by a comma. For example, `"57,"`
        // splits to `"57"`, and the option whose id is 57 becomes `selectedIndex`.
        String resultStr = question.getQuestionResult();
        if (resultStr != null) {
            int index = Integer.parseInt(resultStr.split(",")[0]);
            // The loop does not stop at a match, so if ids repeat, the last matching position
            // wins.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId() == index) {
                    selectedIndex = i;
                }
            }
            highlightSelectedOption();
        }
    }

    /* 构建题目标题和选项 */
    private void buildOptions() {
        // Rebuilt on each call, so it only ever holds the labels of the rows built here.
        optionViews = new ArrayList<>();
        int size = detailEntity.getQuestionList().size();
        String type = "(" + "单选题" + ")";
        // For example, questionIndex 2 in a set of 10 gives `"3/10(单选题)"`, which is then put in
        // front of the title text.
        String quesTypeStr = (questionIndex + 1) + "/" + size + type;
        quesType.setData(quesTypeStr, quesTypeStr + question.getTitle(), "title");

        // A disabled question gets no option rows at all, so nothing can be selected or submitted.
        if (1 == question.getIsDisable()) {
            btnSubmit.setText("不可作答");
        } else {
            List<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = question.getOptionList();
            if ((optionList != null) && (optionList.size() != 0)) {
                int size1 = optionList.size();
                for (int i = 0; i < size1; i++) {
                    // A final copy of the loop index, so each row's click listener keeps its own
                    // position.
                    final int optionIndex = i;

                    // 创建选项View
                    View view = inflater.inflate(R.layout.layout_option, null);
                    ImageTextLayout title = (ImageTextLayout) view.findViewById(R.id.title);
                    TextView textView = (TextView) view.findViewById(R.id.tv_option);
                    textView.setText(optionLabels[i]);
                    title.setData(null, optionList.get(i).getOptioncolContent(), "content");

                    // Row i goes in as child i of `optionLayout`, which `highlightMyOption`
                    // depends on.
                    optionLayout.addView(view);
                    optionViews.add(textView);
                    optionLabelMap.put(optionList.get(i).getId(), optionLabels[i]);

                    // 选项设置被点击事件
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every label is reset, and the clicked row's label is reapplied after
                            // each reset. So after the loop, only the clicked label shows as
                            // selected.
                            for (View view : optionViews) {
                                view.setBackgroundResource(R.mipmap.stroke_rect_bg);
                                ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));

                                TextView textView = (TextView) v.findViewById(R.id.tv_option);
                                textView.setBackgroundResource(R.mipmap.option_selected_bg);
                                textView.setTextColor(ContextCompat.getColor(activity, R.color.colorFEBD40));

                                // Picking an option is what first enables the submit button.
                                setSubmitButton(ContextCompat.getColor(activity, R.color.colorFEBD40), true);
                                selectedOption = textView.getText().toString();
                                selectedIndex = optionIndex;
                            }
                        }
                    });
                }
            }
        }
    }

    /* 高亮我的答案 */
    private void highlightSelectedOption() {
        Log.i(TAG, "setOptions: optionIndex = " + selectedIndex);
        // Posted to the UI thread so it can be called from a non-UI thread as well.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes by position: only the label at `selectedIndex` gets the selected look, and
                // all others are reset.
                for (int i = 0; i < optionViews.size(); i++) {
                    TextView view = (TextView) optionViews.get(i);
                    if (selectedIndex == i) {
                        view.setBackgroundResource(R.mipmap.option_selected_bg);
                        view.setTextColor(ContextCompat.getColor(activity, R.color.colorFEBD40));
                    } else {
                        view.setBackgroundResource(R.mipmap.stroke_rect_bg);
                        view.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                    }
                }
            }
        });
    }

    private void setListeners() {
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Tapping a card in the grid asks the host to switch to that question's page.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataChangeListener != null) {
                    dataChangeListener.switchToQuestion(i);
                }
            }
        });

        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The height is saved before collapsing, so the down arrow can animate back to it.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                // Expands to the height saved by the last collapse.
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });
    }

    /**
     * A disabled button also ignores clicks, so submit cannot be sent twice.
     */
    private void setSubmitButton(int color, boolean isClickable) {
        btnSubmit.setBackgroundColor(color);
        btnSubmit.setEnabled(isClickable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_favor: // 收藏
                // The UI switches at once, before the presenter's request, without waiting for a
                // reply.
                UserActionStatisticUtil.recordAction(activity, "click_collect", "Answerpage", question.getQuestionId());
                T.showToast(activity, getResources().getString(R.string.favor_add));

                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true;
                // `-1` is passed when no subject id is stored in the preferences.
                presenter.addToFavorite(activity, question.getQuestionId(), PreferenceUtil.getInstance(activity).getInt(KeyConstant.SUBJECT_ID, -1), KeyConstant.KNOWLEDGE, question.getUserQuestionId(), question);
                break;

            case R.id.ll_favorited: // 取消收藏
                T.showToast(activity, getResources().getString(R.string.favor_delete));
                llFavorited.setVisibility(View.GONE);
                llNoFavor.setVisibility(View.VISIBLE);

                // Only a page opened from the favorites list tells the host, so that it can drop
                // the question.
                isFavorited = false;
                presenter.deleteFavorites(activity, String.valueOf(question.getFavoriteId()));
                if (KeyConstant.FAVORITE.equals(favorState)) {
                    if (dataChangeListener != null) {
                        dataChangeListener.onFavoriteRemoved(questionIndex);
                    }
                }
                break;

            case R.id.ll_remove_close: // 错题移除，未点击（即关闭）
                UserActionStatisticUtil.recordAction(activity, "click_remove", "mistakedetailpage", question.getQuestionId());
                // The open state is shown and then switched back within the same call, so the bar
                // ends with `llRemoveClose` visible again.
                llRemoveClose.setVisibility(View.GONE);
                llRemoveOpen.setVisibility(View.VISIBLE);

                llRemoveOpen.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                T.showToast(activity, getResources().getString(R.string.mistak_remove_all));
                presenter.deleteFromIncorrect(activity, question.getQuestionId());

                // The host is told so it can take the question out of the mistake list.
                if (dataChangeListener != null) {
                    dataChangeListener.onMistakeRemoved(questionIndex);
                }

                break;

            case R.id.ll_correct_mistak_normal: // 纠错
                UserActionStatisticUtil.recordAction(activity, "click_mis_report", "Answerpage", question.getQuestionId());
                // The selected style stays while the dialog is open.
                this.setCorrectMistakSelected(true);
                // The dialog is tied to this question's id.
                QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(activity, R.style.CommonDialog, question.getQuestionId());
                // The normal report button comes back however the dialog is closed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        setCorrectMistakSelected(false);
                    }
                });
                dialog.show();
                break;

            case R.id.rl_bottom_middle: // 打开或关闭答题卡
                UserActionStatisticUtil.recordAction(activity, "click_answersheet", "Answerpage", question.getQuestionId());
                toggleAnswerCard();
                break;

            case R.id.btn_submit:       // 提交
                UserActionStatisticUtil.recordAction(activity, "submit_answers", "Answerpage", question.getQuestionId());
                // `hasSubmit` is set before the request is sent, so if the page is rebuilt before
                // the result comes back, `onStart` still shows it as submitted.
                hasSubmit = true;
                markSubmitted();

                // Needs an option to have been picked, since `selectedOption` is only set by an
                // option click.
                myAnswer = buildSubmitAnswer();
                presenter.confirmAnswer(activity, question.getQuestionId(), question.getUserPaperId(), question.getUserQuestionId(), myAnswer);
                // Stores the 1-based number of the question just submitted; for example,
                // questionIndex 4 stores 5.
                PreferenceUtil.getInstance(activity).putInt(KeyConstant.CURRENT_NUM_FAST, questionIndex + 1);
                break;
        }
    }

    /**
     * Despite its name, the flag picks which of the two report buttons is shown.
     */
    public void setCorrectMistakSelected(boolean isVisible) {
        if (isVisible) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }

    /* 构造“我的答案”字符串 */
    public String buildSubmitAnswer() {
        String optionStr = "";
        // Turns the picked letter back into a position. For example, `"B"` gives position 1, and
        // `options.get(1)` with id 57 gives `"57,"`, the same id-plus-comma form that
        // `restoreMyAnswer` parses.
        for (int i = 0; i < optionLabels.length; i++) {
            if (selectedOption.equals(optionLabels[i])) {
                optionStr = options.get(i).getId() + ",";
            }
        }
        return optionStr;
    }

    /* 锁定答案 */
    private void lockAnswer() {
        // The button gets a translucent color here, unlike the resource color used by
        // `markSubmitted`.
        setSubmitButton(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        // Locking always shows the answer detail, so this needs `question.getResultContent()` to
        // be set.
        showAnswerDetail();
        // Clears the click flag on each row, so a locked question cannot change its selection.
        disableOptionClicks();
    }

    /* 标记为已提交 */
    private void markSubmitted() {
        // `getResources()` needs the fragment to be attached, so the update is skipped when it is
        // not.
        if (this.isAdded()) {
            setSubmitButton(getResources().getColor(R.color.colorCE0000), false);
            btnSubmit.setText("已完成");
            disableOptionClicks();
        }
    }

    /* 禁用答案选项点击事件 */
    private void disableOptionClicks() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setClickable(false);
        }
    }

    /* 答案详情 */
    private void showAnswerDetail() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        // Only the first id in the result content counts. For example, `"12,"` picks the option
        // with id 12, and its letter is shown as the answer.
        String[] optionIds = question.getResultContent().split(",");
        String resultLabel = "";
        // If no option id matches, the label stays empty.
        for (int i = 0; i < options.size(); i++) {
            resultLabel = options.get(i).getId() == Integer.parseInt(optionIds[0]) ? optionLabels[i] : resultLabel;
        }

        tvAnswer.setData("答案:", "答案:" + resultLabel, "analysis");
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");
    }

    /* 打开关闭答题卡 */
    private void toggleAnswerCard() {
        // The icon shown on the button works as the open/closed state.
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

    /* 显示答题卡 */
    private void showAnswerCardGrid() {
        // A new adapter is built on each opening, so the grid reflects the latest `cardList` and
        // the current question.
        AnswerCardAdapter adapter = new AnswerCardAdapter(activity, cardList, questionIndex);
        gridView.setAdapter(adapter);
        startBottomBarAnimation();
    }

    // 开启答题卡动画
    private void startBottomBarAnimation() {
        // The animation is reloaded and replayed on the bottom bar each time the card opens.
        animation = AnimationUtils.loadAnimation(activity, R.anim.answer_card_anim);
        bottomBar.startAnimation(animation);
    }

    @Override
    public void onConfirmResult(final boolean right) {
        // The flags are set before posting, so `onSaveInstanceState` and `onStart` see the result
        // even if the UI task has not run yet.
        isRight = right;
        hasResult = true;

        // Posted to the UI thread so the presenter can call this from a non-UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 答案对错提示
                T.showAnswerResult(activity, right);
                if (right) {
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    llAnswerError.setVisibility(View.VISIBLE);
                }

                // 锁定答案，查看答案详情
                lockAnswer();
                // The card is updated only when `questionIndex` falls inside the list. Right
                // becomes 1 and wrong becomes 0, the same codes `restoreState` reads.
                if (cardList != null && cardList.size() >= 1 && questionIndex < cardList.size()) {
                    QuestionDetailEntity.QuestionCardEntity card = cardList.get(questionIndex);
                    card.setIsAnswered(right ? 1 : 0);
                    cardList.set(questionIndex, card);
                    if (dataChangeListener != null) {
                        // Passes the whole updated list, so the host can share it with the other
                        // pages.
                        dataChangeListener.onCardListChanged(cardList);
                    }
                    // This runs only when the card was updated.
                    highlightMyOption();  // 设置选项高亮
                }
            }
        });


    }

    /**
     * Finds the row by the letter's position rather than by `selectedIndex`. For example, `"C"`
     * gives child 2 of `optionLayout`.
     */
    private void highlightMyOption() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: myResult = " + selectedOption);
                for (int i = 0; i < optionLabels.length; i++) {
                    if (selectedOption.equals(optionLabels[i])) {
                        View optionLlt = optionLayout.getChildAt(i);
                        TextView selectedText = (TextView) optionLlt.findViewById(R.id.tv_option);
                        selectedText.setBackgroundResource(R.mipmap.option_selected_bg);
                        selectedText.setTextColor(ContextCompat.getColor(activity, R.color.colorFEBD40));
                    }
                }
            }
        });
    }
}
