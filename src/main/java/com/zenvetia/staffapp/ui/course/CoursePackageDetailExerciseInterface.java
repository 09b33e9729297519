package com.zenvetia.staffapp.ui.course;

import com.zenvetia.staffapp.entity.QuestionLibraryEntity;
import com.zenvetia.staffapp.entity.SubjectEntity;
import com.zenvetia.staffapp.entity.SubjectQuestionCountEntity;

import java.util.List;

/**
 * Contract the presenter calls. index and requestIndex are the left-list position a request was
 * made for, so replies for a library no longer selected can be ignored.
 */
public interface CoursePackageDetailExerciseInterface {
    /**
     * 展示更新完题库列表
     * @param questionLibs
     */
    void showQuestionLibs(List<QuestionLibraryEntity> questionLibs);

    /**
     * 展示更新完科目列表
     * @param index
     * @param subjects
     */
    void showSubjects(int index, List<SubjectEntity> subjects);

    /**
     * 更新科目列表的数量
     * @param requestIndex
     * @param openDetail
     * @param questionCounts
     */
    void updateSubjectCounts(int requestIndex, boolean openDetail, List<SubjectQuestionCountEntity> questionCounts);

    /**
     * 展示加载页
     */
    void showLoading();
}
