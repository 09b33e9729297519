/*
 * Supplies one ViewPager page per question in a QuestionDetailEntity, choosing the fragment class
 * from each question's type string. The question list is taken from the entity at construction or
 * in updateAdapter, and getCount reads it. Each fragment gets the whole entity plus its position
 * so it can find its own question.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

import java.util.ArrayList;

public class ExerciseDetailFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = ExerciseDetailFragmentPagerAdapter.class.getSimpleName();
    private QuestionDetailEntity datas;
    /**
     * Question list taken from datas; it stays null when the constructor gets a null entity, and
     * getCount then reports zero pages.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity> list;

    public ExerciseDetailFragmentPagerAdapter(FragmentManager fm, QuestionDetailEntity datas) {
        super(fm);
        this.datas = datas;
        if (datas != null) list = datas.getQuestionList();
    }

    /**
     * datas must be non-null here, because getQuestionList is called on it without a check.
     */
    public void updateAdapter(QuestionDetailEntity datas) {
        this.datas = datas;
        list = datas.getQuestionList();
        // Since getItemPosition returns POSITION_NONE, this discards the existing page fragments
        // and rebuilds them from the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // position indexes list and stays below getCount(); a type matching none of the strings
        // below falls through to the single-choice page.
        String questionType = list.get(position).getQuestionType();

        if ("SINGLE_CHOICE".equals(questionType)) {
            return ExerciseSingleSelectionFragment.newInstance(datas, position);
        } else if ("FILLIN_BLANKS".equals(questionType)) {
            return ExerciseFillInBlankFragment.newInstance(datas, position);
        } else if ("MULTI_CHOICE".equals(questionType) || "UNCERTAIN_CHOICE".equals(questionType)) {
            return ExerciseMultipleSelectionFragment.newInstance(datas, position);
        } else if ("JUDGE_CHOICE".equals(questionType)) {
            return ExerciseJudgmentQuestionFragment.newInstance(datas, position);
        } else if ("ACCOUNTING_ENTRY".equals(questionType)) {
            return ExerciseAccounttingEntryFragment.newInstance(datas, position);
        } else if ("SHORT_ANSWER".equals(questionType)) {
            return ExerciseShortAnswerFragment.newInstance(datas, position);
        }
        return ExerciseSingleSelectionFragment.newInstance(datas, position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale, so notifyDataSetChanged recreates fragments instead of
        // keeping ones built from the old data.
        return POSITION_NONE;
    }
}
