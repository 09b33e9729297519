/*
 * Callbacks the subject-detail presenter uses to deliver subject counts, the order-exercise result
 * and network failures to its screen.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.SubjectInfoEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

public interface ExerciseSubjectDetailMvpView extends MvpView {
    void setSubjectInfo(SubjectInfoEntity entity);

    void jumpToFastQuestion(QuestionDetailEntity entity);

    void getSubjectCountInfo(List<SubjectQuestionCountEntity> list);

    void showNetError();
}
