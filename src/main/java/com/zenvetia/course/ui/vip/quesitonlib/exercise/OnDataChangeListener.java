/*
 * Callbacks for refreshing the answer card, removing the question at a position from the
 * wrong-question or favorite set, and jumping to a question by position.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

import java.util.ArrayList;

public interface OnDataChangeListener {
    /**
     * 更新答题卡
     */
    void updateQuestionCards(ArrayList<QuestionDetailEntity.QuestionCardEntity> list);

    /**
     * 从错题集中删除一道题
     */
    void removeWrong(int position);

    /**
     * 跳转到指定题目
     */
    void jumpTargetQuestion(int position);

    /**
     * 从收藏中删除一道题
     */
    void removeFavorite(int position);
}
