/*
 * Callbacks a question page sends its host: a changed answer carrying the whole question detail,
 * and moving to the previous or next page.
 */
package com.zenvetia.staffapp.ui.course.homework;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;

public interface OnHomeworkDataChangeListener {

    void onAnswerChanged(QuestionDetailEntity questionDetail);

    void onNavigatePrevious();

    void onNavigateNext();
}
