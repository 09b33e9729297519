/*
 * The view side of FavoritePresenter: it receives the parsed favorite question page and the
 * per-type question counts.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import com.zenvetia.core.greendao.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

public interface FavoriteInterface {
    /**
     * 显示收藏夹的题目列表
     * @param entity
     */
    void showQuestions(QuestionDetailEntity entity);

    /**
     * 显示不同类型的所有题目的数目
     * @param entity
     */
    void showQuestionTypes(FavoriteQuestionTypeEntity entity);
}
