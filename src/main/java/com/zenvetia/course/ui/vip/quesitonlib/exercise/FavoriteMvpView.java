/*
 * View side of the favorites screen: the presenter hands it the favorite question list and the
 * question type list for the filter popup.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.base.MvpView;

public interface FavoriteMvpView extends MvpView {
    void showFavoriteList(QuestionDetailEntity entity);
    void showPopupWindow(FavoriteQuestionTypeEntity entity);
}
