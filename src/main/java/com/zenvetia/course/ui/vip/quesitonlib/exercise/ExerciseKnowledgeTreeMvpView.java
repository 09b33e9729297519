/*
 * Callbacks the knowledge-tree presenter makes on its view: the node list, counts for each node,
 * question history, clear results, network errors, and an entity with the index of its first
 * unanswered card.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.QuestionHistoryEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface ExerciseKnowledgeTreeMvpView extends MvpView {
    void setKnowledgeTreeInfo(List<KnowledgeTreeEntity> treeList);
    void setKnowledgeTreeInfoCount(List<TreeQuestionCountEntity> countEntity);
    void onNetError();
    void setUserQuestionHistory(QuestionHistoryEntity questionHistoryEntity);
    void clearFailed(String msg);
    void clearSuccess(int knowledgeTreeId);
    void setNoAnswerIndex(QuestionDetailEntity questionDetailEntity, int i);

}
