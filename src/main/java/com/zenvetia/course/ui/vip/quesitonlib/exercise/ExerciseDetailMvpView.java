/*
 * View contract the presenter calls back into once a card-list request succeeds, passing the
 * parsed question cards to display.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.ArrayList;

public interface ExerciseDetailMvpView extends MvpView {

    /**
     * 更新题目卡片
     * @param mCardEntities 题目信息实例
     */
    void updateQuestionCards(ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardEntities);
}
