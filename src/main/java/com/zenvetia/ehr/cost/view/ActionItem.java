package com.zenvetia.ehr.cost.view;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickPopupMenu: its id and title. A sticky entry keeps the menu
 * open when tapped; a disabled one is greyed and cannot be tapped.
 */
public class ActionItem {
    private final int mActionId;
    private final String mTitle;
    private boolean mSticky;
    private boolean mEnable = true;

    public ActionItem(int actionId, String title) {
        mActionId = actionId;
        mTitle = title;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The menus of this module show text only.
     */
    public Drawable getIcon() {
        return null;
    }

    public boolean isSticky() {
        return mSticky;
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}
