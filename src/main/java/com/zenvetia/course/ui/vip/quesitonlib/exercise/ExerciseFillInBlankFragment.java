/*
 * Shows one fill-in-the-blank question taken from a QuestionDetailEntity, builds one EditText per
 * blank, submits the typed answer and then shows the reference answer, exam point and analysis.
 * newInstance stores the entity and index as arguments, and onActivityCreated restores saved flags
 * and picks the question. It then runs init, which builds the blanks and picks the first state
 * from the stored type code, followed by setListeners, which wires the clicks and text watchers.
 * Submitting joins the blank texts with "#,#" and sends them through OptionBasePresenter, whose
 * setAnswerResult callback marks the answer right or wrong, locks the inputs and updates the
 * shared answer card. The submit and result flags and the answer string are saved in
 * onSaveInstanceState and replayed in onStart.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * 做题界面的填空题布局
 */
public class ExerciseFillInBlankFragment extends Fragment implements View.OnClickListener,
        OptionBasePresenter.AnswerListener{

    private static final String TAG = "ExerciseFillInBlankFragment";
    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    private static final String QUESTION_DETAIL = "questionDetail";
    private static final String POSITION = "position";
    private QuestionDetailEntity questionDetailEntity;

    /**
     * Index into both the question list and the card list, so the two lists must line up.
     */
    private int position;

    /**
     * The question on this page, taken from the question list at position.
     */
    private QuestionDetailEntity.QuestionListEntity entity;
    /**
     * Set as soon as submit is clicked, before any result arrives, while hasResult and isRight are
     * only set by setAnswerResult.
     */
    private boolean hasSubmit;
    private boolean isRight;
    private boolean hasResult;

    /**
     * Replaced by the entity's card list in onActivityCreated, then edited in place and handed
     * back to the host in setAnswerResult.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();

    private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = new ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity>();

    /**
     * Stays null when the host is not an ExerciseDetailActivity, yet most methods here use it for
     * resources, preferences and the presenter.
     */
    private ExerciseDetailActivity act;

    @BindView(R2.id.btn_submit_answer)
    Button btnSubmit;
    @BindView(R2.id.tv_analysis)
    ImageTextLayout tvAnalysis;
    @BindView(R2.id.tv_answer)
    ImageTextLayout tvAnswer;
    @BindView(R2.id.tv_exam_point)
    ImageTextLayout tvExamPoint;
    @BindView(R2.id.iv_arrow_up)
    ImageView iv_arrow_up;
    @BindView(R2.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R2.id.rl_material)
    RelativeLayout rlMaterial;
    @BindView(R2.id.bottom_bar)
    View bottomBar;

    @BindView(R2.id.ques_type)
    ImageTextLayout quesType;
    @BindView(R2.id.image_text_layout)
    ExerciseImageTextLayout imageTextLayout;
    @BindView(R2.id.rl_bottom_middle)
    RelativeLayout rl_BottomMiddle;
    @BindView(R2.id.view_answer_detail)
    View viewAnswerDetail;
    @BindView(R2.id.gridView_answer)
    GridView gridView;
    @BindView(R2.id.ll_answer_right)
    LinearLayout llAnswerRight;
    @BindView(R2.id.ll_answer_error)
    LinearLayout llAnswerError;
    @BindView(R2.id.ll_short_answer_detail)
    LinearLayout llShortAnswerDetail;
    @BindView(R2.id.et_first)
    EditText etFirst;
    //未收藏时候的布局
    @BindView(R2.id.ll_no_favorited)
    LinearLayout llNoFavor;
    //已收藏时候的布局
    @BindView(R2.id.ll_favorited)
    LinearLayout llFavorited;
    //错题“移出错题本”按钮闭合状态
    @BindView(R2.id.ll_remove_close)
    LinearLayout llRemoveClose;
    //单题"移出错题本"Loading
    @BindView(R2.id.ll_remove_open)
    LinearLayout llRemoveOpen;
    //纠错按钮
    @BindView(R2.id.ll_correct_mistak_normal)
    LinearLayout llCorrectMistakNormal;
    @BindView(R2.id.ll_correct_mistak_selected)
    LinearLayout llCorrectMistakSelected;
    @BindView(R2.id.ll_fillinblank)
    LinearLayout llFillInBlank;

    @BindView(R2.id.ll_anscard_normal)
    LinearLayout llAnsCardNormal;

    @BindView(R2.id.ll_anscard_selected)
    LinearLayout llAnsCardSelected;
    //判断收藏状态
    private boolean isFavorited;

    /**
     * Read from preferences in init, and never set when the question is disabled, so unfavoriting
     * then takes the non-favorites branch.
     */
    private String typeCode;

    private Animation animation;
    /**
     * Recorded when the material panel collapses and reused when it expands, so expanding before
     * any collapse passes 0.
     */
    private int height;
    private OnDataChangeListener onDataChangeListener;
    private OptionBasePresenter presenter;

    /**
     * One input per blank, in blank order, created in init. It stays null when the question is
     * disabled or the entity is missing.
     */
    private EditText [] ets;

    /**
     * The joined string as last submitted, for example "a#,# #,#" for blanks "a" and empty, used
     * to refill the blanks in onStart.
     */
    private String myAnswer;

    /**
     * The entity must be Parcelable, and position must be a valid index into its question list,
     * because onActivityCreated indexes it directly.
     */
    public static ExerciseFillInBlankFragment newInstance(QuestionDetailEntity questionDetailEntity, int position){
        Bundle args = new Bundle();
        ExerciseFillInBlankFragment fragment = new ExerciseFillInBlankFragment();
        args.putParcelable(QUESTION_DETAIL, questionDetailEntity);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ExerciseDetailActivity){
            act = (ExerciseDetailActivity)context;
        }
        if(context instanceof OnDataChangeListener){
            onDataChangeListener = (OnDataChangeListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the presenter is created. The presenter reports back to this
        // fragment through setAnswerResult, and onDestroy detaches it again.
        View view = inflater.inflate(R.layout.fill_in_blank_question, container, false);
        ButterKnife.bind(this, view);
        presenter = new OptionBasePresenter();
        presenter.setListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flags are restored before init and onStart run, so onStart can replay a submitted answer
        // after recreation.
        if(savedInstanceState != null){
            hasSubmit = savedInstanceState.getBoolean("hasSubmit");
            isRight = savedInstanceState.getBoolean("isRight");
            hasResult = savedInstanceState.getBoolean("hasResult");
            isFavorited = savedInstanceState.getBoolean("isFavorited");
            myAnswer = savedInstanceState.getString("myAnswer", "");
        }
        Bundle args = getArguments();
        if(args != null){
            questionDetailEntity = args.getParcelable(QUESTION_DETAIL);
            position = args.getInt(POSITION, 0);
            if(questionDetailEntity != null){
                // get throws if position is not below the list size.
                entity = questionDetailEntity.getQuestionList().get(position);
                questionCards = questionDetailEntity.getCardList();
            }
        }
        // init must run first, because setListeners attaches watchers to the inputs that init
        // creates.
        init();
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // For a disabled question the notice appears every time the page becomes visible, not only
        // once.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && entity != null){
            if(entity.getIsDisable() == 1){
                ToastUtil.showShort(R.string.question_no_support_answer);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores a submitted answer after the fragment is recreated. The analysis still being
        // GONE means it has not been rendered yet, so this branch runs only once, and only after
        // the result has arrived, never while a submitted answer awaits its result.
        if(hasSubmit && hasResult && viewAnswerDetail.getVisibility() == View.GONE){
            if(isRight) {
                setMyAnswer(myAnswer);
                llAnswerRight.setVisibility(View.VISIBLE);
                setResult();
            }else{
                setMyAnswer(myAnswer);
                llAnswerError.setVisibility(View.VISIBLE);
                setResult();
            }
        }
        if(isFavorited){
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter created in onCreateView.
        presenter.removeListener();
    }

    private void setMyAnswer(String myAnswer){
        // String.split drops trailing empty segments, so "a#,# #,#" gives ["a", " "] and the
        // second blank gets a single space. The loop stops at the shorter of the two arrays.
        String [] contents = myAnswer.split("#,#");
        for (int i = 0; i < contents.length && i < ets.length; i++) {
            ets[i].setText(contents[i]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onActivityCreated.
        outState.putBoolean("hasSubmit", hasSubmit);
        outState.putBoolean("isRight", isRight);
        outState.putBoolean("hasResult", hasResult);
        outState.putBoolean("isFavorited", isFavorited);
        outState.putString("myAnswer", myAnswer);
    }

    private void init(){
        if(questionDetailEntity == null || entity == null){
            return;
        }
        // For position 2 in a list of 10, the tag is "3/10(填空题)". It is passed on its own and also
        // joined with the title.
        String tag = ((position + 1) + "/" + questionDetailEntity.getQuestionList().size()) + "(填空题" + ")";
        quesType.setContent(tag, tag + entity.getTitle(), "title");

        //不可作答的题目
        if(entity.getIsDisable() == 1){
            // Returning here leaves ets null and skips the listeners' watcher setup, so the page
            // shows the question but takes no answer.
            btnSubmit.setText("不可作答");
            return;
        }

        // The material panel is shown only when hasMaterial is exactly 1.
        if(entity.getHasMaterial() == 1){
            llShortAnswerDetail.setVisibility(View.VISIBLE);
            String content = entity.getMaterial();
            imageTextLayout.setContent(content);
        }

        //获取填空数量
        ets = new EditText[entity.getFillinBlankSize()];
        // Inputs are appended in order, and this order matches the "#,#" segments used by
        // saveMyAnswer, setMyAnswer and getMyAnswer.
        for (int i = 0; i < ets.length; i++) {
            ets[i] = addEditText();
            llFillInBlank.addView(ets[i]);
        }

        // Falls back to the knowledge type when no type code is stored.
        typeCode = PreferenceUtil.getInstance(act).getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_KNOWLEDGE);
        // Opened from the wrong-question book, the page swaps the favorite button for the remove
        // button and shows the analysis right away with locked inputs.
        if(KeyConstant.TYPECODE_WRONGQUESTION.equals(typeCode)){
            llNoFavor.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            setResult();
            btnSubmit.setText("提交答案");
            //收藏夹入口 --编辑收藏夹-- 点进收藏夹习题
        }else if(KeyConstant.TYPECODE_FAVORITE.equals(typeCode)){
            // Opened from favorites, the page marks the question as favorited and shows the
            // analysis at once.
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            setResult();
            btnSubmit.setText("提交答案");
            //其他布局进入习题
        }else{
            int isAnswered = entity.getIsAnswered();
            // isAnswered is 1 for a right answer and 0 for a wrong one. Any other value means
            // unanswered. The favorite flag is shown in every case.
            if(isAnswered == 1){
                // The stored answer fills the blanks before setResult greys them out and disables
                // them.
                getMyAnswer();
                llAnswerRight.setVisibility(View.VISIBLE);
                setResult();
            }else if(isAnswered == 0){
                getMyAnswer();
                llAnswerError.setVisibility(View.VISIBLE);
                setResult();
            }
            if(entity.getIsFavorite() == 1){
                llNoFavor.setVisibility(View.GONE);
                llFavorited.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getMyAnswer(){
        // Uses the result stored on the entity and not the saved myAnswer. Segments beyond the
        // number of blanks are ignored.
        String content = entity.getQuestionResult();
        String [] contents = content.split("#,#");
        for (int i = 0; i < contents.length; i++) {
            if(ets.length > i){
                ets[i].setText(contents[i]);
            }

        }

    }

    private void setListeners(){
        llNoFavor.setOnClickListener(this);
        llFavorited.setOnClickListener(this);
        llRemoveClose.setOnClickListener(this);
        llCorrectMistakNormal.setOnClickListener(this);
        rl_BottomMiddle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The grid position is a card index, passed straight to the host so it can switch pages.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onDataChangeListener !=null){
                    onDataChangeListener.jumpTargetQuestion(position);
                }
            }
        });

        // 不可作答的题目没有输入框
        if (ets != null) {
            // Watchers are attached only when init created inputs.
            for (EditText et : ets) {
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only the blank being edited is checked. Text there enables submit while
                        // isAnswered is -1, and clearing that blank disables submit even if other
                        // blanks hold text.
                        if(s != null && s.length() > 0 && entity.getIsAnswered() == -1){
                            changeSubmitState(act.getResources().getColor(R.color.question_selected_red), true);
                        }else{
                            changeSubmitState(act.getResources().getColor(R.color.question_selected_red_light), false);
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
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.GONE);
                iv_arrow_down.setVisibility(View.VISIBLE);
                // The height is measured before collapsing so the later expand can go back to it.
                height = rlMaterial.getHeight();
                QuestionAnimUtil.closeAnim(act, rlMaterial, height);
            }
        });


        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_arrow_up.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);

                QuestionAnimUtil.openAnim(rlMaterial, height);
            }
        });
    }

    /**
     * The button's color and its enabled state always change together.
     */
    private void changeSubmitState(int color, boolean enable){
        btnSubmit.setBackgroundColor(color);
        btnSubmit.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The UI and flag change before the presenter call. The subject id comes from preferences,
        // with -1 when none is stored, and the type code is always the knowledge type.
        if(id == R.id.ll_no_favorited){
            ToastUtil.showShort(R.string.question_favorite_success);
            llNoFavor.setVisibility(View.GONE);
            llFavorited.setVisibility(View.VISIBLE);
            isFavorited = true;
            presenter.addToFavoriteList(act, entity.getQuestionId(),
                    PreferenceUtil.getInstance(act).getInt(KeyConstant.SUBJECTID, -1),
                    KeyConstant.TYPECODE_KNOWLEDGE, entity.getUserQuestionId(), entity);
        }else if(id == R.id.ll_favorited){
            ToastUtil.showShort(R.string.question_cancel_favorite);
            llFavorited.setVisibility(View.GONE);
            llNoFavor.setVisibility(View.VISIBLE);
            isFavorited = false;
            // Both branches delete by favoriteId. Only on the favorites list is the host also told
            // to drop this position.
            if (KeyConstant.TYPECODE_FAVORITE.equals(typeCode)) {
                presenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
                if (onDataChangeListener != null)
                    onDataChangeListener.removeFavorite(position);
            } else {
                presenter.deleteFavoriteList(act, String.valueOf(entity.getFavoriteId()));
            }
        }else if(id == R.id.ll_remove_close){
            // Asks the presenter to drop the question from the wrong-question book, then tells the
            // host to remove this position.
            llRemoveClose.setVisibility(View.GONE);
            llRemoveOpen.setVisibility(View.VISIBLE);
            presenter.deleteQuestionsFromIncorrect(act, entity.getQuestionId());
            llRemoveOpen.setVisibility(View.GONE);
            llRemoveClose.setVisibility(View.VISIBLE);
            ToastUtil.showShort(R.string.question_remove_error);
            //回调
            if (onDataChangeListener != null) {
                onDataChangeListener.removeWrong(position);
            }
        }else if(id == R.id.ll_correct_mistak_normal){
            // The selected background is set first, and the dialog's dismiss listener sets it back
            // to normal.
            setCorrectMistakBackground(true);
            //纠错
            if(isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
            QuestionCorrectMistakDialog dialog = new QuestionCorrectMistakDialog(act, R.style.correctMistakDialogTheme, entity.getQuestionId());
            dialog.setOnDismissListener(d -> setCorrectMistakBackground(false));
            dialog.show();
        }else if(id == R.id.rl_bottom_middle){
            switchAnswerCard();
        }else if(id == R.id.btn_submit_answer){
            // The emoji check returns before any state changes, so the blanks stay editable and
            // the user can retry.
            String myAnswer = saveMyAnswer();
            if(Utils.containsEmoji(myAnswer)){
                ToastUtil.showShort(R.string.no_support_emoji);
                return;
            }
            // The inputs are locked at once, and the final result and analysis come later through
            // setAnswerResult.
            hasSubmit = true;
            setResultBySubmit();
            this.myAnswer = myAnswer;
            presenter.confirmMyAnswer(act, entity.getQuestionId(), entity.getUserPaperId(), entity.getUserQuestionId(), myAnswer);
        }
    }

    /**
     * Exactly one of the two correction layouts is visible after each call.
     */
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
     * Every blank is followed by "#,#", and an empty blank is written as a single space so the
     * segment count stays equal to the number of blanks. Blanks "x" and empty give "x#,# #,#".
     */
    private String saveMyAnswer(){
        StringBuilder builder = new StringBuilder();
        for (EditText et : ets) {
            if(TextUtils.isEmpty(et.getText().toString())){
                builder.append(" #,#");
            }else{
                builder.append(et.getText().toString() + "#,#");
            }
        }
        return builder.toString();
    }

    /**
     * The final locked state, used both for replayed results and for live ones: grey disabled
     * inputs, a disabled button showing "已完成", and the analysis.
     */
    private void setResult(){
        for (EditText et : ets) {
            et.setTextColor(Color.parseColor("#888888"));
            et.setEnabled(false);
        }
        changeSubmitState(Color.parseColor("#40ce0000"), false);
        btnSubmit.setText("已完成");
        setAnswerAnalysis();
    }

    /**
     * The locked state shown while the result is pending. It differs from setResult by using
     * resource colors and by not showing the analysis.
     */
    private void setResultBySubmit(){
        for (EditText et : ets) {
            et.setTextColor(act.getResources().getColor(R.color.question_analysis_content_light));
            et.setEnabled(false);
        }
        changeSubmitState(act.getResources().getColor(R.color.question_selected_red_light), false);
        btnSubmit.setText("已完成");
    }

    /**
     * 设置答案解析
     */
    private void setAnswerAnalysis() {
        // Replaces the field with the entity's option list and joins the option contents with
        // spaces as the reference answer, so "A" and "B" give "A B ".
        viewAnswerDetail.setVisibility(View.VISIBLE);
        optionList = entity.getOptionList();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < optionList.size(); i++) {
            builder.append(optionList.get(i).getOptioncolContent() + " ");
        }
        //解析答案
        tvAnswer.setContent("答案:", "答案:" + builder.toString(), "analysis");
        tvExamPoint.setContent("考点:", "考点:" + entity.getExamPoint(), "analysis");
        tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
    }

    /**
     * 切换答题卡
     */
    private void switchAnswerCard() {
        // The state is taken from the visibility of the normal icon. Each time the card opens, a
        // new adapter is built and the animation plays.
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
     * 设置答题卡
     */
    private void setAnswerCardAdapter() {
        // The adapter gets the current position along with the shared card list.
        AnswerCardAdapter adapter = new AnswerCardAdapter(act, questionCards, position);
        gridView.setAdapter(adapter);
        //动画
        startAswernCardAnim();
    }

    /**
     * 添加动画效果
     */
    private void startAswernCardAnim() {
        animation = AnimationUtils.loadAnimation(act, R.anim.answer_card_from_bottom);
        // The animation is reloaded and played on the bottom bar each time the card opens.
        bottomBar.startAnimation(animation);
    }

    private EditText addEditText(){
        // Minimum height is 120dp, top margin 15dp and padding 10dp on every side, each converted
        // to pixels with Utils.dip2px.
        EditText et = new EditText(act);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        et.setLayoutParams(params);
        et.setMinHeight((int) Utils.dip2px(act, 120));
        ((LinearLayout.LayoutParams)et.getLayoutParams()).setMargins(0, (int)Utils.dip2px(act, 15), 0, 0);
        et.setPadding((int)Utils.dip2px(act, 10), (int)Utils.dip2px(act, 10), (int)Utils.dip2px(act, 10), (int)Utils.dip2px(act, 10));
        et.setHint("请输入答案");
        et.setGravity(Gravity.LEFT | Gravity.TOP);
        et.setTextSize(14);
        et.setTextColor(act.getResources().getColor(R.color.question_title_text));
        et.setHintTextColor(act.getResources().getColor(R.color.question_analysis_content_light));

        et.setBackgroundResource(R.drawable.edit_text_bg);
        return et;
    }

    @Override
    public void setAnswerResult(final boolean isRight) {
        // The flags are set on the calling thread, and all view changes are posted to the UI
        // thread.
        this.isRight = isRight;
        hasResult = true;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isRight){
                    ToastUtil.showShort("回答正确");
                    llAnswerRight.setVisibility(View.VISIBLE);
                }else{
                    ToastUtil.showShort("回答错误");
                    llAnswerError.setVisibility(View.VISIBLE);
                }
                setResult();
                // The card is updated only when position is inside the card list. isAnswered
                // becomes 1 for right and 0 for wrong, matching the values init reads, and the
                // whole list goes back to the host.
                if (questionCards != null && questionCards.size() >= 1 && position < questionCards.size()) {
                    QuestionDetailEntity.QuestionCardEntity cardEntity = questionCards.get(position);
                    cardEntity.setIsAnswered(isRight ? 1 : 0);
                    questionCards.set(position, cardEntity);
                    if (onDataChangeListener != null)
                        onDataChangeListener.updateQuestionCards(questionCards);
                }
            }
        });
    }
}
