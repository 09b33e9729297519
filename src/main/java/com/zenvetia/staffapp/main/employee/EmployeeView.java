package com.zenvetia.staffapp.main.employee;

import android.support.annotation.StringRes;

import com.zenvetia.core.ui.base.MvpView;

/**
 * The entry pages as their presenters see them.
 */
public interface EmployeeView extends MvpView {
    void toast(String message);

    String getToastString(@StringRes int stringId);

    /**
     * Scrolls the form to the education section, where a check failed.
     */
    void scrollToSpecialPosition();

    /**
     * The entry is submitted and the user signed in: the home screen follows.
     */
    void gotoHome();

    /**
     * An uploaded picture: its local path, its upload type and its path on the file server.
     */
    void showXueliView(String path, String type, String onlinePath);
}
