/*
 * Hosts a pager of exercise questions and owns the shared QuestionDetailEntity from which every
 * page is built. onCreate loads that entity by the type code stored in preferences: from cached
 * JSON for the fast and knowledge modules, otherwise from the launching intent. It then builds the
 * pager adapter, picks a start page and asks the presenter for the module's card list. Listener
 * callbacks edit the entity by removing a question or replacing the card list and hand it back to
 * the adapter. The activity closes once the last question is removed.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;

public class ExerciseDetailActivity extends BaseActivity implements
        OnDataChangeListener, QuestionViewPager.ChangeViewCallback {
    private static final String logTag = ExerciseDetailActivity.class.getSimpleName();
    private TextView titleView;
    private ImageView backButton;
    private QuestionViewPager viewPager;
    private ExerciseDetailFragmentPagerAdapter pagerAdapter;
    private QuestionDetailEntity detail;

    /**
     * Set after onDestroy so a late card-list callback still updates the entity but no longer
     * touches the adapter.
     */
    private boolean destroyed;
    /**
     * Tracks the page reported by onPageSelected2.
     */
    private int currentPosition = 0;
    /**
     * Only ever assigned from detail.getQuestionList(), so it is non-null only when detail is.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questionList;

    private LinearLayout emptyView;

    /**
     * 练习不同页面启动时，进入对应viewpager页面的下标
     */
    private int startIndex = 0;
    private ExerciseDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exercise_detail);
        super.onCreate(savedInstanceState);
        presenter = new ExerciseDetailPresenter(this);
        viewPager = (QuestionViewPager) findViewById(R.id.viewPager);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);

        // Must run before the adapter is built, since the adapter takes detail; detail stays null
        // if no cache or extra was found.
        loadQuestionData();
        pagerAdapter = new ExerciseDetailFragmentPagerAdapter(getSupportFragmentManager(), detail);
        viewPager.setAdapter(pagerAdapter);
        initPagerPosition();
        registerViewCallbacks();
    }

    private void initPagerPosition() {
        // An unset type code defaults to the fast module here.
        String moduleName = PreferenceUtil.getInstance(this).getString(KeyConstant.TYPECODE_KEY, KeyConstant.FAST);
        if (moduleName.equals(KeyConstant.FAVORITE)) {//收藏
            // Favorites resume at the page index stored in preferences, defaulting to the first
            // page.
            int currentFavorite = PreferenceUtil.getInstance(this).getInt(KeyConstant.CURRENT_NUM_FAVORITE, 0);
            viewPager.setCurrentItem(currentFavorite);
            presenter.loadFavoriteCards(detail);
        } else if (moduleName.equals(KeyConstant.FAST)) {//快速
            // startIndex is assigned only in the knowledge branch, so the fast and wrong-question
            // modules start at page 0.
            viewPager.setCurrentItem(startIndex);
            presenter.loadFastCards(detail);
        } else if (moduleName.equals(KeyConstant.KNOWLEDGE)) {//知识
            Intent intent = getIntent();
            // Reads the index that createIntentWithIndex stores under "startIndex".
            startIndex = intent.getIntExtra("startIndex", 0);
            viewPager.setCurrentItem(startIndex);
            presenter.loadChapterCards(detail);
        } else if (moduleName.equals(KeyConstant.WRONG_QUESTION)) {//错题
            viewPager.setCurrentItem(startIndex);
            presenter.loadWrongCards(detail);
        }
    }

    public static Intent createIntent(Context context, QuestionDetailEntity data) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        // Stored under "intent_key", which loadQuestionData reads for modules other than fast and
        // knowledge.
        intent.putExtra("intent_key", data);
        return intent;
    }

    public static Intent createIntentWithIndex(Context context, QuestionDetailEntity data,
                                               int index) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("intent_key", data);
        intent.putExtra("startIndex", index);
        return intent;
    }

    private void registerViewCallbacks() {
        viewPager.setChangeViewCallback(this);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_activity_actionbar;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar != null) {
            titleView = (TextView) customActionBar.findViewById(R.id.title_bar_textview);
            //设置标题
            String moduleName = PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECT_NAME, "");
            titleView.setText(moduleName);

            backButton = (ImageView) customActionBar.findViewById(R.id.back_image_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onPageSettled(boolean isFirst, boolean isLast) {
    }

    @Override
    public void onPageSelected2(int switch2) {
        currentPosition = switch2;
    }

    @Override
    public void onScrollStalled(int velocity) {
    }

    /**
     * 加载数据
     */
    public void loadQuestionData() {
        String typeCode = PreferenceUtil.getInstance(this).getString(KeyConstant.TYPECODE_KEY,
                KeyConstant.FAST);
        // Fast and knowledge questions come from JSON cached in preferences under their own keys;
        // an empty cache leaves detail null.
        if (typeCode.equals(KeyConstant.FAST)) {
            String cacheJson = PreferenceUtil.getInstance(this).getString(
                    "mobile_uc/my_tiku/retrieveFastQuestionDetailList", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                detail = new Gson().fromJson(cacheJson, QuestionDetailEntity.class);
                if (detail != null) {
                    questionList = detail.getQuestionList();
                }
            }
        } else if (typeCode.equals(KeyConstant.KNOWLEDGE)) {//知识点
            String cacheJson = PreferenceUtil.getInstance(this).getString(
                    "mobile_uc/my_tiku/retrieveQuestionDetailList", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                detail = new Gson().fromJson(cacheJson, QuestionDetailEntity.class);
                if (detail != null) {
                    questionList = detail.getQuestionList();
                }
                if (questionList == null || questionList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Other modules take the entity carried by the launching intent.
            Intent intent = getIntent();
            if (intent != null) {
                QuestionDetailEntity entity = (QuestionDetailEntity) intent
                        .getSerializableExtra("intent_key");
                detail = entity;
                if (detail != null) {
                    questionList = detail.getQuestionList();
                }
                if (questionList == null || questionList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 删除一道题目
     *
     * @param position 从0开始计算
     */
    public void removeQuestion(int position) {
        // position must be a valid index or remove throws. For example removing from a
        // one-question list leaves zero questions and finishes the activity.
        if (questionList != null && questionList.size() > 0) {
            questionList.remove(position);
            detail.setQuestionList(questionList);
            // The adapter gets the same entity back with the shortened list so its pages are
            // rebuilt from it.
            pagerAdapter.setQuestionDetail(detail);
            if (questionList.size() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onSwitchPage(int page) {
        // Lets a page jump the pager to another question, for example from the answer card.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onDeleteQuestion(int position) {
        // Deleting and removing a question both take the same path.
        removeQuestion(position);
    }

    @Override
    public void onRemoveQuestion(int position) {
        removeQuestion(position);
    }

    @Override
    public void onCardListChanged(ArrayList<QuestionDetailEntity.QuestionCardEntity> cards) {
        // The new cards are stored even after destruction; only the adapter refresh is skipped.
        if (detail != null) {
            detail.setCardList(cards);
            if (!destroyed) {
                pagerAdapter.setQuestionDetail(detail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
