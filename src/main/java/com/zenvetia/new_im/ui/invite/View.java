/*
 * Callbacks the invite presenter drives: enable joining a group, show group details, report errors
 * and close the screen.
 */
package com.zenvetia.new_im.ui.invite;

import com.zenvetia.core.mvp.MvpView;

public interface View extends MvpView
{
    void enableJoin(long sessionId, long creatorId, int groupType);

    void updateGroupInfo(String groupImName, int memberCount, String groupImgUrl);

    void finish();

    void showError(String errorMessage, boolean enableJoin);
}
