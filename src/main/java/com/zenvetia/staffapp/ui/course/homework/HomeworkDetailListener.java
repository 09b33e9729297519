package com.zenvetia.staffapp.ui.course.homework;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;

public interface HomeworkDetailListener
{
    /**
     * position is the question's index in the detail's question list.
     */
    public void onQuestionResultChanged(QuestionDetailEntity questionDetail, String questionType,
            int position);
}
