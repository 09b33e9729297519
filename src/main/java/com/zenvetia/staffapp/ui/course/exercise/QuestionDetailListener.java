/*
 * Callback for question details; the argument may be null.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;

public interface QuestionDetailListener {
    public void onDetailLoaded(QuestionDetailEntity questionDetailEntity);
}
