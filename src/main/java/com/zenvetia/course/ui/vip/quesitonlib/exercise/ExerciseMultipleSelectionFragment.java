/*
 * Shows one multiple-choice question, taken from the QuestionDetailEntity and position passed in
 * its arguments, as tappable lettered option rows. Each tap updates three parallel records:
 * lastOptionStatus, myResultList and selectedIndexList. Submitting sends the chosen option ids to
 * OptionBasePresenter, which reports back through setAnswerResult; that callback shows right or
 * wrong, reveals the answer analysis and updates the shared answer cards through
 * OnDataChangeListener. The preference typeCode decides the starting state: wrong-question and
 * favorite modes open already showing the analysis, and other modes do so only when the entity
 * says the question was answered. onCreateView must run before onActivityCreated, because init
 * needs the bound views, mInflater and the presenter.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题
 */

public class ExerciseMultipleSelectionFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.ll_ans_card_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_card_selected)
    LinearLayout llAnsCardSelected;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.ll_no_favorited)
    LinearLayout llNoFavor;
    @BindView(R.id.ll_favorited)
    LinearLayout llFavorited;
    @BindView(R.id.ll_remove_open)
    LinearLayout llRemoveOpen;
    @BindView(R.id.ll_remove_close)
    LinearLayout llRemoveClose;
    @BindView(R.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R.id.ll_correct_mistak_selected)
    LinearLayout llCorrectMistakSelected;
    @BindView(R.id.option_layout)
    LinearLayout optionLayout;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.iil_material)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.itl_quesType)
    ImageTextLayout quesType;
    @BindView(R.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.itl_txt_answer)
    ImageTextLayout tvAnswer;
    @BindView(R.id.itl_txt_exam_point)
    ImageTextLayout tvExamPoint;
    @BindView(R.id.itl_txt_analysis)
    ImageTextLayout tvAnalysis;
    //答案和解析选项
    @BindView(R.id.include_answer_detail)
    View viewAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.btn_submit_answer)
    Button btnSubmit;
    /**
     * Option rows are labelled by position, so row i gets options[i] and getMyOptions maps letter
     * i back to optionList.get(i); the question is assumed to have at most 26 options.
     */
    private String[] options = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * One flag per option row, in the same order as the children of optionLayout; true means the
     * row is currently selected.
     */
    private List<Boolean> lastOptionStatus = new ArrayList<>();
    /**
     * Row indexes in click order; it is saved in the instance state so setMySeletedOption can
     * repaint the user's choices after recreation.
     */
    private ArrayList<Integer> selectedIndexList = new ArrayList<>();
    /**
     * Set only by setAnswerResult; hasResult marks that the presenter has reported a verdict.
     */
    private boolean isRight;
    private boolean hasResult;
    private boolean isFavorited;
    private ExerciseDetailActivity act;
    private QuestionDetailEntity datas;
    private QuestionDetailEntity.QuestionListEntity entity;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    private OnDataChangeListener onDataChangeListener;
    private int position;
    /**
     * Set when submit is pressed, before any verdict arrives.
     */
    private boolean hasSubmit;
    private String typeCode;
    private OptionBasePresenter mPresenter;
    /**
     * Row indexes of a previously stored answer, built by getMyAnswer from the entity's
     * comma-separated option ids.
     */
    private List<Integer> myAnswerIdList = new ArrayList<>();
    /**
     * Letters of the selected rows; while it is empty the submit button stays disabled, and
     * getMyOptions turns it into option ids.
     */
    private List<String> myResultList = new ArrayList<>();
    private String IN_FLAG;
    private Animation animation;
    private LayoutInflater mInflater;
    private String myAnswer;
    /**
     * Height of rlMaterial, captured when the material collapses and reused to reopen it; it is 0
     * until the up arrow has been pressed once.
     */
    private int height;
    public static final String BUNDLE_KEY = "bundle_key";
    public static final String BUNDLE_KEY_INT = "bundle_key_int";
    private static final String TAG = ExerciseMultipleSelectionFragment.class.getSimpleName();

    /**
     * Packs the whole question set and this question's index into the arguments; the index selects
     * both the question and its answer card.
     */
    public static ExerciseMultipleSelectionFragment newInstance(
            QuestionDetailEntity result, int position) {
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_KEY, result);
        b.putInt(BUNDLE_KEY_INT, position);
        ExerciseMultipleSelectionFragment fragment = new ExerciseMultipleSelectionFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Each cast is applied only if the host implements that type; otherwise the field stays null,
     * and act is the Context used throughout this class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExerciseDetailActivity) {
            act = (ExerciseDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            onDataChangeListener = (OnDataChangeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and presenter setup happen here so that init, called from onActivityCreated,
        // finds the views, the inflater and the listener wiring ready.
        View view = inflater.inflate(R.layout.multiple_selection_question, container, false);
        ButterKnife.bind(this, view);
        mInflater = inflater;
        mPresenter = new OptionBasePresenter();
        mPresenter.setListener(this);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the flags and the selected indexes are restored; the option rows themselves are
        // rebuilt by init, and onStart re-applies the result display.
        if (savedInstanceState != null) {
            hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
            isRight = savedInstanceState.getBoolean("isRight", false);
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
            // The null check keeps the empty default list when no saved list exists.
            if (savedInstanceState.getIntegerArrayList("selectedIndexList") != null) {
                selectedIndexList = savedInstanceState.getIntegerArrayList("selectedIndexList");
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            datas = bundle.getParcelable(BUNDLE_KEY);
            position = bundle.getInt(BUNDLE_KEY_INT);
            // If the data or its question list is null, the stack trace is printed and fields not
            // yet assigned keep their current values.
            try {
                entity = datas.getQuestionList().get(position);
                optionList = entity.getOptionList();
                questionCards = datas.getCardList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }


        init();
        setListeners();

    }

    /**
     * After recreation with a verdict already received, this re-applies the right or wrong banner,
     * the selected colours and the locked state. The GONE check skips this when setResult has
     * already made the answer detail visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hasSubmit && hasResult && viewAnswerDetail.getVisibility() == View.GONE) {
            if (isRight) {
                llAnswerRight.setVisibility(View.VISIBLE);
            } else {
                llAnswerError.setVisibility(View.VISIBLE);
            }
            setMySeletedOption();
            setResult();
        }
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Detaches this fragment from the presenter created in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.removeListener();

    }

    /**
     * Writes the keys that onActivityCreated reads back; the flags and the selected indexes are
     * all that survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putBoolean("isRight", isRight);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("isFavorited", isFavorited);
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putIntegerArrayList("selectedIndexList", selectedIndexList);

    }

    /**
     * Options are built first, so that the later setResult or getMyAnswer calls have rows to lock
     * and paint. In wrong-question and favorite modes, setResult disables the button and shows the
     * analysis, and only the button text is reset afterwards.
     */
    private void init() {
        //设置题目和选项
        setQuestionAndOption();
        //设置题干
        if (entity.getHasMaterial() == 1) {
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String material = entity.getMaterial();
            imageTextLayout.setContent(material);
        }
        // Falls back to TYPECODE_FAST when no type code is stored.
        typeCode = PreferenceUtil.getInstance(act).getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_FAST);
        if (KeyConstant.TYPECODE_WRONGQUESTION.equals(typeCode)) {
            llNoFavor.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            setResult();
            btnSubmit.setText("提交答案");
        } else if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            setResult();
            btnSubmit.setText("提交答案");
        } else {
            // 1 means answered correctly and 0 answered wrongly; any other value leaves the
            // question open with clickable options and no analysis.
            int isAnswered = entity.getIsAnswered();
            L.i(TAG, "init: isAnswered = " + isAnswered);
            if (isAnswered == 1) {
                getMyAnswer();
                llAnswerRight.setVisibility(View.VISIBLE);
                setResult();
            } else if (isAnswered == 0) {
                getMyAnswer();
                llAnswerError.setVisibility(View.VISIBLE);
                setResult();
            }
            // The favorite flag from the entity is checked only here; favorite mode shows the
            // favorited state unconditionally above.
            if (entity.getIsFavorite() == 1) {
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true;
            }
        }

    }

    //设置题型
    private void setQuestionAndOption() {
        int size = datas.getQuestionList().size();
        String content = (position + 1) + "/" + size + "(多选题)";
        quesType.setContent(content, content + entity.getTitle(), "title");

        //设置题目是否可做
        if (1 == entity.getIsDisable()) {
            btnSubmit.setText("不可作答");
            return;
        }

        //设置选项
        if (optionList != null && optionList.size() != 0) {
            lastOptionStatus.clear();
            myResultList.clear();
            int size1 = optionList.size();
            for (int i = 0; i < size1; i++) {
                // Each row shows its letter in R.id.option and its content in R.id.title, and rows
                // are appended in optionList order.
                View view = mInflater.inflate(R.layout.option_item, null);
                ImageTextLayout layout = (ImageTextLayout) view.findViewById(R.id.title);
                TextView textOption = (TextView) view.findViewById(R.id.option);
                textOption.setText(options[i]);

                layout.setContent(null, optionList.get(i).getOptioncolContent(), "content");
                //添加一个子view
                optionLayout.addView(view);

                lastOptionStatus.add(false);
                // index equals i1 in the loop below, because rows are added in the same order; it
                // records the selection, while i1 indexes lastOptionStatus.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the child identical to the clicked view is toggled.
                        for (int i1 = 0; i1 < optionLayout.getChildCount(); i1++) {
                            View childAt = optionLayout.getChildAt(i1);
                            if (childAt == v) {
                                TextView option = (TextView) childAt.findViewById(R.id.option);
                                // A selected row turns grey and its letter and index are removed,
                                // with Integer.valueOf making the removal by value; an unselected
                                // row turns red and both are added.
                                if (lastOptionStatus.get(i1)) {
                                    option.setBackgroundResource(R.drawable.radius_line_bg_grey);
                                    option.setTextColor(ContextCompat.getColor(act, R.color.color_interest_normal));
                                    lastOptionStatus.set(i1, false);
                                    myResultList.remove(option.getText().toString());
                                    selectedIndexList.remove(Integer.valueOf(index));
                                } else {
                                    option.setBackgroundResource(R.drawable.radius_line_bg_red);
                                    option.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
                                    lastOptionStatus.set(i1, true);
                                    myResultList.add(option.getText().toString());
                                    selectedIndexList.add(index);
                                }
                            }
                        }
                        // For example, selecting B and then deselecting B empties myResultList, so
                        // submit goes back to light red and disabled.
                        if (myResultList.size() == 0) {
                            changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
                        } else {
                            changeSubmitState(getResources().getColor(R.color.question_selected_red), true);
                        }

                    }
                });
            }
        } else {
            return;
        }
    }

    /**
     * Paints the rows listed in myAnswerIdList red and all others grey, without touching
     * lastOptionStatus or selectedIndexList.
     */
    private void setOptions() {
        List<View> optionViews = new ArrayList<>();
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            View childAt = optionLayout.getChildAt(i);
            optionViews.add(childAt);
        }
        for (int i = 0; i < optionViews.size(); i++) {
            View view = optionViews.get(i);
            TextView option = (TextView) view.findViewById(R.id.option);
            if (myAnswerIdList.contains(i)) {
                option.setBackgroundResource(R.drawable.radius_line_bg_red);
                option.setTextColor(ContextCompat.getColor(act,R.color.question_selected_red));
            } else {
                option.setBackgroundResource(R.drawable.radius_line_bg_grey);
                option.setTextColor(ContextCompat.getColor(act,R.color.color_interest_normal));
            }
        }

    }

    //拿到我的回答
    private void getMyAnswer() {
        myAnswerIdList.clear();
        String result = entity.getQuestionResult();
        if( result == null) return;
        String[] split = result.split(",");
        for (String id : split) {
            int myoptionId = Integer.parseInt(id);
            for (int j = 0; j < optionList.size(); j++) {
                if (optionList.get(j).getId() == myoptionId) {
                    myAnswerIdList.add(j);

                }
            }
        }
        setOptions();

    }

    /**
     * The grid's position parameter shadows the field, so a tap jumps to the tapped card's
     * question. The arrows collapse and reopen the material block.
     */
    private void setListeners() {
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDataChangeListener != null) {
                    onDataChangeListener.jumpTargetQuestion(position);
                }
            }
        });

        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The height is read before the close animation so that openAnim can restore the
                // same size.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });
    }

    //改变提交的状态
    private void changeSubmitState(int state, boolean submitClickable) {

        btnSubmit.setBackgroundColor(state);
        btnSubmit.setEnabled(submitClickable);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_no_favorited) {
            //未收藏 点击  收藏试题
            ToastUtil.showShort(R.string.question_favorite_success);
            llNoFavor.setVisibility(View.GONE);
            isFavorited = true;
            llFavorited.setVisibility(View.VISIBLE);
            // The toast and the favorited state appear before the presenter call; the subject id
            // falls back to -1 when none is stored.
            mPresenter.addToFavoriteList(act, entity.getQuestionId(), PreferenceUtil.getInstance(act).getInt(KeyConstant.SUBJECTID, -1), KeyConstant.TYPECODE_KNOWLEDGE, entity.getUserQuestionId(), entity);

        } else if (id == R.id.ll_favorited) {
            //已收藏  点击  取消收藏
            ToastUtil.showShort(R.string.question_cancel_favorite);
            llFavorited.setVisibility(View.GONE);
            isFavorited = false;
            llNoFavor.setVisibility(View.VISIBLE);
            mPresenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
            // Only in favorite mode is the host told to drop this question from its list.
            if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
                if (onDataChangeListener != null) {
                    onDataChangeListener.removeFavorite(position);
                }
            }

        } else if (id == R.id.ll_remove_close) {
            //从错题中移除
            llRemoveClose.setVisibility(View.GONE);
            llRemoveOpen.setVisibility(View.VISIBLE);
            llRemoveOpen.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            ToastUtil.showShort(R.string.question_remove_error);
            mPresenter.deleteQuestionsFromIncorrect(act, entity.getQuestionId());
            if (onDataChangeListener != null) {
                onDataChangeListener.removeWrong(position);
            }

        } else if (id == R.id.ll_correct_mistak_normal) {
            // The highlight is cleared by the dialog's dismiss listener.
            setCorrectMistakBackground(true);
            // 页面不可用时不弹出纠错对话框
            if(isDetached() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
                return;
            QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(act, R.style.correctMistakDialogTheme, entity.getQuestionId());
            dialog.setOnDismissListener(d -> setCorrectMistakBackground(false));
            dialog.show();

        } else if (id == R.id.rl_bottom_middle) {
            switchAnswerCard();
        } else if (id == R.id.btn_submit_answer) {

            // The options are locked first, then the answer string is built and sent; the verdict
            // comes back through setAnswerResult.
            hasSubmit = true;
            setResultBySubmit();
            myAnswer = getMyOptions();

            mPresenter.confirmMyAnswer(act, entity.getQuestionId(), entity.getUserPaperId(), entity.getUserQuestionId(), myAnswer);

        }
    }

    //纠错背景
    public void setCorrectMistakBackground(boolean isChecked) {
        if (isChecked) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The outer loop walks the letters in alphabetical order, so click order does not matter. For
     * example, selecting C then A with option ids [10,12,14] gives "10,14,", trailing comma
     * included.
     */
    private String getMyOptions() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            for (String s : myResultList) {
                if (s.equals(options[i])) {
                    sb.append(optionList.get(i).getId()).append(",");
                }
            }
        }
        return sb.toString();
    }

    //设置已完成状态和解析
    private void setResult() {
        changeSubmitState(Color.parseColor("#40ce0000"), false);

        btnSubmit.setText("已完成");
        setAnswerAnalysis();
        //设置选项不可点击
        setOptionsUnClickable();
    }

    //提交后的结果
    private void setResultBySubmit() {
        changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
        btnSubmit.setText("已完成");
        setOptionsUnClickable();
    }

    /**
     * Once a row is not clickable, touches no longer reach the click listener set in
     * setQuestionAndOption.
     */
    private void setOptionsUnClickable() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setClickable(false);
        }
    }

    //设置解析
    private void setAnswerAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        //答案解析
        String rightOption = entity.getResultContent();
        String[] split = rightOption.split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            for (int i = 0; i < optionList.size(); i++) {
                QuestionDetailEntity.QuestionListEntity.OptionListEntity entity = optionList.get(i);
                if (entity.getId() == Integer.parseInt(s)) {
                    sb.append(options[i]);
                }
            }
        }
        tvAnswer.setContent("答案:", ("答案:" + sb.toString()), "analysis");
        tvExamPoint.setContent("考点:", ("考点:" + entity.getExamPoint()), "analysis");
        tvAnalysis.setContent("解析:", ("解析:" + entity.getExpertContent()), "analysis");
    }

    /**
     * Toggles the answer card; each opening builds a fresh adapter and replays the slide-in
     * animation.
     */
    private void switchAnswerCard() {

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

    /**
     * The current position is passed along with the cards.
     */
    private void setAnswerCardAdapter() {
        AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(act, questionCards, position);
        gridView.setAdapter(answerCardAdapter);
        startAswernCardAnim();
    }


    /**
     * 从底部弹出的动画
     */
    private void startAswernCardAnim() {

        animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
        bottomBar.startAnimation(animation);
    }

    /**
     * The flags are set on the calling thread, and the views are updated through
     * act.runOnUiThread. The bounds check skips the card update when position is beyond the card
     * list; otherwise that card is marked 1 for right or 0 for wrong and the whole list is pushed
     * to the host.
     */
    @Override
    public void setAnswerResult(final boolean isRight) {
        this.isRight = isRight;
        hasResult = true;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRight) {
                    ToastUtil.showShort("回答正确");
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort("回答错误");
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                setResult();
                if (questionCards != null && questionCards.size() >= 1 && position < questionCards.size()) {
                    QuestionDetailEntity.QuestionCardEntity entity = questionCards.get(position);
                    entity.setIsAnswered(isRight ? 1 : 0);
                    questionCards.set(position, entity);
                    if (onDataChangeListener != null) {
                        onDataChangeListener.updateQuestionCards(questionCards);
                    }
                    setMySeletedOption();
                }
            }
        });
    }

    /**
     * Repaints each saved index red; every index must name an existing row in optionLayout.
     */
    private void setMySeletedOption() {
        for (Integer index :
                selectedIndexList) {
            View view = optionLayout.getChildAt(index);
            TextView option = (TextView) view.findViewById(R.id.option);
            option.setBackgroundResource(R.drawable.radius_line_bg_red);
            option.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
        }
    }

}
