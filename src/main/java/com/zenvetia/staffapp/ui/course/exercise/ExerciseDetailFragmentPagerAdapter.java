/*
 * Feeds a ViewPager one page per entry in the question detail's question list, picking a fragment
 * class from each entry's type string and passing every fragment the whole QuestionDetailEntity
 * plus its index. The list is cached from the entity in the constructor and in setQuestionDetail,
 * and refreshes rebuild every page.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;

import java.util.ArrayList;

/**
 * 习题详情Adapter
 */
public class ExerciseDetailFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = ExerciseDetailFragmentPagerAdapter.class.getSimpleName();

    private QuestionDetailEntity questionDetail; // 试题
    /**
     * Stays null when the constructor receives a null entity; getCount then reports 0 pages.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questionList;

    public ExerciseDetailFragmentPagerAdapter(FragmentManager fm, QuestionDetailEntity questionDetail) {
        super(fm);
        this.questionDetail = questionDetail;
        if (questionDetail != null)
            questionList = questionDetail.getQuestionList();
    }

    /**
     * Unlike the constructor, this needs a non-null entity, because getQuestionList is called
     * without a check.
     */
    public void setQuestionDetail(QuestionDetailEntity questionDetail) {
        this.questionDetail = questionDetail;
        this.questionList = questionDetail.getQuestionList();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount()-1. A null type string fails every equals check and
        // falls to the single-choice default.
        String currentQuestionType = questionList.get(position).getQuestionType();
        Fragment fragment;
        if ("SINGLE_CHOICE".equals(currentQuestionType)) {
            fragment = ExerciseSingleSelectionFragment.newInstance(questionDetail, position);
        } else if ("FILLIN_BLANKS".equals(currentQuestionType)) {
            fragment = ExerciseFillInBlankFragment.newInstance(questionDetail, position);
        } else if ("MULTI_CHOICE".equals(currentQuestionType)
                || "UNCERTAIN_CHOICE".equals(currentQuestionType)) {
            // Multiple-choice and uncertain-choice questions share one page type.
            fragment = ExerciseMultipleSelectionFragment.newInstance(questionDetail, position);
        } else if ("JUDGE_CHOICE".equals(currentQuestionType)) {
            fragment = ExerciseJudgmentQuestionFragment.newInstance(questionDetail, position);
        } else if ("ACCOUNTING_ENTRY".equals(currentQuestionType)) {
            fragment = ExerciseAccounttingEntryFragment.newInstance(questionDetail, position);
        } else if ("SHORT_ANSWER".equals(currentQuestionType)) {
            fragment = ExerciseShortAnswerFragment.newInstance(questionDetail, position);
        } else {
            // 默认显示选择题
            fragment = ExerciseSingleSelectionFragment.newInstance(questionDetail, position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager rather than an exception.
        return questionList == null ? 0 : questionList.size();
    }

    /**
     * With FragmentStatePagerAdapter, returning POSITION_NONE makes notifyDataSetChanged discard
     * existing fragments. Otherwise pages built for the previous entity would stay on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;//刷新数据时重建所有页面
    }
}
