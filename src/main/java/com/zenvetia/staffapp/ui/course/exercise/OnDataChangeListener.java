package com.zenvetia.staffapp.ui.course.exercise;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;

import java.util.ArrayList;

/**
 * Four callbacks: one receives a replacement list of question cards, and three receive a position
 * for separate update and change events.
 */
public interface OnDataChangeListener {

    void onQuestionCardsChanged(ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCardEntityList);
    void onCurPositionUpdated(int curPosition);
    void onCurPositionChanged(int curPosition);
    void onPositionChanged(int position);

}
