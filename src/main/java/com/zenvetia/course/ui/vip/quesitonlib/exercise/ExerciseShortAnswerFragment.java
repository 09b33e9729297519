/*
 * Shows one subjective question, taken from a QuestionDetailEntity by the position argument, lets
 * the user type and submit a free-text answer, then locks the input and reveals the analysis.
 * Arguments from newInstance are read in onActivityCreated. init then chooses the layout from the
 * type code stored in preferences: wrong-question and favourites modes open straight to the
 * analysis, while knowledge mode restores any earlier answer. Submitting passes the text to
 * OptionBasePresenter, which reports back through setAnswerResult; that method updates the views
 * on the UI thread and pushes the changed answer card to the host through OnDataChangeListener.
 * The submit, result, favourite and answer fields are saved in onSaveInstanceState and reapplied
 * in onStart, so a recreated fragment looks the same.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;

import java.util.ArrayList;

/**
 * @描述 主观题
 */

public class ExerciseShortAnswerFragment extends Fragment implements View.OnClickListener,
    OptionBasePresenter.AnswerListener {
  private static final String TAG = "ExerciseShortAnswerFragment";
  /**
   * Argument keys written by newInstance and read in onActivityCreated; both sides must use the
   * same key.
   */
  private static final String QUESTION_DETAIL = "questionDetail";
  private static final String POSITION = "position";

  private QuestionDetailEntity.QuestionListEntity entity;
  private QuestionDetailEntity questionDetailEntity;
  private OnDataChangeListener onDataChangeListener;
  private int position;
  /**
   * Outcome reported by the presenter; it is only meaningful once hasResult is true.
   */
  private boolean isRight;
  /**
   * Set as soon as the user submits, before any result arrives; together with hasResult it tells
   * onStart which state to restore.
   */
  private boolean hasSubmit;
  private boolean hasResult;
  private boolean isFavorited;
  /**
   * Text the user submitted, kept so it can be put back into the input after recreation.
   */
  private String myAnswer;
  /**
   * Read from preferences in init; it stays null when init returns early, and onClick compares it
   * against the favourites code.
   */
  private String typeCode;
  private Animation animation;
  private OptionBasePresenter presenter;

  /**
   * Set only when the host is an ExerciseDetailActivity; it is the context for preferences,
   * presenter calls, the dialog and runOnUiThread.
   */
  private ExerciseDetailActivity act;
  /**
   * Replaced with the entity's card list in onActivityCreated; setAnswerResult rewrites the entry
   * at position and hands the list to the host.
   */
  private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
  /**
   * 定义高度，用于展开合并动画
   */
  private int height;
  /**
   * Overwritten from the entity each time setAnswerAnalysis runs.
   */
  private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<>();

  /**
   * 以下是inflate的布局找到的控件，都用了btterKnife进行注解与findViewById
   */
  @BindView(R2.id.ll_remove_open) LinearLayout llRemoveOpen;
  @BindView(R2.id.ll_no_favorited) LinearLayout llNoFavor;
  @BindView(R2.id.et_answer) EditText etAnswer;
  @BindView(R2.id.ll_remove_close) LinearLayout llRemoveClose;
  @BindView(R2.id.ll_favorited) LinearLayout llFavorited;
  @BindView(R2.id.question_type) ImageTextLayout quesType;
  @BindView(R2.id.rl_material) RelativeLayout rlMaterial;
  @BindView(R2.id.iv_arrow_up) ImageView iv_arrow_up;
  @BindView(R2.id.iv_arrow_down) ImageView iv_arrow_down;
  @BindView(R2.id.grid_view) GridView gridView;
  @BindView(R2.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
  @BindView(R2.id.btn_submit_answer) Button btnSubmit;
  @BindView(R2.id.view_answer_detail) View viewAnswerDetail;
  @BindView(R2.id.ll_correct_mistak_normal) LinearLayout llCorrectMistakNormal;
  @BindView(R2.id.ll_correct_mistak_selected) LinearLayout llCorrectMistakSelected;
  @BindView(R2.id.ll_ans_card_normall) LinearLayout llAnsCardNormal;
  @BindView(R2.id.ll_ans_card_selected) LinearLayout llAnsCardSelected;
  @BindView(R2.id.tv_answer) ImageTextLayout tvAnswer;
  @BindView(R2.id.tv_exam_point) ImageTextLayout tvExamPoint;
  @BindView(R2.id.tv_analysis) ImageTextLayout tvAnalysis;
  @BindView(R2.id.bottom_bar) View bottomBar;
  @BindView(R2.id.ll_answer_right) LinearLayout llAnswerRight;
  @BindView(R2.id.ll_short_answer_detail) LinearLayout llShortAnswerDetail;
  @BindView(R2.id.imageTextLayout) ExerciseImageTextLayout imageTextLayout;
  @BindView(R2.id.ll_answer_error) LinearLayout llAnswerError;

  /**
   * 得到ExerciseShortAnswerFragment
   */
  public static ExerciseShortAnswerFragment newInstance(QuestionDetailEntity questionDetailEntity,
      int position) {
    // The entity travels as a Parcelable and is unpacked in onActivityCreated, not in onCreate.
    Bundle args = new Bundle();
    ExerciseShortAnswerFragment fragment = new ExerciseShortAnswerFragment();
    args.putParcelable(QUESTION_DETAIL, questionDetailEntity);
    args.putInt(POSITION, position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if(context instanceof  ExerciseDetailActivity){
      act = (ExerciseDetailActivity)context;
    }
    // Each host interface is optional, so the field stays null when the host does not implement
    // it; every listener call below checks for null first.
    if(context instanceof OnDataChangeListener)
      onDataChangeListener = (OnDataChangeListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.short_answer_question, container, false);
    ButterKnife.bind(this, view);
    // A presenter is created for each view; this fragment receives its results as the
    // AnswerListener until onDestroy removes it.
    presenter = new OptionBasePresenter();
    presenter.setListener(this);
    return view;
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The saved flags are restored before init runs, so onStart can reapply them on top of what
    // init draws.
    if(savedInstanceState != null){
      hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
      isRight = savedInstanceState.getBoolean("isRight", false);
      hasResult = savedInstanceState.getBoolean("hasResult", false);
      isFavorited = savedInstanceState.getBoolean("isFavorited", false);
      myAnswer = savedInstanceState.getString("myAnswer", "");
    }
    Bundle bundle = getArguments();
    if(bundle != null){
      questionDetailEntity = bundle.getParcelable(QUESTION_DETAIL);
      position = bundle.getInt(POSITION, 0);
      if(questionDetailEntity != null) {
        // position indexes the question list directly, so it must be below the list size.
        entity = questionDetailEntity.getQuestionList().get(position);
        questionCards = questionDetailEntity.getCardList();
      }
    }
    init();
    setListeners();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if(isVisibleToUser) {
      // A disabled question shows this toast every time its page becomes visible.
      if(entity != null && entity.getIsDisable()==1)
        ToastUtil.showShort(R.string.question_no_support_answer);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // A GONE detail view means setResult has not run for this view yet. After recreation, the
    // restored answer and its right or wrong banner are then applied once, from the values saved
    // in onSaveInstanceState, once the result has arrived; until then the input stays locked.
    if (hasSubmit && hasResult && viewAnswerDetail.getVisibility() == View.GONE) {
      if (isRight) {
        // The text is set before setResult so that the greyed, disabled styling applied by
        // setResult overrides the submit-button state that the text watcher just computed.
        etAnswer.setText(myAnswer);
        llAnswerRight.setVisibility(View.VISIBLE);
        setResult();
      } else {
        etAnswer.setText(myAnswer);
        llAnswerError.setVisibility(View.VISIBLE);
        setResult();
      }
    } else if (hasSubmit && !hasResult) {
      etAnswer.setText(myAnswer);
      setResultBySubmit();
    }
    // The saved favourite toggle is applied after init's own check, so a toggle made before
    // recreation takes precedence.
    if(isFavorited) {
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.removeListener();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("hasSubmit", hasSubmit);
    outState.putBoolean("isRight", isRight);
    outState.putBoolean("hasResult", hasResult);
    outState.putBoolean("isFavorited", isFavorited);
    outState.putString("myAnswer", myAnswer);
  }

  private void init() {
    if(questionDetailEntity == null || entity == null) return;
    // For example, position 2 in a list of 10 gives "3/10(主观题)". The same prefix is passed alone
    // and in front of the title.
    String questionIndexAndType = (position + 1) + "/"
        + questionDetailEntity.getQuestionList().size() + "(主观题)";
    quesType.setContent(questionIndexAndType, questionIndexAndType+entity.getTitle(), "title");
    // A disabled question hides the input and returns early, which skips the material, the result
    // views and typeCode, leaving typeCode null.
    if(entity.getIsDisable() == 1) {
      etAnswer.setVisibility(View.GONE);
      btnSubmit.setText("不可作答");
      return ;
    }
    if(entity.getHasMaterial() == 1){
      llShortAnswerDetail.setVisibility(View.VISIBLE);
      // 显示材料内容
      String material = entity.getMaterial();
      imageTextLayout.setContent(material);
    }
    // If no type code is stored, the fragment falls back to knowledge mode.
    typeCode = PreferenceUtil.getInstance(act).getString(
        KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_KNOWLEDGE);
    if(KeyConstant.TYPECODE_WRONGQUESTION.equals(typeCode)){
      llNoFavor.setVisibility(View.GONE);
      llRemoveClose.setVisibility(View.VISIBLE);
      // In wrong-question mode the analysis is shown at once. The label is set again after
      // setResult, which had set it to done; the button stays disabled.
      setResult();
      btnSubmit.setText("提交答案");
    }else if(KeyConstant.TYPECODE_FAVORITE.equals(typeCode)){
      // 收藏夹
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
      setResult();
      btnSubmit.setText("提交答案");
    }else {
      // 知识点
      int isAnswered = entity.getIsAnswered();
      // 1 is a correct earlier answer and 0 a wrong one. Any other value counts as unanswered, so
      // the input stays editable. The favourite state is restored in every case.
      if (isAnswered == 1) {
        // 回答正确
        getMyAnswer();
        llAnswerRight.setVisibility(View.VISIBLE);
        setResult();
      } else if (isAnswered == 0) {
        getMyAnswer();
        llAnswerError.setVisibility(View.VISIBLE);
        setResult();
      }
      //判断是否已收藏
      if (entity.getIsFavorite() == 1) {
        llNoFavor.setVisibility(View.GONE);
        llFavorited.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 获取我的答案
   */
  private void getMyAnswer() {
    // Fills the input from the answer stored on the entity. init runs before setListeners, so the
    // text watcher does not react to this text.
    String questionResult = entity.getQuestionResult();
    etAnswer.setText(questionResult);
  }

  /**
   * 设置控件的监听事件
   */
  private void setListeners() {
    llNoFavor.setOnClickListener(this);
    llFavorited.setOnClickListener(this);
    llRemoveClose.setOnClickListener(this);
    llCorrectMistakNormal.setOnClickListener(this);
    rl_BottomMiddle.setOnClickListener(this);
    btnSubmit.setOnClickListener(this);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //通知外部跳转到指定的位置
        if (onDataChangeListener != null) {
          onDataChangeListener.jumpTargetQuestion(position);
        }
      }
    });

    etAnswer.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submitting is allowed only when the input has text and the question is unanswered (-1).
        // For example, text in a question answered with 1 keeps the button at the faded colour,
        // which is the same red at about a quarter opacity.
        if(s != null && s.length() > 0 && entity.getIsAnswered()==-1){
          changeSubmitState(Color.parseColor("#ce0000"), true);
        }else {
          changeSubmitState(Color.parseColor("#40ce0000"), false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    //点击答案输入框，折叠材料
    etAnswer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the input collapses the material only while it is expanded. The height is
        // measured once, on the first collapse, and then reused.
        if(entity.getHasMaterial() == 1) {
          if (iv_arrow_up.getVisibility() == View.VISIBLE) {
            iv_arrow_up.setVisibility(View.GONE);
            iv_arrow_down.setVisibility(View.VISIBLE);
            if(height == 0)
              height = rlMaterial.getHeight();
            QuestionAnimUtil.closeAnim(act, rlMaterial, height);
          }
        }
      }
    });

    iv_arrow_up.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        iv_arrow_up.setVisibility(View.GONE);
        iv_arrow_down.setVisibility(View.VISIBLE);
        // The up arrow measures the height again on every collapse; the down arrow expands back to
        // the last measured height.
        height = rlMaterial.getHeight();
        QuestionAnimUtil.closeAnim(act, rlMaterial, height);
      }
    });

    iv_arrow_down.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        iv_arrow_up.setVisibility(View.VISIBLE);
        iv_arrow_down.setVisibility(View.GONE);
        QuestionAnimUtil.openAnim(rlMaterial, height);
      }
    });
  }

  /**
   * 改变提交答案按钮的状态
   * @param color 按钮背景色
   * @param isEnable 是否可点击
   */
  private void changeSubmitState(int color, boolean isEnable){
    btnSubmit.setBackgroundColor(color);
    btnSubmit.setEnabled(isEnable);
  }

  /**
   * 响应点击事件
   */
  @Override public void onClick(View v) {
    int id = v.getId();
    // The favourite view is switched before the presenter call is made, and the knowledge type
    // code is always sent. The subject id falls back to -1 when none is stored.
    if (id == R.id.ll_no_favorited) {//收藏
      ToastUtil.showShort(R.string.question_favorite_success);
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
      isFavorited = true;
      presenter.addToFavoriteList(act, entity.getQuestionId(),
          PreferenceUtil.getInstance(act).getInt(KeyConstant.SUBJECTID, -1),
          KeyConstant.TYPECODE_KNOWLEDGE, entity.getUserQuestionId(), entity);
    } else if (id == R.id.ll_favorited) {// 已收藏
      ToastUtil.showShort(R.string.question_cancel_favorite);
      llFavorited.setVisibility(View.GONE);
      llNoFavor.setVisibility(View.VISIBLE);
      isFavorited = false;
      // Both branches delete by favourite id; in favourites mode the host is also told to drop
      // this position.
      if (!KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
        presenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
      } else {
        presenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
        if (onDataChangeListener != null) {
          onDataChangeListener.removeFavorite(position);
        }
      }
    } else if (id == R.id.ll_remove_close) {// 移除错题
      // Asks the presenter to remove the question from the wrong list, shows a toast and tells the
      // host to remove this position.
      llRemoveClose.setVisibility(View.GONE);
      llRemoveOpen.setVisibility(View.VISIBLE);
      presenter.deleteQuestionsFromIncorrect(act, entity.getQuestionId());
      llRemoveOpen.setVisibility(View.GONE);
      llRemoveClose.setVisibility(View.VISIBLE);
      ToastUtil.showShort(R.string.question_remove_error);
      if (onDataChangeListener != null) {
        onDataChangeListener.removeWrong(position);
      }
    } else if (id == R.id.ll_correct_mistak_normal) {// 纠错未纠错
      // The fragment is checked before the background is switched, and the activity is checked
      // again before the dialog is built so the dialog is never shown on a finishing or destroyed
      // window. Dismissing the dialog restores the normal background.
      if (!Utils.isFragmentAlive(this)) {
        return;
      }
      setCorrectMistakBackground(true);
      if(isDetached()|| this.getActivity()==null || this.getActivity().isFinishing()
          || this.getActivity().isDestroyed()) return;
      QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(act, R.style.correctMistakDialogTheme,
          entity.getQuestionId());
      dialog.setOnDismissListener(d -> setCorrectMistakBackground(false));
      dialog.show();
    } else if (id == R.id.rl_bottom_middle) {
      switchAnswerCard();
    } else if (id == R.id.btn_submit_answer) {//提交答案
      // An answer containing emoji is rejected with a toast and changes no state. Otherwise the
      // input is locked and myAnswer is stored before the presenter call, so the state survives
      // recreation while the result is pending.
      String answer = etAnswer.getText().toString();
      if (Utils.containsEmoji(answer)) {//不支持表情的输入
        ToastUtil.showShort(R.string.no_support_emoji);
        return;
      }
      hasSubmit = true;
      setResultBySubmit();
      myAnswer = answer;
      presenter.confirmMyAnswer(act, entity.getQuestionId(), entity.getUserPaperId(),
          entity.getUserQuestionId(), answer);
    }
  }

  /**
   * 设置纠错
   * @param isShowCorrect 是否显示纠错选中状态
   */
  public void setCorrectMistakBackground(boolean isShowCorrect) {
    if (isShowCorrect) {
      llCorrectMistakNormal.setVisibility(View.GONE);
      llCorrectMistakSelected.setVisibility(View.VISIBLE);
    } else {
      llCorrectMistakSelected.setVisibility(View.GONE);
      llCorrectMistakNormal.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Final locked state: greyed text, disabled faded button, a done label and the analysis panel.
   * setResultBySubmit below locks the same way but leaves the analysis hidden.
   */
  private void setResult() {
    etAnswer.setTextColor(Color.parseColor("#888888"));
    etAnswer.setEnabled(false);
    changeSubmitState(Color.parseColor("#40ce0000"), false);
    btnSubmit.setText("已完成");
    // 设置答案详解
    setAnswerAnalysis();
  }

  private void setResultBySubmit() {
    etAnswer.setTextColor(getResources().getColor(R.color.question_analysis_content_light));
    etAnswer.setEnabled(false);
    changeSubmitState(getResources().getColor(R.color.question_selected_red_light), false);
    btnSubmit.setText("已完成");
  }

  private void setAnswerAnalysis() {
    viewAnswerDetail.setVisibility(View.VISIBLE);
    optionList = entity.getOptionList();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < optionList.size(); i++) {
      sb.append(optionList.get(i).getOptioncolContent() + " ");
    }
    // Keywords are listed only when getScoringRulesId() returns 6; otherwise that row is hidden.
    // The option contents are joined with a trailing space each, so options "a" and "b" give "a b
    // ".
    if(entity.getScoringRulesId() != 6){
      tvAnswer.setVisibility(View.GONE);
    }else {
      tvAnswer.setContent("关键字:", "关键字:" + sb.toString(), "analysis");
    }
    tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
    tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
  }

  /**
   * 切换答题卡
   */
  private void switchAnswerCard() {
    // Toggles the answer card. The adapter is rebuilt on every opening, so it reflects the latest
    // card list and the current position.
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
   * 设置答题卡适配器
   */
  private void setAnswerCardAdapter() {
    AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(act, questionCards, position);
    gridView.setAdapter(answerCardAdapter);
    startAswernCardAnim();
  }

  /**
   * 开启答题卡动画
   */
  private void startAswernCardAnim() {
    animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
    bottomBar.startAnimation(animation);
  }

  /**
   * The flags are set on the calling thread before the UI work is posted, so onSaveInstanceState
   * sees them right away. The card update is skipped when the position has no card; for example,
   * position 5 with 3 cards returns after setResult without notifying the host.
   */
  @Override public void setAnswerResult(final boolean isRight) {
    this.isRight = isRight;
    hasResult = true;
    act.runOnUiThread(new Runnable() {
      @Override public void run() {
        if (isRight) {
          ToastUtil.showShort("回答正确");
          llAnswerRight.setVisibility(View.VISIBLE);
        } else {
          ToastUtil.showShort("回答错误");
          llAnswerError.setVisibility(View.VISIBLE);
        }
        setResult();
        if(questionCards == null || questionCards.size() < 1
            || position >= questionCards.size()) return;
        QuestionDetailEntity.QuestionCardEntity cardEntity = questionCards.get(position);
        cardEntity.setIsAnswered(isRight ? 1 : 0);
        questionCards.set(position, cardEntity);
        if(onDataChangeListener != null) {
          onDataChangeListener.updateQuestionCards(questionCards);
        }
      }
    });
  }


}
