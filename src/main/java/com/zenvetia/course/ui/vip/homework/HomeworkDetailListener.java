/*
 * Callback that reports a changed answer for the question at a given position and type.
 */
package com.zenvetia.course.ui.vip.homework;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

public interface HomeworkDetailListener
{
    public void onQuestionResultChanged(QuestionDetailEntity questionDetail, String questionType,
            int position);
}
