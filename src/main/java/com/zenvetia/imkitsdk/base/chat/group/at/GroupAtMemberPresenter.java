/*
 * Fetches a group's member list through the ImManager singleton and passes the outcome to the
 * attached member-selection activity. A result code of 0 sends the member list to
 * onFetchGroupMember. A nonzero code, a failure or a timeout each calls
 * fetchGroupMemberListFailed. Every callback reaches the view through getMvpView(), so the
 * presenter depends on the view given to onAttach.
 */
package com.zenvetia.imkitsdk.base.chat.group.at;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

public class GroupAtMemberPresenter extends BaseMvpPresenter<SelectAtGroupMemberActivity> {

    @Override
    public void onAttach(SelectAtGroupMemberActivity view) {
        super.onAttach(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * memberListOwnerType is passed to the IM manager unchanged; the activity always passes 0.
     */
    public void fetchGroupMembers(long groupId , int memberListOwnerType) {
        ImManager.getInstance().fetchGroupMemberList(
                groupId,
                memberListOwnerType,
                new ImPacketListener<ImGetGroupMemberListResPacket.GetGroupMemberListResBean>() {
                    @Override
                    public void onSuccess(ImGetGroupMemberListResPacket.GetGroupMemberListResBean datas) {
                        // Only a result code of exactly 0 counts as success; any other code is
                        // treated like a failed request even though the packet arrived.
                        if (datas.getResultCode() == 0) {
                            getMvpView().onFetchGroupMember(datas.getGroupMemberList());
                        }else {
                            getMvpView().fetchGroupMemberListFailed();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure message is not shown; the view shows its own generic failure
                        // toast.
                        getMvpView().fetchGroupMemberListFailed();
                    }

                    @Override
                    public void onTimeOut(String error) {
                        // A timeout shows a toast and then goes down the failure path.
                        ToastUtils.showTextRes(R.string.server_timeout);
                        getMvpView().fetchGroupMemberListFailed();
                    }
                }
        );
    }
}
