/*
 * Callbacks the presenter makes on the exercise screen: section and unit tree lists, question
 * counts for sections or for one unit group given by groupPos, clear results, and loading
 * dismissal. getKnowledgeTreeQuestionCount is called once every unit request has returned.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface KnowledgeTreeSectionMvpView extends MvpView {

    void setKnowledgeTreeSectionInfo(List<KnowledgeTreeEntity> entities);

    void setKnowledgeTreeSectionUnitInfo(List<KnowledgeTreeEntity> entities, int groupPos);

    void getKnowledgeTreeQuestionCount();

    void setKnowledgeTreeQuestionCount(List<TreeQuestionCountEntity> countList);

    void setKnowledgeTreeQuestionUnitCount(List<TreeQuestionCountEntity> countList, int groupPos);

    void clearSuccess(int knowledgeTreeId);

    void clearFailed(String errorMsg);

    void dismissLoading();
}
