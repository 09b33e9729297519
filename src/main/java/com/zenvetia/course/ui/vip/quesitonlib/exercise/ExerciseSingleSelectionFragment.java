/*
 * Shows one single-choice question, picked by index from a QuestionDetailEntity passed in the
 * fragment arguments, and lets the user pick and submit one option. Tapping an option row stores
 * its index in optionIndex and its letter in myResultList. Submitting sends the option id through
 * OptionBasePresenter, which calls back into setAnswerResult to reveal the right or wrong banner,
 * the analysis, and the updated answer card list it pushes to the host through
 * OnDataChangeListener. The stored typeCode preference picks the mode: wrong-question and favorite
 * modes lock the question and show the analysis at once, while other modes restore an earlier
 * answer from the entity's isAnswered flag. The host activity is used for colors, preferences and
 * posting to the UI thread.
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
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AnswerListener so the presenter created in onCreateView can deliver the graded result
 * to setAnswerResult.
 */
public class ExerciseSingleSelectionFragment extends Fragment implements View.OnClickListener,
    OptionBasePresenter.AnswerListener {
  private static final String TAG = ExerciseSingleSelectionFragment.class.getSimpleName();
  /**
   * Argument keys read back in onActivityCreated: BUNDLE_KEY holds the whole question set and
   * BUNDLE_KEY_INT holds this question's index in its question list.
   */
  public static final String BUNDLE_KEY = "bundle_key";
  public static final String BUNDLE_KEY_INT = "bundle_key_int";
  @BindView(R2.id.imgtxt_tvanswer) ImageTextLayout tvAnswer;
  @BindView(R2.id.imgtxt_quesType) ImageTextLayout quesType;
  @BindView(R2.id.ll_shortansqwerDetail) LinearLayout llShortAnswerDetail;
  @BindView(R2.id.imgtxt_question_material) ExerciseImageTextLayout imageTextLayout;
  @BindView(R2.id.ll_noFavor) LinearLayout llNoFavor;
  @BindView(R2.id.ll_favorited) LinearLayout llFavorited;
  @BindView(R2.id.ll_remove_open) LinearLayout llRemoveOpen;
  @BindView(R2.id.ll_remove_close) LinearLayout llRemoveClose;
  @BindView(R2.id.ll_correct_mistak_normal) LinearLayout llCorrectMistakNormal;
  @BindView(R2.id.ll_correct_mistak_selected) LinearLayout llCorrectMistakSelected;
  @BindView(R2.id.gv_answercard) GridView gridView;
  @BindView(R2.id.ll_ans_card_normal) LinearLayout llAnsCardNormal;
  @BindView(R2.id.ll_ans_card_selected) LinearLayout llAnsCardSelected;
  @BindView(R2.id.bottom_bar) View bottomBar;
  @BindView(R2.id.rl_bottom_middle) RelativeLayout rl_BottomMiddle;
  @BindView(R2.id.btn_submit_answer) Button btnSubmit;
  @BindView(R2.id.option_layout) LinearLayout optionLayout;
  @BindView(R2.id.view_answer_detail) View viewAnswerDetail;
  @BindView(R2.id.imgtxt_tvanalysis) ImageTextLayout tvAnalysis;
  @BindView(R2.id.imgtxt_tvexampoint) ImageTextLayout tvExamPoint;
  @BindView(R2.id.ll_answer_right) LinearLayout llAnswerRight;
  @BindView(R2.id.ll_answer_error) LinearLayout llAnswerError;
  @BindView(R2.id.rl_material) RelativeLayout rlMaterial;
  @BindView(R2.id.iv_arrow_up) ImageView iv_arrow_up;
  @BindView(R2.id.iv_arrow_down) ImageView iv_arrow_down;
  private ExerciseDetailActivity act;
  private QuestionDetailEntity datas;
  private QuestionDetailEntity.QuestionListEntity entity;
  private LayoutInflater mInflater;
  private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
  /**
   * Option rows are labelled by index, so row 0 is A and row 2 is C. getMyOptions,
   * setAnswerAnalysis and updateOption map between letters and optionList indexes through this
   * same array.
   */
  private String[] options = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
      "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
  /**
   * Index into optionViews of the highlighted option. A restored state with no saved value gives
   * -1, which setOptions treats as no selection.
   */
  private int optionIndex;
  private int myResultIndex;
  private List<View> optionViews;
  private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = null;
  /**
   * Mode read from preferences in init; it is compared again in onClick to decide whether
   * un-favoriting removes the page.
   */
  private String typeCode;
  private boolean isSelected = false;
  private Animation animation;
  private String myAnswer;
  private String myResultList;
  /**
   * hasSubmit is set by the submit tap, while hasResult and isRight are set by setAnswerResult.
   * All three are saved and checked in onStart to redraw a finished answer.
   */
  private boolean hasSubmit;
  private boolean isRight;
  private boolean hasResult;
  private OptionBasePresenter mPresenter;
  private OnDataChangeListener onDataChangeListener;
  private int position;
  private boolean isFavorited;
  /**
   * Height of the material panel, captured when it collapses so the expand animation can restore
   * it.
   */
  private int height;


  /**
   * Packs the question set and this question's index into arguments so the values survive fragment
   * recreation.
   */
  public static ExerciseSingleSelectionFragment newInstance(QuestionDetailEntity datas,
      int position) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(BUNDLE_KEY, datas);
    bundle.putInt(BUNDLE_KEY_INT, position);
    ExerciseSingleSelectionFragment ss = new ExerciseSingleSelectionFragment();
    ss.setArguments(bundle);
    return ss;
  }

  /**
   * Each cast is applied only if the context implements that type. Every use of
   * onDataChangeListener checks it for null first, but act is used directly.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ExerciseDetailActivity) {
      act = (ExerciseDetailActivity) context;
    }
    if (context instanceof OnDataChangeListener) {
      onDataChangeListener = (OnDataChangeListener) context;
    }
  }

  /**
   * A new presenter is created for each view and given this fragment as its listener. onDestroy
   * detaches it again.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.single_selection_question, container, false);
    ButterKnife.bind(this, view);
    mInflater = inflater;
    mPresenter = new OptionBasePresenter();
    mPresenter.setListener(this);
    return view;
  }

  /**
   * Arguments are read and init runs before saved state is restored, so the restored flags
   * override what init derived from the entity.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      datas = bundle.getParcelable(BUNDLE_KEY);
      position = bundle.getInt(BUNDLE_KEY_INT);
      // If datas or its question list is missing, entity stays null and init returns without
      // building anything.
      try {
        entity = datas.getQuestionList().get(position);
        questionCards = datas.getCardList();
        optionList = entity.getOptionList();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    init();
    setListeners();
    if (savedInstanceState != null) {
      hasSubmit = savedInstanceState.getBoolean("hasSubmit", false);
      isRight = savedInstanceState.getBoolean("isRight", false);
      hasResult = savedInstanceState.getBoolean("hasResult", false);
      // init may have shown the favorited view from the entity. If the saved state says the user
      // un-favorited before recreation, this switches back to the unfavorited view.
      if (isFavorited && !savedInstanceState.getBoolean("isFavorited", false)) {
        llFavorited.setVisibility(View.GONE);
        llNoFavor.setVisibility(View.VISIBLE);
      }
      isFavorited = savedInstanceState.getBoolean("isFavorited", false);
      optionIndex = savedInstanceState.getInt("optionIndex", -1);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // The result is redrawn only when a graded submission exists but the detail view is still
    // hidden, as after recreation where init did not show it.
    if (hasSubmit && hasResult && viewAnswerDetail.getVisibility() == View.GONE) {
      if (isRight) {
        llAnswerRight.setVisibility(View.VISIBLE);
      } else {
        llAnswerError.setVisibility(View.VISIBLE);
      }
      setOptions();
      setResult();
    }
    if (isFavorited) {
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mPresenter.removeListener();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("hasSubmit", hasSubmit);
    outState.putBoolean("isRight", isRight);
    outState.putBoolean("hasResult", hasResult);
    outState.putBoolean("isFavorited", isFavorited);
    outState.putString("myAnswer", myAnswer);
    outState.putInt("optionIndex", optionIndex);
  }

  /**
   * Option rows are built first, because the mode branches below call setResult and getMyAnswer,
   * which style and lock those rows.
   */
  private void init() {
    if (datas == null || entity == null) {
      return;
    }
    //设置问题和选项
    setQuestionAndOption();
    if (1 == entity.getHasMaterial()) {
      llShortAnswerDetail.setVisibility(View.VISIBLE);
      String materialId = entity.getMaterial();
      imageTextLayout.setContent(materialId);
    }
    typeCode = PreferenceUtil.getInstance(act).
        getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_FAST);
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
      // An isAnswered of 1 shows the right banner and 0 shows the wrong banner. Any other value
      // leaves the question open for answering.
      int isAnswered = entity.getIsAnswered();
      if (1 == isAnswered) {
        getMyAnswer();
        llAnswerRight.setVisibility(View.VISIBLE);
        setResult();
      } else if (0 == isAnswered) {
        getMyAnswer();
        llAnswerError.setVisibility(View.VISIBLE);
        setResult();
      }
      if (1 == entity.getIsFavorite()) {
        llNoFavor.setVisibility(View.GONE);
        llFavorited.setVisibility(View.VISIBLE);
        isFavorited = true;
      }
    }
  }

  //获取我的答案，根据我的答案设置选项的状态
  private void getMyAnswer() {
    String resultContent = entity.getQuestionResult();
    if (resultContent == null) {
      return;
    }
    String[] myOptions = resultContent.split(",");
    int answerId = Integer.parseInt(myOptions[0]);

    for (int i = 0; i < optionList.size(); i++) {
      if (optionList.get(i).getId() == answerId) {
        optionIndex = i;
      }
    }
    setOptions();
  }

  private void setQuestionAndOption() {
    optionViews = new ArrayList<View>();
    int total = datas.getQuestionList().size();
    // For position 4 of 20 questions, the header starts with "5/20".
    String str = (position + 1) + "/" + total + "(单选题)";
    String contents = entity.getTitle();
    quesType.setContent(str, str + contents, "title");
    //表示不可作答
    if (1 == entity.getIsDisable()) {
      btnSubmit.setText("不可作答");
      return;
    }
    final List<QuestionDetailEntity.QuestionListEntity.OptionListEntity> options =
        entity.getOptionList();
    if (options == null || options.size() == 0) return;
    int size = options.size();
    for (int i = 0; i < size; i++) {
      View view = mInflater.inflate(R.layout.option_item, null);
      ImageTextLayout textOption = (ImageTextLayout) view.findViewById(R.id.title);
      final TextView textAnswer = (TextView) view.findViewById(R.id.option);
      textAnswer.setText(this.options[i]);
      textOption.setContent(null, options.get(i).getOptioncolContent(), "content");
      optionLayout.addView(view);
      // Only the letter TextView is kept, at the same index as its row in optionLayout and in
      // optionList. setOptions relies on that alignment.
      optionViews.add(textAnswer);
      final int index = i;
      // A tap greys every letter, marks the tapped row's letter red, enables submit, and records
      // that letter and index for getMyOptions and setOptions.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          //重置其他选项的状态
          for (View option : optionViews) {
            option.setBackgroundResource(R.drawable.radius_line_bg_grey);
            TextView tv = (TextView) option;
            tv.setTextColor(ContextCompat.getColor(act, R.color.color_interest_normal));
            final TextView answer = (TextView) v.findViewById(R.id.option);
            answer.setBackgroundResource(R.drawable.radius_line_bg_red);
            answer.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
            changeSubmitState(ContextCompat.getColor(act, R.color.question_selected_red), true);
            myResultList = answer.getText().toString();
            optionIndex = index;
          }
        }
      });
    }
  }

  /**
   * Posted to the UI thread because getMyAnswer runs from init while onStart may also call it.
   * Exactly the optionIndex row is red and all others are grey.
   */
  private void setOptions() {
    act.runOnUiThread(new Runnable() {
      @Override public void run() {
        for (int i = 0; i < optionViews.size(); i++) {
          TextView textView = (TextView) optionViews.get(i);
          if (optionIndex == i) {
            textView.setBackgroundResource(R.drawable.radius_line_bg_red);
            textView.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
          } else {
            textView.setBackgroundResource(R.drawable.radius_line_bg_grey);
            textView.setTextColor(ContextCompat.getColor(act, R.color.color_interest_normal));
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
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // The grid position is an answer card index and is passed to the host so it can jump to that
      // question.
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onDataChangeListener != null) {
          onDataChangeListener.jumpTargetQuestion(position);
        }
      }
    });
    iv_arrow_up.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        iv_arrow_up.setVisibility(View.GONE);
        iv_arrow_down.setVisibility(View.VISIBLE);
        // The height is read before closing, because openAnim later needs the full height rather
        // than the collapsed one.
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
   * Submit is disabled both before any option is tapped and after a result is shown. Only an
   * option tap passes true.
   */
  private void changeSubmitState(int color, boolean clickable) {
    btnSubmit.setBackgroundColor(color);
    btnSubmit.setEnabled(clickable);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ll_no_favorited) { //客户端收藏
      ToastUtil.showShort(R.string.question_favorite_success);
      llNoFavor.setVisibility(View.GONE);
      llFavorited.setVisibility(View.VISIBLE);
      isFavorited = true;
      // Sends the stored subject id (default -1) and the knowledge type code along with this
      // question's ids.
      mPresenter.addToFavoriteList(act, entity.getQuestionId(),
          PreferenceUtil.getInstance(act).getInt(KeyConstant.SUBJECTID, -1),
          KeyConstant.TYPECODE_KNOWLEDGE, entity.getUserQuestionId(), entity);
    } else if (id == R.id.ll_favorited) {
      ToastUtil.showShort(R.string.question_cancel_favorite);
      llFavorited.setVisibility(View.GONE);
      llNoFavor.setVisibility(View.VISIBLE);
      isFavorited = false;
      mPresenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
      // In favorite mode the host is told to drop this page, since the list shows favorites only.
      if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
        if (onDataChangeListener != null) {
          onDataChangeListener.removeFavorite(position);
        }
      }
    } else if (id == R.id.ll_remove_close) { //错题移除
      llRemoveClose.setVisibility(View.GONE);
      llRemoveOpen.setVisibility(View.VISIBLE);
      llRemoveOpen.setVisibility(View.GONE);
      llRemoveClose.setVisibility(View.VISIBLE);
      ToastUtil.showShort(R.string.question_remove_error);
      mPresenter.deleteQuestionsFromIncorrect(act, entity.getQuestionId());
      if (null != onDataChangeListener) {
        onDataChangeListener.removeWrong(position);
      }
    } else if (id == R.id.ll_correct_mistak_normal) { //纠错
      if (!Utils.isFragmentAlive(this)) {
        return;
      }
      // The selected look is set before the dialog opens, and the dismiss listener below resets
      // it.
      setCorrectMistakBackground(true);
      if (isDetached() || getActivity() == null || getActivity().isFinishing() ||
          getActivity().isDestroyed()) {
        return;
      }
      QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(act, R.style.correctMistakDialogTheme,
          entity.getQuestionId());
      dialog.setOnDismissListener(d -> setCorrectMistakBackground(false));
      dialog.show();
    } else if (id == R.id.rl_bottom_middle) {
      switchAnswerCard();
    } else if (id == R.id.btn_submit_answer) {
      // hasSubmit is set before the presenter call, so saved state records the submission even
      // before the result arrives. The saved number is 1-based, so position 0 is stored as 1.
      hasSubmit = true;
      setResultBySubmit();
      myAnswer = getMyOptions();
      mPresenter.confirmMyAnswer(act, entity.getQuestionId(), entity.getUserPaperId(),
          entity.getUserQuestionId(), myAnswer);
      //保存最后一次做到的题的位置
      PreferenceUtil.getInstance(act).saveInt(KeyConstant.CURRENT_NUM_FAST, position + 1);
    }
  }

  //修改纠错点击效果
  public void setCorrectMistakBackground(boolean isCorrectMistak) {
    if (isCorrectMistak) {
      llCorrectMistakNormal.setVisibility(View.GONE);
      llCorrectMistakSelected.setVisibility(View.VISIBLE);
    } else {
      llCorrectMistakSelected.setVisibility(View.GONE);
      llCorrectMistakNormal.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps the chosen letter back to its option id with a trailing comma. For example, "C" gives
   * index 2 and, with id 57 there, returns "57,". The result is empty if no letter matches.
   */
  public String getMyOptions() {
    String options = "";
    for (int i = 0; i < this.options.length; i++) {
      if (myResultList.equals(this.options[i])) {
        options = optionList.get(i).getId() + ",";
      }
    }
    return options;
  }

  /**
   * Full finished state: submit is greyed out and disabled, the analysis is shown, and option taps
   * are blocked. It is used for review modes and after grading.
   */
  private void setResult() {
    // The eight-digit string is ARGB, so this red is drawn with alpha 0x40.
    changeSubmitState(Color.parseColor("#40ce0000"), false);
    btnSubmit.setText("已完成");
    setAnswerAnalysis();
    setOptionsUnClickable();
  }

  /**
   * Locks the page right after submit but without the analysis. The analysis comes later when
   * setAnswerResult calls setResult. The isAdded check avoids using resources from a detached
   * fragment.
   */
  private void setResultBySubmit() {
    if (!this.isAdded()) return;
    changeSubmitState(this.getResources().getColor(R.color.question_selected_red_light), false);
    btnSubmit.setText("已完成");
    setOptionsUnClickable();
  }

  private void setOptionsUnClickable() {
    for (int i = 0; i < optionLayout.getChildCount(); i++) {
      optionLayout.getChildAt(i).setClickable(false);
    }
  }

  /**
   * The first id in resultContent is turned into a letter. For example, "57,60" gives 57, and if
   * 57 is at index 2 the answer shows as C. If no option matches, the letter is empty.
   */
  private void setAnswerAnalysis() {
    viewAnswerDetail.setVisibility(View.VISIBLE);
    String resultContent = entity.getResultContent();
    String[] answers = resultContent.split(",");
    int answerId = Integer.parseInt(answers[0]);
    String result = "";
    for (int i = 0; i < optionList.size(); i++) {
      if (optionList.get(i).getId() == answerId) {
        result = options[i];
      }
    }
    tvAnswer.setContent("答案:", "答案:" + result, "analysis");
    tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
    tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
  }

  /**
   * The normal or selected state of the card toggle decides which way it switches. The adapter is
   * rebuilt each time the card opens, so it shows the current questionCards.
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

  //加载答题卡
  private void setAnswerCardAdapter() {
    AnswerCardAdapter adapter = new AnswerCardAdapter(act, questionCards, position);
    gridView.setAdapter(adapter);
    startAswernCardAnim();
  }

  private void startAswernCardAnim() {
    animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
    bottomBar.startAnimation(animation);
  }

  /**
   * The fields are set before posting so onSaveInstanceState sees them at once. The card entry at
   * position is set to 1 for right or 0 for wrong and then pushed to the host. The update is
   * skipped when the card list is empty or shorter than position.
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
        if (questionCards == null || questionCards.size() < 1) return;
        if (position >= questionCards.size()) return;
        QuestionDetailEntity.QuestionCardEntity cardEntity = questionCards.get(position);
        cardEntity.setIsAnswered(isRight ? 1 : 0);
        questionCards.set(position, cardEntity);
        if (onDataChangeListener != null) {
          onDataChangeListener.updateQuestionCards(questionCards);
        }
        updateOption();
      }
    });
  }

  /**
   * Re-highlights the row whose letter matches myResultList, finding the row by the same index in
   * optionLayout.
   */
  private void updateOption() {
    act.runOnUiThread(new Runnable() {
      @Override public void run() {
        for (int i = 0; i < options.length; i++) {
          if (myResultList.equals(options[i])) {
            View optionItem = optionLayout.getChildAt(i);
            TextView textOption = (TextView) optionItem.findViewById(R.id.option);
            textOption.setBackgroundResource(R.drawable.radius_line_bg_red);
            textOption.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
          }
        }
      }
    });
  }
}
