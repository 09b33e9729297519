/*
 * Subclasses OptionBasePresenter without adding behavior; its only member is a log tag.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

public class ExerciseSingleSelectionPresenter extends OptionBasePresenter
{
    private static final String TAG = ExerciseSingleSelectionPresenter.class.getSimpleName();
}
