/*
 * Shows one fill-in-the-blank question in the exercise detail screen, creates one input box per
 * blank and sends the joined answer through OptionBasePresenter, whose onConfirmResult callback
 * shows the result, locks the inputs and updates the answer card list. The host is captured in
 * onAttach, and page switching, page removal and card updates reach it only if it also implements
 * OnDataChangeListener. Setup runs in onActivityCreated: it reads the arguments, then calls
 * setupQuestion, then setListeners. onStart replays a submitted answer from saved fields when the
 * pager rebuilds the view. Answers travel as one string in which each blank is followed by the
 * "#,#" separator.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.util.QuestionAnimUtil;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;

public class ExerciseFillInBlankFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener{

    /**
     * Height of rlMaterial read when the up arrow collapses it; the down arrow animates back to
     * this value.
     */
    private int materialHeight;
    private static final String TAG = ExerciseFillInBlankFragment.class.getSimpleName();
    private QuestionDetailEntity questionDetail;
    private QuestionDetailEntity.QuestionListEntity question;
    private int position;
    private ExerciseDetailActivity activity;
    /**
     * Answer card entries for the whole paper, replaced by questionDetail's list in
     * onActivityCreated; onConfirmResult updates the entry at position and hands the whole list to
     * the listener.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    /**
     * Refilled from the question in showAnalysis; the contents of its options are shown as the
     * correct answer.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();
    /**
     * Stays null when the host does not implement OnDataChangeListener; every use is null-checked.
     */
    private OnDataChangeListener dataChangeListener;
    @BindView(R.id.quesType)
    ImageTextLayout quesType;
    @BindView(R.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R.id.material)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.ll_fill_in_blank)
    LinearLayout llFillInBlank;
    @BindView(R.id.first_blank)
    EditText etFirst;
    @BindView(R.id.ll_option_detail)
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
    @BindView(R.id.ll_bottom_bar)
    View bottomBar;
    @BindView(R.id.ll_check_favorite_normal)
    LinearLayout llNoFavor;
    @BindView(R.id.ll_check_favorite_selected)
    LinearLayout llFavorited;
    @BindView(R.id.ll_remove_normal)
    LinearLayout llRemoveClose;
    @BindView(R.id.ll_remove_selected)
    LinearLayout llRemoveOpen;
    @BindView(R.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R.id.ll_correct_mistak_selected)
    LinearLayout llCorrectMistakSelected;
    @BindView(R.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R.id.ll_ans_sheet_normal)
    LinearLayout llAnsCardNormal;
    @BindView(R.id.ll_ans_sheet_selected)
    LinearLayout llAnsCardSelected;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.gv_bottom)
    GridView gridView;   //对应的底部gridView
    private Animation animation;
    /**
     * Last submitted answer in the joined "#,#" form; kept across recreation so onStart can put it
     * back into the blanks.
     */
    private String myAnswer;
    /**
     * Set as soon as a non-blank answer is submitted, before the server replies; hasResult tells
     * whether a reply has arrived.
     */
    private boolean hasSubmitted;
    /**
     * Meaningful only once hasResult is true.
     */
    private boolean isAnswerRight;
    private OptionBasePresenter presenter;
    private boolean isFavorited;
    /**
     * Set only in onConfirmResult, so submitted-but-unanswered and answered states can be told
     * apart on restore.
     */
    private boolean hasResult;
    /**
     * Once the user un-favorites, this stops setupQuestion from showing the server's favorite flag
     * again.
     */
    private boolean favoriteRemoved;
    /**
     * One EditText per blank, created in setupQuestion; it stays null for questions that cannot be
     * answered.
     */
    private EditText[] answerBlanks;
    /**
     * Stored mode read in setupQuestion; onClick checks it again to decide whether un-favoriting
     * also removes this page.
     */
    private String answerMode;

    // 填空题：作答页面

    public static ExerciseFillInBlankFragment newInstance(QuestionDetailEntity questionDetailEntity, int position) {
        // The whole QuestionDetailEntity goes into the arguments as a Serializable together with
        // the index, so a recreated fragment can pick the same question again.
        Bundle args = new Bundle();
        ExerciseFillInBlankFragment fragment = new ExerciseFillInBlankFragment();
        args.putSerializable("questionDetail", questionDetailEntity);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach()方法");
        // The typed host is the Context for toasts, preferences, resources, dialogs and presenter
        // calls throughout the fragment.
        if (context instanceof ExerciseDetailActivity) {
            activity = (ExerciseDetailActivity) context;
        }
        if (context instanceof OnDataChangeListener) {
            dataChangeListener = (OnDataChangeListener) context;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Log.e(TAG, "onCreateView()方法");
        View view = inflater.inflate(R.layout.fragment_exercise_fillin_blank, group, false);
        // Binding must happen before setupQuestion and setListeners, which touch the bound views.
        ButterKnife.bind(this, view);
        // A new presenter is made for each view, with this fragment as its listener, so
        // confirmAnswer results come back through onConfirmResult.
        presenter = new OptionBasePresenter();
        presenter.setAnswerListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()方法");
        // The keys match those written in onSaveInstanceState. Restoring happens before
        // setupQuestion because favoriteRemoved decides there whether the server's favorite flag
        // is shown.
        if (savedInstanceState != null) {
            hasSubmitted = savedInstanceState.getBoolean("hasSubmit", false);
            isAnswerRight = savedInstanceState.getBoolean("isRight", false);
            isFavorited = savedInstanceState.getBoolean("isFavorited", false);
            myAnswer = savedInstanceState.getString("myAnswer", "");
            hasResult = savedInstanceState.getBoolean("hasResult", false);
            favoriteRemoved = savedInstanceState.getBoolean("favoriteRemoved", false);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            questionDetail = (QuestionDetailEntity) arguments.getSerializable("questionDetail");
            //取出创建实例时的索引值
            position = arguments.getInt("position", 0);
            if (questionDetail != null) {
                // The index picks the question from the full list; for example, position 2 gives
                // the third question.
                question = questionDetail.getQuestionList().get(position);
                cardList = questionDetail.getCardList();
            }
        }
        // 根据传入的数据，填充页面
        setupQuestion();
        // 设置监听事件
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onActivityCreated, while question is still null, so the null
        // check keeps the toast to loaded, disabled questions.
        if (isVisibleToUser && question != null && question.getIsDisable() == 1) {
            T.showToast(activity, getString(R.string.toast_not_support_subjective_question));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //恢复在ViewPager中的滑动而被销毁时，该选项页面的答题结果
        if (hasSubmitted && viewAnswerDetail.getVisibility() == View.GONE) {

            if (!hasResult) {
                fillBlanks(myAnswer);
                disableAnswerInput();
            } else if (isAnswerRight) {
                fillBlanks(myAnswer);
                llAnswerRight.setVisibility(View.VISIBLE);
                showAnswerResult();
            } else {
                fillBlanks(myAnswer);
                llAnswerError.setVisibility(View.VISIBLE);
                showAnswerResult();
            }
        }
        //恢复收藏状态
        if (isFavorited) {
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }

    }

    private void fillBlanks(String myAnswer) {
        // Piece i goes to blank i. For example, "a#,# #,#" splits into "a" and " ", because split
        // drops the trailing empty piece.
        String[] result = myAnswer.split("#,#");
        for (int i = 0; i < result.length; i++) {
            answerBlanks[i].setText(result[i]);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "执行onSaveInstanceState()方法");
        // These keys must stay the same as the ones read back in onActivityCreated.
        outState.putBoolean("hasSubmit", hasSubmitted);
        outState.putBoolean("isRight", isAnswerRight);
        outState.putBoolean("isFavorited", isFavorited);
        outState.putString("myAnswer", myAnswer);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("favoriteRemoved", favoriteRemoved);
    }

    /**
     * 根据传入的数据，填充页面
     */
    private void setupQuestion() {
        if (questionDetail != null && question != null) {
            // The integer addition runs before the string concatenation, so position 0 in a list
            // of 5 gives "1/5(填空题)".
            String questionTitle = position + 1 + "/" + questionDetail.getQuestionList().size() + "(填空题)";
            quesType.setData(questionTitle, questionTitle + question.getTitle(), "title");
            //若该题不可作答
            if (question.getIsDisable() == 1) {
                // Only the button text changes here; no blanks are created, so answerBlanks stays
                // null.
                btnSubmit.setText("不可作答");
            } else {
                if (question.getHasMaterial() == 1) {
                    llShortAnswerDetail.setVisibility(View.VISIBLE);
                    String material = question.getMaterial();
                    imageTextLayout.setContent(material);
                }

                //动态添加填空回答视图
                answerBlanks = new EditText[question.getFillinBlankSize()];
                for (int i = 0; i < answerBlanks.length; i++) {
                    answerBlanks[i] = createAnswerBlank();
                    llFillInBlank.addView(answerBlanks[i]);
                }

                // KNOWLEDGE is used when no mode has been stored.
                answerMode = PreferenceUtil.getInstance(activity).getString(KeyConstant.TYPECODE_KEY, KeyConstant.KNOWLEDGE);

                // Wrong-question and favorites modes open straight on the analysis. The button
                // text set afterwards replaces the one showAnswerResult wrote, while the button
                // stays disabled.
                if (KeyConstant.WRONG_QUESTION.equals(answerMode)) {
                    llNoFavor.setVisibility(View.GONE);
                    llRemoveClose.setVisibility(View.VISIBLE);
                    showAnswerResult();
                    btnSubmit.setText("提交答案");
                } else if (KeyConstant.FAVORITE.equals(answerMode)) {
                    //收藏模块中无“收藏”按钮，只有取消收藏
                    llNoFavor.setVisibility(View.GONE);
                    llFavorited.setVisibility(View.VISIBLE);
                    showAnswerResult();
                    btnSubmit.setText("提交答案");
                } else {
                    // 1 means answered right and 0 answered wrong; any other value means
                    // unanswered. The server's favorite flag is applied in every case.
                    int isRight = question.getIsAnswered();
                    if (isRight == 1) {
                        //填充已保存的答案
                        showSavedResult();

                        llAnswerRight.setVisibility(View.VISIBLE);
                        showAnswerResult();
                    } else if (isRight == 0) {
                        //填充已保存的答案
                        showSavedResult();

                        llAnswerError.setVisibility(View.VISIBLE);
                        showAnswerResult();
                    }
                    // The server flag applies only until the user un-favorites in this fragment.
                    if (question.getIsFavorite() == 1 && !favoriteRemoved) {
                        //服务器返回已收藏的话，当前题目显示取消收藏状态
                        llNoFavor.setVisibility(View.GONE);
                        llFavorited.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    }

    /* 显示服务器保存的已回答的结果**/
    private void showSavedResult() {
        // Splits the server's stored answer the same way fillBlanks does. The length check drops
        // extra pieces when the server holds more pieces than there are blanks; with fewer pieces,
        // the remaining blanks stay empty.
        String[] result = question.getQuestionResult().split("#,#");
        for (int i = 0; i < result.length; i++) {
            if (answerBlanks.length > i) {
                answerBlanks[i].setText(result[i]);
            }
        }

    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        // These six views are routed to onClick; the selected-state views of remove and
        // correct-mistake get no click listener here.
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener( this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataChangeListener != null) {
                    dataChangeListener.onSwitchPage(position);
                }
            }
        });
        // 不可作答的题目没有填空输入框
        if (answerBlanks != null) {
            for (EditText etBlank : answerBlanks) {
                etBlank.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Submit is enabled only while the blank just edited has text and the
                        // server still reports -1 for the question. Each watcher looks only at its
                        // own blank, so the latest edit decides the button state.
                        if (s != null && s.length() > 0 && question.getIsAnswered() == -1) {
                            setSubmitButtonState(activity.getResources().getColor(R.color.colorPrimary), true);
                        } else {
                            setSubmitButtonState(activity.getResources().getColor(R.color.colorGray), false);
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        iv_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The current height is read before collapsing so the down arrow can restore it.
                materialHeight = rlMaterial.getHeight();
                QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
            }
        });

        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
            }
        });
    }

    private void setSubmitButtonState(int bgColor, boolean enabled) {
        // Color and enabled state always change together, so the look of the button matches
        // whether it works.
        btnSubmit.setBackgroundColor(bgColor);
        btnSubmit.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_correct_mistak_normal:
                //纠错
                UserActionStatisticUtil.recordAction(activity, "click_mis_report", "Answerpage", question.getQuestionId());
                // The button looks selected while the dialog is open; the dismiss listener sets it
                // back.
                setCorrectMistakeSelected(true);
                QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(activity, R.style.CorrectMistakDialog,
                        question.getQuestionId());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        setCorrectMistakeSelected(false);
                    }
                });
                dialog.show();
                break;
            case R.id.rl_bottom_middle:
                //答题卡
                UserActionStatisticUtil.recordAction(activity, "click_answersheet", "Answerpage", question.getQuestionId());
                toggleAnswerCard();
                break;
            case R.id.ll_check_favorite_normal:
                //收藏
                UserActionStatisticUtil.recordAction(activity, "click_collect", "Answerpage", question.getQuestionId());
                T.showToast(activity, activity.getResources().getString(R.string.toast_collect_succeed));
                // The UI and isFavorited change before the presenter call and do not wait for its
                // result. The subject id falls back to -1 when none is stored, and the source
                // passed is always KNOWLEDGE.
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
                isFavorited = true; //记录当前页面已被收藏
                presenter.addToFavorite(activity, question.getQuestionId(),
                        PreferenceUtil.getInstance(activity).getInt(KeyConstant.SUBJECT_ID, -1),
                        KeyConstant.KNOWLEDGE, question.getUserQuestionId(), question);
                break;
            case R.id.ll_check_favorite_selected:
                //取消收藏
                T.showToast(activity, activity.getResources().getString(R.string.toast_collect_cancel));
                llFavorited.setVisibility(View.GONE);
                llNoFavor.setVisibility(View.VISIBLE);
                isFavorited = false;
                // Keeps the server's favorite flag from coming back if setupQuestion runs again.
                favoriteRemoved = true;
                //如果是从我的收藏模块进入的这个页面，则要刷新收藏列表
                if (KeyConstant.FAVORITE.equals(answerMode)) {
                    // Both branches delete the favorite; only in favorites mode is the host also
                    // told to drop this page.
                    presenter.deleteFavorites(activity, String.valueOf(question.getFavoriteId()));
                    //还得通知刚刚的收藏列表中该page进行删除
                    if (dataChangeListener != null) {
                        dataChangeListener.onDeleteQuestion(position);
                    }
                } else {
                    presenter.deleteFavorites(activity, String.valueOf(question.getFavoriteId()));
                }
                break;
            case R.id.ll_remove_normal:
                //从错题夹中移除，这个操作会使列表中移除这个item，所以这里处理完成后，通知活动刷新列表
                UserActionStatisticUtil.recordAction(activity, "click_remove", "mistakedetailpage", question.getQuestionId());
                // The selected look is shown and reset within this same handler, so the button
                // ends in its normal state before the host drops the page at position.
                llRemoveClose.setVisibility(View.GONE);
                llRemoveOpen.setVisibility(View.VISIBLE);
                presenter.deleteFromIncorrect(activity, question.getQuestionId());
                //恢复移除按钮的状态
                llRemoveOpen.setVisibility(View.GONE);
                llRemoveClose.setVisibility(View.VISIBLE);
                T.showToast(activity, activity.getResources().getString(R.string.toast_remove_cancel));
                //通知活动移除该页
                if (dataChangeListener != null) {
                    dataChangeListener.onRemoveQuestion(position);
                }
                break;
            case R.id.btn_submit:
                //提交答案
                UserActionStatisticUtil.recordAction(
                        activity,
                        "submit_answers",
                        "Answerpage",
                        question.getQuestionId()
                );
                String answer = collectAnswer();
                if (!Utils.isBlank(answer)) {

                    // State is set before the request: the inputs lock at once, and hasResult
                    // stays false until onConfirmResult, which is the case onStart's first branch
                    // restores.
                    hasSubmitted = true;
                    disableAnswerInput();
                    myAnswer = answer;
                    presenter.confirmAnswer(activity,
                            question.getQuestionId(),
                            question.getUserPaperId(),
                            question.getUserQuestionId(),
                            answer);
                } else {
                    T.showToast(activity, activity.getString(R.string.toast_fill_in_blank_none));
                }
                break;
            default:
                break;

        }

    }

    /**
     * 对应的设置纠错按钮的状态
     *
     * @param selected 是否显示为选中状态
     */

    public void setCorrectMistakeSelected(boolean selected) {
        if (selected) {
            llCorrectMistakNormal.setVisibility(View.GONE);
            llCorrectMistakSelected.setVisibility(View.VISIBLE);
        } else {
            llCorrectMistakSelected.setVisibility(View.GONE);
            llCorrectMistakNormal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 收集所有填空题中的内容，每个空后面接上 #,#，空着的填空记为空格
     */
    private String collectAnswer() {
        // Each empty blank adds a single space so that it stays a piece of its own when split. For
        // blanks "x" and empty, the result is "x#,# #,#"; without the space it would be "x#,##,#",
        // which splits into just "x".
        StringBuilder builder = new StringBuilder();
        for (EditText etBlank : answerBlanks) {
            if (TextUtils.isEmpty(etBlank.getText().toString())) {
                builder.append(" #,#");
            } else {
                builder.append(etBlank.getText().toString() + "#,#");
            }
        }
        return builder.toString();
    }

    /**
     * 禁用填空并显示答案解析
     */
    private void showAnswerResult() {
        // Needs answerBlanks to be set. It locks and greys the blanks, disables submit and then
        // shows the analysis panel.
        for (EditText etBlank : answerBlanks) {
            etBlank.setTextColor(Color.parseColor("#888888"));
            etBlank.setEnabled(false);
        }
        setSubmitButtonState(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        showAnalysis();

    }

    /**
     * 禁用填空输入框
     */
    private void disableAnswerInput() {
        for (EditText etBlank : answerBlanks) {
            etBlank.setTextColor(activity.getResources().getColor(R.color.colorWhiteDeep));
            etBlank.setEnabled(false);
        }
        setSubmitButtonState(activity.getResources().getColor(R.color.colorGray), false);
        btnSubmit.setText("已完成");

    }


    /**
     * 显示解析答案
     */
    private void showAnalysis() {
        viewAnswerDetail.setVisibility(View.VISIBLE);
        optionList = question.getOptionList();
        StringBuilder options = new StringBuilder();
        // Every option's content is followed by a space; options "a" and "b" give "a b ".
        for (int i = 0; i < optionList.size(); i++) {
            options.append(optionList.get(i).getOptioncolContent() + " ");
        }
        tvAnswer.setData("答案:", "答案:" + options.toString(), "analysis");
        tvExamPoint.setData("考点:", "考点:" + question.getExamPoint(), "analysis");
        tvAnalysis.setData("解析:", "解析:" + question.getExpertContent(), "analysis");
    }


    /**
     * 切换答题卡显示
     */
    private void toggleAnswerCard() {
        // The visibility of the normal answer-sheet view decides the direction; each opening
        // builds a new adapter and plays the slide animation again.
        if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
            llAnsCardNormal.setVisibility(View.GONE);
            llAnsCardSelected.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            showAnswerCard();
        } else {
            llAnsCardNormal.setVisibility(View.VISIBLE);
            llAnsCardSelected.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示答题卡
     */
    private void showAnswerCard() {
        // Passing position lets the adapter know which card belongs to the current question.
        AnswerCardAdapter adapter = new AnswerCardAdapter(activity, cardList, position);
        gridView.setAdapter(adapter);

        startBottomBarAnimation();
    }


    /**
     * 开始动画
     */
    private void startBottomBarAnimation() {
        // The animation is loaded again on every opening and runs on the whole bottom bar.
        animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        bottomBar.startAnimation(animation);
    }


    /**
     * 填空回答区的控件
     */
    private EditText createAnswerBlank() {
        // Built in code because the number of blanks varies with each question. Sizes are
        // converted from dp to pixels, with a 120dp minimum height.
        EditText blankBlank = new EditText(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        blankBlank.setLayoutParams(params);
        blankBlank.setMinHeight((int) Utils.dipToPx(activity, 120));
        ((LinearLayout.LayoutParams) blankBlank.getLayoutParams()).setMargins(0, (int) Utils.dipToPx(activity, 15), 0, 0);
        blankBlank.setPadding((int) Utils.dipToPx(activity, 10), (int) Utils.dipToPx(activity, 10),
                (int) Utils.dipToPx(activity, 10), (int) Utils.dipToPx(activity, 10));
        blankBlank.setHint("请输入答案");
        // Text starts at the top left, so answers over several lines fill the tall box from the
        // top.
        blankBlank.setGravity(Gravity.TOP | Gravity.LEFT);
        blankBlank.setTextSize(14);
        blankBlank.setTextColor(activity.getResources().getColor(R.color.colorGrayDeep));
        blankBlank.setHintTextColor(activity.getResources().getColor(R.color.colorWhiteDeep));
        blankBlank.setBackgroundResource(R.drawable.exercise_border_bg);
        return blankBlank;
    }

    @Override
    public void onConfirmResult(final boolean right) {
        // The flags are written on the calling thread right away, so a later onSaveInstanceState
        // records the result; the UI work is posted to the UI thread.
        isAnswerRight = right;
        hasResult = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showResultToast(activity, right);
                if (right) {
                    llAnswerRight.setVisibility(View.VISIBLE);
                } else {
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                showAnswerResult();
                // The result UI is already shown at this point, so a missing or short card list
                // skips only the card update.
                if (cardList == null || cardList.size() < 1 || position >= cardList.size()) {
                    return;
                }
                QuestionDetailEntity.QuestionCardEntity cardItem = cardList.get(position);
                // The card for this question is marked 1 for right and 0 for wrong, and the whole
                // list then goes to the host.
                cardItem.setIsAnswered(right ? 1 : 0);
                cardList.set(position, cardItem);
                if (dataChangeListener != null) {
                    dataChangeListener.onCardListChanged(cardList);
                }
            }
        });

    }

}
