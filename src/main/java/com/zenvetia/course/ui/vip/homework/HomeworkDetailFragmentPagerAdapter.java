/*
 * Supplies a ViewPager with one fragment per question in a question detail. It picks the fragment
 * class from the question's type string. Every fragment receives the whole detail plus its own
 * index and reads its question from the shared list. listMode is passed to every fragment except
 * the accounting-entry one. setQuestionDetail swaps in new data and notifies the pager, and
 * getItemPosition makes every existing page get rebuilt on that notify.
 */
package com.zenvetia.course.ui.vip.homework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

import java.util.ArrayList;

public class HomeworkDetailFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    private QuestionDetailEntity questionDetail;
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questionList;
    private boolean listMode;

    public HomeworkDetailFragmentPagerAdapter(FragmentManager fm,
            QuestionDetailEntity questionDetail, boolean listMode)
    {
        super(fm);
        this.questionDetail = questionDetail;
        this.listMode = listMode;
        if (questionDetail != null)
        {
            // With a null detail, questionList stays null and getCount reports zero pages, so
            // getItem is never reached.
            questionList = questionDetail.getQuestionList();
        }
    }

    public void setQuestionDetail(QuestionDetailEntity detailEntity)
    {
        this.questionDetail = detailEntity;
        // Unlike the constructor, there is no null check here, so a null argument throws before
        // notifyDataSetChanged runs.
        this.questionList = detailEntity.getQuestionList();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position)
    {
        String type = questionList.get(position).getQuestionType();

        if ("SINGLE_CHOICE".equals(type))
        {
            return HomeworkSingleSelectionFragment.newInstance(questionDetail, position, listMode);
        }
        else if ("FILLIN_BLANKS".equals(type))
        {
            return HomeworkFillInBlankFragment.newInstance(questionDetail, position, listMode);
        }
        else if ("MULTI_CHOICE".equals(type) || "UNCERTAIN_CHOICE".equals(type))
        {
            return HomeworkMultipleSelectionFragment.newInstance(questionDetail, position, listMode);
        }
        else if ("JUDGE_CHOICE".equals(type))
        {
            return HomeworkJudgmentQuestionFragment.newInstance(questionDetail, position, listMode);
        }
        else if ("ACCOUNTING_ENTRY".equals(type))
        {
            return HomeworkAccounttingEntryFragment.newInstance(questionDetail, position);
        }
        else if ("SHORT_ANSWER".equals(type))
        {
            return HomeworkShortAnswerFragment.newInstance(questionDetail, position, listMode);
        }
        // Any unrecognised or null type falls through every equals test and gets the
        // single-selection fragment.
        return HomeworkSingleSelectionFragment.newInstance(questionDetail, position, listMode);
    }

    @Override
    public int getCount()
    {
        return questionList == null ? 0 : questionList.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged drop all current
        // fragments and call getItem again, so pages pick up the new detail instead of keeping
        // their old arguments.
        return POSITION_NONE;
    }
}
