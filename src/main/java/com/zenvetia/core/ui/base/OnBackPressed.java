package com.zenvetia.core.ui.base;

/**
 * Fragment backpressed handler
 */
public interface OnBackPressed {

    /**
     * @return return true to avoid passing onbackpressed event to the activity.
     */
    boolean onBackPressed();
}
