/*
 * Hosts the exercise pager for one practice session. onCreate loads the question detail, builds
 * the pager adapter from it, then chooses a starting page from the stored type code and asks the
 * presenter for card info. Fast and knowledge modes load the detail from JSON kept in preferences,
 * and other modes take it from QuestionDetailDataHolder. The presenter calls back through the
 * listener and view methods to jump pages, remove favorite or wrong items, or attach card lists,
 * and each callback refreshes the adapter. onDestroy clears the holder, detaches the presenter and
 * raises a flag so late card updates skip the adapter.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.util.QuestionDetailDataHolder;

import java.util.ArrayList;

public class ExerciseDetailActivity extends SwipeBackActivity implements OnDataChangeListener , ExerciseDetailMvpView{

    private static final String TAG = "ExerciseDetailActivity";
    /**
     * Intent extra key written by newIntent(Context, int) and read only in knowledge mode.
     */
    private static final String START_INDEX = "startIndex";

    private TextView tvTitle;
    private ImageView ivBack;
    private ExerciseDetailFragmentPagerAdapter adapter;
    private ExerciseDetailPresenter presenter;
    private QuestionViewPager mViewPager;

    private ArrayList<QuestionDetailEntity.QuestionListEntity> list;
    private QuestionDetailEntity entity;
    private LinearLayout emptyView;

    /**
     * Changed only in knowledge mode, so fast and wrong-question modes always open at page 0.
     */
    private int startIndex = 0;
    /**
     * Set in onDestroy so card lists delivered afterwards do not refresh the adapter.
     */
    private boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exercise_detail);
        super.onCreate(savedInstanceState);
        presenter = new ExerciseDetailPresenter();
        // Attached before dealWithType, which calls the presenter right away.
        presenter.onAttach(this);
        mViewPager = (QuestionViewPager) findViewById(R.id.exercise_detail_viewPager);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        // Must run before the adapter is built, since it fills entity. entity can still be null
        // here when no JSON is stored.
        setSubjectInfo();
        adapter = new ExerciseDetailFragmentPagerAdapter(getSupportFragmentManager(), entity);

        mViewPager.setAdapter(adapter);

        dealWithType();
    }

    private void dealWithType() {
        // Defaults to fast mode when no type code is stored, so a missing code opens at page 0
        // with fast card info.
        String typeCode = PreferenceUtil.getInstance(this).getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_FAST);
        if (typeCode.equals(KeyConstant.TYPECODE_FAVORITE)){
            // Favorites resume at the last saved position, defaulting to the first page.
            mViewPager.setCurrentItem(PreferenceUtil.getInstance(this).getInt(KeyConstant.CURRENT_NUM_FAVORITE, 0));
            presenter.getQuestionCardInfoFavorite(entity);
        } else if(typeCode.equals(KeyConstant.TYPECODE_FAST)){
            mViewPager.setCurrentItem(startIndex);
            presenter.getQuestionCardInfoFast(entity);
        } else if(typeCode.equals(KeyConstant.TYPECODE_KNOWLEDGE)){
            startIndex = getIntent().getIntExtra(START_INDEX, 0);
            mViewPager.setCurrentItem(startIndex);
            presenter.getQuestionCardInfoChapter(entity);
        } else if(typeCode.equals(KeyConstant.TYPECODE_WRONGQUESTION)){
            mViewPager.setCurrentItem(startIndex);
            presenter.getQuestionCardInfoWrong(entity);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ExerciseDetailActivity.class);
    }

    public static Intent newIntent(Context context, int startIndex) {
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra(START_INDEX, startIndex);
        return intent;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_exercise;
    }

    @Override
    protected void setupActionBarListener() {
        // No custom action bar means no title and no back handler are set up.
        if (customActionBar == null) {
            return;
        }

        tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECTNAME, ""));

        ivBack = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExerciseDetailActivity.this.finish();
            }
        });
    }

    public void setSubjectInfo() {
        String typeCode = PreferenceUtil.getInstance(this).getString(KeyConstant.TYPECODE_KEY, KeyConstant.TYPECODE_FAST);

        if (typeCode.equals(KeyConstant.TYPECODE_FAST)) {
            // The JSON is cached under the request path. An empty value returns early, leaving
            // entity and list null without showing the empty view.
            String result = PreferenceUtil.getInstance(this).getString("mobile_uc/my_tiku/retrieveFastQuestionDetailList", "");
            if (TextUtils.isEmpty(result))
                return;
            entity = new Gson().fromJson(result, QuestionDetailEntity.class);
            if (entity != null)
                list = entity.getQuestionList();
        } else if (typeCode.equals(KeyConstant.TYPECODE_KNOWLEDGE)) {
            String result = PreferenceUtil.getInstance(this).getString("mobile_uc/my_tiku/retrieveQuestionDetailList", "");
            if (TextUtils.isEmpty(result))
                return;
            entity = new Gson().fromJson(result, QuestionDetailEntity.class);
            if (entity != null)
                list = entity.getQuestionList();

            // The empty view is shown when the stored detail has no questions; fast mode has no
            // such check.
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Favorites, wrong questions and any other code read the entity shared through the
            // holder.
            entity = QuestionDetailDataHolder.getInstance().getEntity();
            if (entity != null)
                list = entity.getQuestionList();

            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the question at the given index, writes the list back and rebuilds the pages. For
     * example, a list of 1 with index 0 becomes empty and the activity finishes. The index must be
     * within the list.
     */
    public void updateAdapterWithRemove(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
            entity.setQuestionList(list);

            adapter.updateAdapter(entity);

            if (list.size() == 0) {
                finish();
            }
        }
    }

    @Override
    public void jumpTargetQuestion(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void removeFavorite(int index) {
        updateAdapterWithRemove(index);
    }

    @Override
    public void removeWrong(int index) {
        updateAdapterWithRemove(index);
    }

    @Override
    public void updateQuestionCards(ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards) {
        // Cards that arrive before any detail is loaded are dropped.
        if (entity != null) {
            entity.setCardList(questionCards);

            if (!isDestroy)
                adapter.updateAdapter(entity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the shared entity keeps a later session from reusing this one's questions.
        QuestionDetailDataHolder.getInstance().setEntity(null);
        presenter.onDetach();

        isDestroy = true;
    }
}
