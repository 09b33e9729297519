package com.zenvetia.staffapp.ui.message.schoolmate;

import com.zenvetia.staffapp.entity.SchoolmateEntity;
import com.zenvetia.staffapp.entity.SchoolmateOptionEntity;
import com.zenvetia.core.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks the presenter uses to deliver results to the schoolmate screen.
 */
public interface SchoolmateMvpView extends MvpView {
    void showOptions(SchoolmateOptionEntity optionEntity);

    /**
     * totalPages is the upper bound for loading more pages.
     */
    void showSchoolmates(List<SchoolmateEntity> entityList, int totalPages);

    void showLoadError();
}
