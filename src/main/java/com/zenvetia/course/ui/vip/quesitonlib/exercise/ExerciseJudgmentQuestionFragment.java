/*
 * Shows one true/false question from a parcelled question set inside a paging screen. The user
 * picks one of two radio options and submits it. The page then reveals the correct answer, exam
 * point and analysis. Data flows from the arguments Bundle through onActivityCreated into init,
 * which chooses a read-only or answerable layout from the stored type code and the question's
 * answered flag. Submitting hands the chosen option id to OptionBasePresenter, whose
 * setAnswerResult callback records the outcome and updates the answer-card list shared with the
 * host through OnDataChangeListener. The submission, result and favourite flags survive recreation
 * through the saved-instance Bundle.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;

import java.util.ArrayList;

public class ExerciseJudgmentQuestionFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {
    private final static String TAG = ExerciseJudgmentQuestionFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the host is an ExerciseDetailActivity. It is the Context for
     * presenter calls, preferences, dialogs and runOnUiThread, so those paths expect the fragment
     * to be attached to that activity.
     */
    private ExerciseDetailActivity act;

    @BindView(R2.id.ll_no_favorited)
    LinearLayout llNoFavor;
    @BindView(R2.id.ll_favorited)
    LinearLayout llFavorited;
    @BindView(R2.id.ll_remove_open)
    LinearLayout llRemoveOpen;
    @BindView(R2.id.ll_remove_close)
    LinearLayout llRemoveClose;
    @BindView(R2.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R2.id.ll_correct_mistak_selected)
    LinearLayout llCorrectMistakSelected;
    @BindView(R2.id.ll_card_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R2.id.ll_card_selected)
    LinearLayout llAnsCardSelected;
    @BindView(R2.id.ll_right)
    LinearLayout llAnswerRight;
    @BindView(R2.id.ll_error)
    LinearLayout llAnswerError;
    @BindView(R2.id.ll_tv_detail)
    LinearLayout llShortAnswerDetail;

    @BindView(R2.id.iv_arrow_up_question)
    ImageView iv_arrow_up;
    @BindView(R2.id.iv_arrow_down_question)
    ImageView iv_arrow_down;

    @BindView(R2.id.itl_ques_type)
    ImageTextLayout quesType;
    @BindView(R2.id.itl_answer)
    ImageTextLayout tvAnswer;
    @BindView(R2.id.itl_examPoint)
    ImageTextLayout tvExamPoint;
    @BindView(R2.id.itl_analysis)
    ImageTextLayout tvAnalysis;

    @BindView(R2.id.btn_submit_answer)
    Button btnSubmit;
    @BindView(R2.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;

    @BindView(R2.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R2.id.itl_material)
    ExerciseImageTextLayout imageTextLayout;

    @BindView(R2.id.grid_view)
    GridView gridView;
    @BindView(R2.id.radio_group)
    RadioGroup radioGroup;//单选或判断题的Radiogroup
    @BindView(R2.id.rb_judgment_A)
    RadioButton rbJudgeA;
    @BindView(R2.id.rb_judgment_B)
    RadioButton rbJudgeB;

    @BindView(R2.id.view_answer_detail)
    View viewAnswerDetail;
    @BindView(R2.id.bottom_bar)
    View bottomBar;
    /**
     * Argument keys written by newInstance and read back in onActivityCreated. Changing one side
     * alone leaves datas or position unset.
     */
    public static final String BUNDLE_KEY = "bundle_key";
    public static final String BUNDLE_KEY_INT = "bundle_key_int";
    /**
     * Mirrors which favourite toggle is showing. It is restored from the saved state and reapplied
     * in onStart so the favourited look survives recreation.
     */
    private boolean isFavorited;// 试题是否收藏

    private OptionBasePresenter mPresenter;
    /**
     * Zero-based index of this question in both the question list and the answer-card list; it is
     * shown to the user as position + 1.
     */
    private int position;
    private String myAnswer;

    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
    private QuestionDetailEntity datas;
    private QuestionDetailEntity.QuestionListEntity entity;
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList;
    /**
     * Index in optionList of the previously stored answer, found by getMyAnswer. It stays -1 when
     * nothing matched, and setOptions then checks neither button.
     */
    private int optionIndex = -1;
    private LayoutInflater mInflater;
    private Animation animation;//答题卡的动画
    private String typeCode;
    private int height;//材料区域的高度
    private String IN_FLAG;

    /**
     * hasSubmit is set by the submit click, while isRight and hasResult are set when the presenter
     * reports the outcome. onStart redraws a finished answer only when both hasSubmit and
     * hasResult are true.
     */
    private boolean hasSubmit, isRight, hasResult;

    private OnDataChangeListener onDataChangeListener;
    /**
     * 0 means the first radio button and 1 the second, as set by the check listener. getMyOptions
     * treats any value other than 0 as the second option.
     */
    private int myResultIndex;//记录提交答案时，客户选择项在答案列表的索引

    /**
     * Packs the whole question set and this page's position into the arguments, so the framework
     * can rebuild the fragment from the Bundle alone. The parcelable must carry both the question
     * list and the card list, because both are read back.
     */
    public static ExerciseJudgmentQuestionFragment newInstance(QuestionDetailEntity datas, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, datas);//试卷数据源
        bundle.putInt(BUNDLE_KEY_INT, position);//问题的位置，在vp的位置
        ExerciseJudgmentQuestionFragment fragment = new ExerciseJudgmentQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.e(TAG, "onAttach()方法");
        // The two casts are independent. A host may supply the activity reference without the
        // listener, and every listener call below is null-checked.
        if (context instanceof ExerciseDetailActivity) {
            act = (ExerciseDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            onDataChangeListener = (OnDataChangeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.judgment_question, container, false);
        // Binding must happen before any bound view field is touched. init and setListeners rely
        // on it, and they run later in onActivityCreated.
        ButterKnife.bind(this, view);
        mInflater = inflater;
        // A fresh presenter is made for each created view and given this fragment as its
        // AnswerListener; onDestroy clears that listener.
        mPresenter = new OptionBasePresenter();
        mPresenter.setListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated()方法");
        // Only the four flags come from saved state. datas, entity and the option list are re-read
        // from the arguments every time.
        if (null != savedInstanceState) {
            hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
            isRight = savedInstanceState.getBoolean("isRight", false);
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            datas = bundle.getParcelable(BUNDLE_KEY);
            position = bundle.getInt(BUNDLE_KEY_INT);
            try {
                if (null != datas) {
                    ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = datas.getQuestionList();
                    // entity is picked by position, so position must be below the list size. An
                    // empty or null list returns before init and setListeners, which leaves the
                    // page without content or click handlers.
                    if (questionList != null && questionList.size() != 0) {
                        entity = questionList.get(position);
                        questionCards = datas.getCardList();
                        optionList = entity.getOptionList();
                    } else {
                        return;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        init();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws a submitted answer when the answer detail view is hidden, using the flags
        // restored in onActivityCreated.
        if (hasSubmit && hasResult && viewAnswerDetail.getVisibility() == View.GONE) {//重新作答时有作答记录

            if (isRight) {
                llAnswerRight.setVisibility(View.VISIBLE);
            } else {
                llAnswerError.setVisibility(View.VISIBLE);
            }
            setOptions();//设置题目的选项
            // setResult must follow setOptions. Checking a button fires the group's change
            // listener, which re-enables the submit button, and setResult disables it again.
            setResult();//设置作答结果 答案 解析
        }
        // This only turns the favourited look on. A false flag leaves whatever init showed.
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener registered on the presenter in onCreateView.
        mPresenter.removeListener();
    }

    private void setOptions() {
        // runOnUiThread runs the block at once when already on the main thread, and posts it
        // otherwise. An optionIndex of 0 checks the first button, 1 checks the second, and any
        // other value, including -1, changes nothing.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (optionIndex == 0) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                } else if (optionIndex == 1) {
                    rbJudgeA.setChecked(false);
                    rbJudgeB.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.e(TAG, "执行onSaveInstanceState()方法");
        // These keys must match the ones read in onActivityCreated, or the restored flags fall
        // back to false.
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putBoolean("isRight", isRight);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("isFavorited", isFavorited);
    }

    private void init() {
        if (datas == null || entity == null) {
            return;
        }
        setQuestionAndOption();//设置试题的内容,判断试题是否可作答
        // A material flag of 1 reveals the detail panel and fills it with the material. Any other
        // value leaves the panel as laid out.
        if (entity.getHasMaterial() == 1) {
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String material = entity.getMaterial();
            imageTextLayout.setContent(material);
        }
        // In wrong-question and favourite modes the answer is shown at once and the method
        // returns. In those modes the answered and favourite checks below never run.
        typeCode = PreferenceUtil.getInstance(act).getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_FAST);
        if (KeyConstant.TYPECODE_WRONGQUESTION.equals(typeCode)) {
            llNoFavor.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            setResult();
            return;
        } else if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            setResult();
            return;
        }
        // 1 marks a stored correct answer and 0 a stored wrong one; both restore the earlier
        // choice. Any other value leaves the question open for answering.
        int isAnswered = entity.getIsAnswered();
        L.i(TAG, "init: isAnswered = " + isAnswered);
        if (isAnswered == 1) {
            getMyAnswer();
            llAnswerRight.setVisibility(View.VISIBLE);
            setResult();//设置作答结果 答案 解析
        } else if (isAnswered == 0) {
            getMyAnswer();
            llAnswerError.setVisibility(View.VISIBLE);
            setResult();//设置作答结果 答案 解析
        }

        // A favourite flag of 1 from the data also sets isFavorited, so onSaveInstanceState keeps
        // it.
        boolean isFavorite = (entity.getIsFavorite() == 1);
        if (isFavorite) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            isFavorited = true;
        }
    }

    /**
     * Parses the stored answer, a comma-separated id list, and uses only its first id. For
     * example, "12," splits to ["12"], giving resultId 12; with option ids 11 and 12, optionIndex
     * becomes 1 and the second button is checked. A non-numeric first part throws
     * NumberFormatException. If ids repeat, the last match wins.
     */
    private void getMyAnswer() {
        String questionResult = entity.getQuestionResult();//客户的选择
        String[] results = questionResult.split(",");
        int resultId = Integer.parseInt(results[0]);//多选最后一个字符是","
        for (int i = 0; i < optionList.size(); i++) {
            L.i(TAG, "getMyAnswer: resultId = " + resultId);
            L.i(TAG, "getMyAnswer: optionListgetid = " + optionList.get(i).getId());
            if (optionList.get(i).getId() == resultId) {
                optionIndex = i;
            }
        }
        setOptions();
    }

    private void setQuestionAndOption() {
        ArrayList<QuestionDetailEntity.QuestionListEntity> lists = datas.getQuestionList();//所有题目

        if (lists == null || lists.size() == 0) {
            return;
        }
        int total = lists.size();
        String typeString = "(判断题)";
        // For example, position 2 in a list of 10 gives "3/10" followed by the type label. The
        // title is then appended after that prefix in the full text.
        String positionString = (position + 1) + "/" + total;
        String content = positionString + typeString;
        quesType.setContent(content, content + entity.getTitle(), "title");
        // A disabled question gets the button label and locked options. The two option labels are
        // set only when the question can be answered.
        if (1 == entity.getIsDisable()) {//试题不可作答
            btnSubmit.setText("不可作答");
            setOptionsUnClickable();
        }else{
            rbJudgeA.setText("正确");
            rbJudgeB.setText("错误");
        }
    }

    /**
     * Runs after init, so the radio-group listener does not see the checks that init made while
     * restoring a stored answer.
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
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                L.e(TAG, "onCheckedChanged()方法");
                // Any check change colours the submit button red and enables it. The explicit
                // setChecked pair keeps the two buttons exclusive and records the choice in
                // myResultIndex.
                changeSubmitState(ContextCompat.getColor(act, R.color.question_selected_red), true);
                if (checkId == R.id.rb_judgment_A) {
                    rbJudgeA.setChecked(true);
                    rbJudgeB.setChecked(false);
                    myResultIndex = 0;
                } else if (checkId == R.id.rb_judgment_B) {
                    rbJudgeA.setChecked(false);
                    rbJudgeB.setChecked(true);
                    myResultIndex = 1;
                }
            }
        });
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                //关闭动画
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                //打开动画
                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });
    }

    private void changeSubmitState(int mColor, boolean isEable) {
        btnSubmit.setBackgroundColor(mColor);
        btnSubmit.setEnabled(isEable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_no_favorited) {
            ToastUtil.showShort(R.string.question_favorite_success);
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            isFavorited = true;
            // The views switch before the presenter call. The favourite is added under the stored
            // SUBJECTID (default -1) with TYPECODE_KNOWLEDGE as its type code, whatever mode this
            // page opened in.
            mPresenter.addToFavoriteList(act, entity.getQuestionId(), PreferenceUtil.getInstance(act).getInt(KeyConstant.SUBJECTID, -1), KeyConstant.TYPECODE_KNOWLEDGE, entity.getUserQuestionId(), entity);
        } else if (id == R.id.ll_favorited) {
            ToastUtil.showShort(R.string.question_cancel_favorite);
            llFavorited.setVisibility(View.GONE);
            isFavorited = false;
            llNoFavor.setVisibility(View.VISIBLE);
            mPresenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
            // Only the favourites listing asks the host to drop this page after the favourite is
            // removed.
            if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode) && onDataChangeListener != null) {//收藏页的删除收藏，需要刷新页面
                onDataChangeListener.removeFavorite(position);
            }
        } else if (id == R.id.ll_remove_close) {
            // The remove toggles flip open and then back to closed within the same click, around
            // the presenter call. The host is then told to drop this position.
            llRemoveClose.setVisibility(View.GONE);
            llRemoveOpen.setVisibility(View.VISIBLE);
            mPresenter.deleteQuestionsFromIncorrect(act, entity.getQuestionId());
            llRemoveOpen.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            ToastUtil.showShort(R.string.question_remove_error);
            if (onDataChangeListener != null) {
                onDataChangeListener.removeWrong(position);
            }
        } else if (id == R.id.ll_correct_mistak_normal) {
            setCorrectMistakBackground(true);
            // The dialog is shown only while the host activity is alive. Its dismiss listener
            // restores the normal look set just above.
            if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(act, R.style.correctMistakDialogTheme, entity.getQuestionId());
            dialog.setOnDismissListener(d -> setCorrectMistakBackground(false));
            dialog.show();
        } else if (id == R.id.rl_bottom_middle) {
            switchAnswerCard();
        } else if (id == R.id.btn_submit_answer) {//点击提交按钮
            // The options lock before the answer is sent. The right/wrong banner and analysis come
            // later through setAnswerResult.
            hasSubmit = true;
            setResultBySubmit();
            myAnswer = getMyOptions();//选中的选项
            mPresenter.confirmMyAnswer(act, entity.getQuestionId(), entity.getUserPaperId(), entity.getUserQuestionId(), myAnswer);
        }
    }

    public void setCorrectMistakBackground(boolean selected) {
        if (selected) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }
    }

    private String getMyOptions() {//单选或判断直接获取选项
        // Returns the chosen option id with a trailing comma, the same shape getMyAnswer parses.
        // For example, myResultIndex 1 with a second option id of 12 gives "12,". optionList must
        // hold at least two entries.
        return (myResultIndex == 0 ? optionList.get(0).getId() + "," : optionList.get(1).getId() + ",");
    }

    /**
     * 设置结果，此方法是做完题之后设置结果说哟
     */
    private void setResult() {
        // Shared by every finished state: stored answers, the wrong-question and favourite modes,
        // onStart and the presenter callback. It disables the submit button, shows the analysis
        // and locks both options.
        changeSubmitState(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        setAnswerAnalysis();//设置答案解析
        setOptionsUnClickable();
    }

    /**
     * 提交答案时，设置结果
     */
    private void setResultBySubmit() {
        // Unlike setResult, this keeps the analysis hidden until the presenter reports the
        // outcome.
        changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
        btnSubmit.setText("已完成");
        setOptionsUnClickable();
    }

    private void setOptionsUnClickable() {
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
    }

    private void setAnswerAnalysis() {
        rbJudgeA.setEnabled(false);
        rbJudgeB.setEnabled(false);
        viewAnswerDetail.setVisibility(View.VISIBLE);
        String queResult = entity.getResultContent();//正确答案resultId,下面这段代码，解析这个结果
        // Maps the correct answer id to A or B by its position in optionList. For example, "11,"
        // with option ids 11 and 12 gives "A". No match leaves the letter empty, and a third
        // option would index past aArray.
        String[] queIdArr = queResult.split(",");
        String[] aArray = new String[]{"A", "B"};
        String index = "";//记录正确答案是选项的位置
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).getId() == Integer.parseInt(queIdArr[0])) {
                index = aArray[i];
            }
        }
        tvAnswer.setContent("答案:", "答案:" + index, "analysis");
        tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
        tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
    }

    /**
     * 切换答题卡
     */
    private void switchAnswerCard() {
        // The normal card view's visibility is the toggle state. Each opening builds a fresh
        // adapter and replays the slide-in animation on the bottom bar.
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            setAnswerCardAdapter();//设置答题卡
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    private void setAnswerCardAdapter() {//设置答题卡的adapter
        // The adapter is built from the current card list on each opening, so a change written by
        // setAnswerResult shows the next time the card opens.
        AnswerCardAdapter cardAdapter = new AnswerCardAdapter(act, questionCards, position);
        gridView.setAdapter(cardAdapter);
        startAswernCardAnim();
    }

    private void startAswernCardAnim() {
        animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
        bottomBar.startAnimation(animation);
    }

    @Override
    public void setAnswerResult(final boolean isRight) {
        // The flags are set before posting, so a save that happens before the UI block runs still
        // records the outcome.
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
                setResult();//设置已完成
                //回调刷新答题卡
                if (questionCards == null || questionCards.size() < 1 || position >= questionCards.size()) {
                    return;
                }
                QuestionDetailEntity.QuestionCardEntity entity = questionCards.get(position);
                // Uses the same encoding init reads from isAnswered: 1 for right and 0 for wrong.
                // The whole list then goes to the host so other pages can refresh their cards.
                entity.setIsAnswered(isRight ? 1 : 0);
                questionCards.set(position, entity);
                if (onDataChangeListener != null) {
                    onDataChangeListener.updateQuestionCards(questionCards);
                }
            }
        });
    }

}
