/*
 * Presenter contract for the group invite screen: it validates a scanned QR string, joins a group,
 * and identifies session preparation by action id 1.
 */
package com.zenvetia.new_im.ui.invite;

import com.zenvetia.core.mvp.MvpPresenter;

public interface Presenter extends MvpPresenter<View>
{
    int ACTION_ID_PREPARE_SESSION = 1;

    void joinTheGroup(long sessionId, long creatorId, int groupType);

    void validateGroupImId(String qrcodeString);
}
