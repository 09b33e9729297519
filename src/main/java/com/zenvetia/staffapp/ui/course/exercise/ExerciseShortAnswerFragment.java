/*
 * Shows one subjective exercise question taken from a question set, accepts a typed answer,
 * submits it, and then shows whether it was right together with the exam point and analysis. The
 * arguments carry the whole set and an index. onActivityCreated restores saved flags, picks the
 * question, renders it according to the practice mode read from preferences, and then wires the
 * listeners. A submission goes to an OptionBasePresenter, which reports back through
 * onConfirmResult; the fragment then locks the input, shows the analysis and updates the
 * answer-card entry for its index. When the host implements OnDataChangeListener, it is told about
 * card changes, jumps, and removed or unfavourited questions.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class ExerciseShortAnswerFragment extends Fragment implements View.OnClickListener, OptionBasePresenter.AnswerListener {
  private static final String TAG = ExerciseShortAnswerFragment.class.getSimpleName();

  @BindView(R.id.quesType) ImageTextLayout quesType;
  @BindView(R.id.rl_material) RelativeLayout rlMaterial;
  @BindView(R.id.ll_short_answer_detail) LinearLayout llShortAnswerDetail;
  @BindView(R.id.imagetext_layout) ExerciseImageTextLayout imageTextLayout;
  @BindView(R.id.iv_arrow_up) ImageView iv_arrow_up;
  @BindView(R.id.iv_arrow_down) ImageView iv_arrow_down;
  @BindView(R.id.et_answer) EditText etAnswer;
  // 答案解析
  @BindView(R.id.view_answer_detail) View viewAnswerDetail;
  @BindView(R.id.tv_answer) ImageTextLayout tvAnswer;
  @BindView(R.id.tv_exampoint) ImageTextLayout tvExamPoint;
  @BindView(R.id.tv_analysis) ImageTextLayout tvAnalysis;
  // 答案卡相关
  @BindView(R.id.bottombar) View bottomBar; //底部栏
  @BindView(R.id.gridview) GridView gridView;
  @BindView(R.id.ll_answer_right) LinearLayout llAnswerRight;
  @BindView(R.id.ll_answer_error) LinearLayout llAnswerError;

  // 收藏、移除题布局
  @BindView(R.id.ll_no_favor) LinearLayout llNoFavor; //未收藏
  @BindView(R.id.ll_favorited) LinearLayout llFavorited;//已经收藏
  @BindView(R.id.ll_remove_close) LinearLayout llRemoveClose; //未移除
  @BindView(R.id.ll_remove_open) LinearLayout llRemoveOpen; //已移除
  // 报错布局
  @BindView(R.id.ll_correct_mistake_normal) LinearLayout llCorrectMistakNormal; // 未选中
  @BindView(R.id.ll_correct_mistake_selected) LinearLayout llCorrectMistakSelected; // 已选定
  // 答案卡布局
  @BindView(R.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
  @BindView(R.id.ll_answer_card_normal) LinearLayout llAnsCardNormal;//收起未选中
  @BindView(R.id.ll_answer_card_selected) LinearLayout llAnsCardSelected;//点开已选定
  @BindView(R.id.btn_submit) Button btnSubmit;
  private QuestionDetailEntity questionDetail;
  private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
  private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

  private int position;
  private QuestionDetailEntity.QuestionListEntity question;

  private boolean isFavorited; //是否已收藏
  /**
   * Set when flags come back from a saved state, so showQuestion keeps the restored isFavorited
   * instead of taking the question's own favourite flag.
   */
  private boolean favoriteRestored;
  private boolean hasSubmit; //是否提交过
  private String myAnswer;   // 我的答案
  private boolean isRight; //是否做对
  /**
   * True once onConfirmResult has run; onStart checks it together with hasSubmit to see whether a
   * submission is still waiting for its result.
   */
  private boolean hasResult;
  private OptionBasePresenter presenter;
  private ExerciseDetailActivity activity;
  private Animation animation; // 底部栏动画
  /**
   * Practice mode read from preferences in showQuestion; it stays null for a disabled question,
   * because showQuestion returns before reading it.
   */
  private String answerState;
  private OnDataChangeListener listener;
  /**
   * Height of the material panel recorded before it is animated, and later used to animate it
   * back; 0 means nothing has been recorded yet.
   */
  private int materialHeight;

  /**
   * Packs the question set and the index into the arguments, which onActivityCreated reads back;
   * the set travels through the Bundle as a Serializable.
   */
  public static ExerciseShortAnswerFragment newInstance(QuestionDetailEntity questionDetail, int positon) {
    Bundle args = new Bundle();
    ExerciseShortAnswerFragment fragment = new ExerciseShortAnswerFragment();
    args.putSerializable("questionDetail", questionDetail);
    args.putInt("position", positon);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * activity and listener are taken from the host context only when it has the matching type;
   * otherwise they stay null, and the listener calls below are skipped.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Log.e(TAG, "onAttach()方法");
    if (context instanceof ExerciseDetailActivity) { // 方便后面获取里面的控件
      activity = (ExerciseDetailActivity)context;
    }
    if (context instanceof OnDataChangeListener) {
      listener = (OnDataChangeListener)context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.e(TAG, "onCreateView()方法");
    View view = inflater.inflate(R.layout.fragmnet_exercise_shortanswer, container, false);
    ButterKnife.bind(this, view);
    presenter = new OptionBasePresenter();
    presenter.setAnswerListener(this);
    return view;
  }

  /**
   * Saved flags are restored before showQuestion runs, so favoriteRestored is already set when
   * showQuestion chooses the favourite layout. Listeners are attached only after showQuestion, so
   * text it writes into the answer box does not reach the watcher.
   */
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
      myAnswer = savedInstanceState.getString("myAnswer", "");
    }

    Bundle data = getArguments();
    if (data != null) {
      questionDetail = (QuestionDetailEntity)data.getSerializable("questionDetail");
      position = data.getInt("position", 0);
      if (questionDetail != null) {
        // The index selects both the question and, in onConfirmResult, the answer-card entry; for
        // example, position 2 is the third question.
        question = questionDetail.getQuestionList().get(position);
        cardList = questionDetail.getCardList();
      }
    }
    showQuestion();
    setListeners();
  }

  /**
   * This hint can arrive before onActivityCreated has picked the question, so the null check skips
   * the toast until then.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser && question != null) {
      if (question.getIsDisable() == 1) { //不可作答
        T.showToast(activity, getString(R.string.can_not_answer_string));
      }
    }
  }

  /**
   * Rebuilds the answered look of a question the user submitted in this fragment. For example,
   * after a submit whose result has not yet arrived, hasSubmit is true and hasResult is false, so
   * only the input is disabled. Once a result exists and the analysis is still hidden, the right
   * or wrong layout and the analysis are shown again.
   */
  @Override
  public void onStart() {
    super.onStart();
    // 进入一个题以后，如果此题已被作答，则变成已完成的状态
    if (hasSubmit && !hasResult) {
      // setText runs before the lock calls because it fires the text watcher, which could
      // re-enable the button; the later calls disable it again.
      etAnswer.setText(myAnswer);
      markSubmitted();
    } else if (hasSubmit && viewAnswerDetail.getVisibility() == View.GONE) {
      if (isRight) { // 答对
        etAnswer.setText(myAnswer);
        llAnswerRight.setVisibility(View.VISIBLE);
        lockAnswer();
      } else { // 答错
        etAnswer.setText(myAnswer);
        llAnswerError.setVisibility(View.VISIBLE);
        lockAnswer();
      }
    }

    // Applied on every start, so a favourite added or restored earlier stays visible.
    if (isFavorited) {
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only the flags and the typed answer are saved; the question data comes back from the fragment
   * arguments instead.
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
  }

  private void showQuestion() {
    // Nothing is shown when the arguments were missing or held no question set.
    if (questionDetail == null || question == null) {
      return;
    }

    // The header counts from 1: position 0 of 12 questions gives "1/12(主观题)". The header and the
    // full title are passed to quesType separately.
    String titleHead = (position + 1) + "/" + questionDetail.getQuestionList().size() + "(主观题)";
    quesType.setContent(titleHead, titleHead + question.getTitle(), "title");

    // A disabled question hides the input and returns early, so no mode, material or saved result
    // is applied and answerState stays null.
    if (question.getIsDisable() == 1) { //不可作答
      etAnswer.setVisibility(View.GONE);
      btnSubmit.setText("不可作答");
      return;
    }

    if (question.getHasMaterial() == 1) { //有题干
      llShortAnswerDetail.setVisibility(View.VISIBLE);
      String material = question.getMaterial();
      imageTextLayout.setContent(material);
    }

    // The mode defaults to KNOWLEDGE when nothing is stored.
    answerState = PreferenceUtil.getInstance(activity)
        .getString(KeyConstant.TYPECODE_KEY, KeyConstant.KNOWLEDGE);

    // In the wrong-question and favourites modes the input is always locked and the analysis
    // shown. The button text is set after lockAnswer, so it replaces the text lockAnswer puts
    // there.
    if (KeyConstant.WRONG_QUESTION.equals(answerState)) {
      llNoFavor.setVisibility(View.GONE);
      llRemoveClose.setVisibility(View.VISIBLE);
      lockAnswer(); // 当前状态是已提交
      btnSubmit.setText("提交答案");
    } else if (KeyConstant.FAVORITE.equals(answerState)) {
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
      lockAnswer(); // 当前状态是已提交
      btnSubmit.setText("提交答案");
    } else {
      // isAnswered is 1 for right and 0 for wrong; any other value means unanswered. The
      // question's own favourite flag is shown in every case.
      int isAnswered = question.getIsAnswered();
      if (isAnswered == 1) { // 答对
        showSavedResult();
        llAnswerRight.setVisibility(View.VISIBLE);
        lockAnswer();
      } else if (isAnswered == 0) { // 答错
        showSavedResult();
        llAnswerError.setVisibility(View.VISIBLE);
        lockAnswer();
      }
      // Skipped after a restore, so a favourite toggled before the restore is not overwritten by
      // the question data.
      if (!favoriteRestored && question.getIsFavorite() == 1) { //已收藏
        llNoFavor.setVisibility(View.GONE);
        llFavorited.setVisibility(View.VISIBLE);
        isFavorited = true;
      }
    }
  }

  private void showSavedResult() {
    String questionResult = question.getQuestionResult(); // 读取保存的数据
    etAnswer.setText(questionResult);
  }

  private void setListeners() {
    // Each of these views is routed to onClick, which tells them apart by id.
    llNoFavor.setOnClickListener(this);
    llFavorited.setOnClickListener(this);
    llRemoveClose.setOnClickListener(this);
    llCorrectMistakNormal.setOnClickListener(this);
    rl_BottomMiddle.setOnClickListener(this);
    btnSubmit.setOnClickListener(this);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
          listener.jumpToQuestion(position);
        }
      }
    });

    etAnswer.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submit is enabled only while the box holds text and the question's isAnswered is -1; for
        // example, after a saved wrong answer (0), typing leaves it disabled. The disabled colour
        // is the same red with alpha 0x40.
        if (s != null && s.length() > 0 && question.getIsAnswered() == -1) {
          setSubmitState(Color.parseColor("#ce0000"), true);

        } else {
          setSubmitState(Color.parseColor("#40ce0000"), false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    etAnswer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Acts only when there is material and the up arrow is showing. The height is recorded
        // only while it is still 0, so the first measurement is kept for iv_arrow_down to animate
        // back to.
        if (question.getHasMaterial() == 1 && iv_arrow_up.getVisibility() == View.VISIBLE) {
          iv_arrow_up.setVisibility(View.GONE);
          iv_arrow_down.setVisibility(View.VISIBLE);
          if (materialHeight == 0) {
            materialHeight = rlMaterial.getHeight();
          }
          QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
        }
      }
    });

    iv_arrow_up.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        iv_arrow_up.setVisibility(View.GONE);
        iv_arrow_down.setVisibility(View.VISIBLE);
        // Unlike a tap on the input, this arrow re-measures the panel every time before handing it
        // to QuestionAnimUtil.
        materialHeight = rlMaterial.getHeight();
        QuestionAnimUtil.animateHeightToDefault(activity, rlMaterial, materialHeight);
      }
    });

    iv_arrow_down.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        iv_arrow_up.setVisibility(View.VISIBLE);
        iv_arrow_down.setVisibility(View.GONE);
        // Animates the panel back to the last recorded height, which is still 0 if nothing was
        // recorded.
        QuestionAnimUtil.animateHeightTo(rlMaterial, materialHeight);
      }
    });
  }

  private void setSubmitState(int color, boolean state) {
    btnSubmit.setBackgroundColor(color);
    btnSubmit.setEnabled(state);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_no_favor: // 收藏
        // The layout and isFavorited change at once, before the presenter request is made. The
        // subject id comes from preferences and is -1 if absent.
        UserActionStatisticUtil.recordAction(activity, "click_collect", "Answerpage", question.getQuestionId());
        T.showToast(activity, getResources().getString(R.string.favorite_success));
        llNoFavor.setVisibility(View.GONE);
        llFavorited.setVisibility(View.VISIBLE);
        isFavorited = true;
        presenter.addToFavorite(activity, question.getQuestionId(),
            PreferenceUtil.getInstance(activity).getInt(KeyConstant.SUBJECT_ID, -1),
            KeyConstant.KNOWLEDGE, question.getUserQuestionId(), question);
        break;
      case R.id.ll_favorited: // 取消收藏
        T.showToast(activity, getResources().getString(R.string.unfavorite_success));
        llFavorited.setVisibility(View.GONE);
        llNoFavor.setVisibility(View.VISIBLE);
        isFavorited = false;
        // Both branches send the delete; only in favourites mode is the host told, with this
        // index, that the question has been unfavourited.
        if (KeyConstant.FAVORITE.equals(answerState)) {
          presenter.deleteFavorites(activity, String.valueOf(question.getFavoriteId()));
          if (listener != null) {
            listener.onFavoriteRemoved(position);
          }
        } else {
          presenter.deleteFavorites(activity, String.valueOf(question.getFavoriteId()));
        }
        break;

      case R.id.ll_remove_close: // 移除题目
        UserActionStatisticUtil.recordAction(activity, "click_remove", "mistakedetailpage", question.getQuestionId());
        // The removed layout shows only briefly: after deleteFromIncorrect is called the closed
        // layout returns, and the host is told the question at this index was removed.
        llRemoveClose.setVisibility(View.GONE);
        llRemoveOpen.setVisibility(View.VISIBLE);
        presenter.deleteFromIncorrect(activity, question.getQuestionId());
        llRemoveOpen.setVisibility(View.GONE);
        llRemoveClose.setVisibility(View.VISIBLE);
        T.showToast(activity, getResources().getString(R.string.remove_success));
        if (listener != null) {
          listener.onQuestionRemoved(position);
        }
        break;

      case R.id.ll_correct_mistake_normal: //报错
        UserActionStatisticUtil.recordAction(activity, "click_mis_report", "Answerpage", question.getQuestionId());
        // The report item stays highlighted while the dialog is open, and any dismissal of the
        // dialog switches it back.
        setCorrectMistakeState(true);
        QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(activity, R.style.myDialog, question.getQuestionId());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface d) {
            setCorrectMistakeState(false);
          }
        });
        dialog.show();
        break;

      case R.id.rl_bottom_middle:
        UserActionStatisticUtil.recordAction(activity, "click_answersheet", "Answerpage", question.getQuestionId());
        toggleAnswerCard();
        break;

      case R.id.btn_submit: // 提交答案
        UserActionStatisticUtil.recordAction(activity, "submit_answers", "Answerpage", question.getQuestionId());
        String answer = etAnswer.getText().toString();
        // Empty text, as judged by Utils.isEmpty, stops here with a toast and changes no state.
        if (Utils.isEmpty(answer)) {
          T.showToast((Context) activity, (CharSequence) activity.getString(R.string.answer_never_empty));
          return;
        }
        // The flag and the locked look are set before the request, so onStart and the saved state
        // treat the question as submitted while the result is pending. The result arrives later in
        // onConfirmResult.
        hasSubmit = true;
        markSubmitted();
        myAnswer = answer;
        // 提交答案
        presenter.confirmAnswer(activity, question.getQuestionId(), question.getUserPaperId(),
            question.getUserQuestionId(), answer);
        break;
    }
  }

  public void setCorrectMistakeState(boolean selected) {
    if (selected) {
      llCorrectMistakNormal.setVisibility(View.GONE);
      llCorrectMistakSelected.setVisibility(View.VISIBLE);
    } else {
      llCorrectMistakSelected.setVisibility(View.GONE);
      llCorrectMistakNormal.setVisibility(View.VISIBLE);
    }
  }

  // 失效答案输入框，显示答案解析
  private void lockAnswer() {
    // Used once a result is known or the mode forbids answering; unlike markSubmitted, it also
    // reveals the analysis.
    etAnswer.setTextColor(Color.parseColor("#888888"));
    etAnswer.setEnabled(false);
    setSubmitState(Color.parseColor("#40ce0000"), false);
    btnSubmit.setText("已完成");
    showAnalysis();
  }

  // 提交答案以后更新控件的状态
  private void markSubmitted() {
    // Disables the input while a result is pending and leaves the analysis hidden.
    etAnswer.setTextColor(getResources().getColor(R.color.gray));
    etAnswer.setEnabled(false);
    setSubmitState(getResources().getColor(R.color.blackSubmitColor), false);
    btnSubmit.setText("已完成");
  }

  // 显示本题解析
  private void showAnalysis() {
    viewAnswerDetail.setVisibility(View.VISIBLE);
    // Option contents are joined with a space after each one; for example, options "a" and "b"
    // give "a b ".
    optionList = question.getOptionList();

    StringBuilder answerBuilder = new StringBuilder();
    for (int i = 0; i < optionList.size(); i++) {
      answerBuilder.append(optionList.get(i).getOptioncolContent() + " ");
    }
    // The keyword line appears only when the scoring rule id is 6; for any other id tvAnswer is
    // hidden.
    if (question.getScoringRulesId() != 6) {
      tvAnswer.setVisibility(View.GONE);
    } else {
      tvAnswer.setContent("关键字:", "关键字:" + answerBuilder.toString(), "analysis");
    }
    tvExamPoint.setContent("考点:", "考点:" + question.getExamPoint(), "analysis");
    tvAnalysis.setContent("解析:", "解析:" + question.getExpertContent(), "analysis");
  }

  // 切换答案卡的状态
  private void toggleAnswerCard() {
    // A visible normal item means the card is closed. Each opening builds a fresh adapter, so the
    // grid reflects the current cardList.
    if (llAnsCardNormal.getVisibility() == View.VISIBLE) {
      llAnsCardNormal.setVisibility(View.GONE);
      llAnsCardSelected.setVisibility(View.VISIBLE);
      gridView.setVisibility(View.VISIBLE);
      setupAnswerCard();
    } else {
      llAnsCardNormal.setVisibility(View.VISIBLE);
      llAnsCardSelected.setVisibility(View.GONE);
      gridView.setVisibility(View.GONE);
    }
  }

  private void setupAnswerCard() {
    // The adapter receives this question's index along with the card list.
    AnswerCardAdapter adapter = new AnswerCardAdapter(activity, cardList, position);
    gridView.setAdapter(adapter);
    startBottomBarAnimation();
  }

  // 设置答案卡的动画
  private void startBottomBarAnimation() {
    // The animation is loaded from resources again on every opening.
    animation = AnimationUtils.loadAnimation(activity, R.anim.answer_card_anim);
    bottomBar.startAnimation(animation);
  }

  /**
   * The flags are set on the calling thread, which may not be the UI thread; every view change
   * goes through runOnUiThread.
   */
  @Override
  public void onConfirmResult(final boolean result) {
    isRight = result;
    hasResult = true;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        T.showAnswerResult(activity, result);
        if (result) { // 如果回答正确，显示回答正确的布局
          llAnswerRight.setVisibility(View.VISIBLE);
        } else { // 回答错误，显示回答错误的布局
          llAnswerError.setVisibility(View.VISIBLE);
        }
        lockAnswer();

        // The bounds check skips an empty or too-short list. For example, a correct answer at
        // position 3 sets entry 3 to 1 (a wrong one sets it to 0), and the whole list is then
        // handed to the host.
        if (cardList != null && cardList.size() >= 1 && position < cardList.size()) { // 更改答案卡某一项的值
          QuestionDetailEntity.QuestionCardEntity entity = cardList.get(position);
          entity.setIsAnswered(result ? 1 : 0);
          cardList.set(position, entity);
          if (listener != null) {
            listener.onCardListChanged(cardList);
          }
        }
      }
    });
  }
}
