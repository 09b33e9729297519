/*
 * Callbacks through which the presenter passes library lists, subject lists, per-subject counts
 * and loading-dialog requests to the exercise screen. The int parameters carry the library index
 * each request was made for, which lets the view drop replies for a library that is no longer
 * selected.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import com.zenvetia.core.greendao.entity.QuestionLibraryEntity;
import com.zenvetia.core.greendao.entity.SubjectEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;

import java.util.List;

public interface CoursePackageDetailExerciseInterface {

    /**
     * 显示左侧list
     * @param list
     */
    void showLeftList(List<QuestionLibraryEntity> list);

    /**
     * 显示右侧list
     * @param list
     */
    void showRightList(int lastPosition, List<SubjectEntity> list);

    /**
     * 显示加载框
     */
    void showLoadingDialog();

    /**
     * 隐藏加载框
     */
    void hideLoadingDialog();

    /**
     * 获取右侧list的题号等信息
     * @param list
     */
    void getSubjectCountListAndJump(int lastPosition, boolean isNeededTojump, List<SubjectQuestionCountEntity> list);
}
