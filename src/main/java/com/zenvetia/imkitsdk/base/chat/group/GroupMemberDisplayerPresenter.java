/*
 * Runs two server requests for the group member display screen through the IM manager singleton:
 * fetching a group's member list, and handing the group leader role to another member. Each
 * request first shows the view's loading state. Each listener callback then checks that the view
 * is still attached before it reports a result, because replies can arrive after the screen
 * detaches. A nonzero result code in a reply is handled like a transport failure.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.packet.ImTransferGroupLeaderResPacket;

public class GroupMemberDisplayerPresenter extends BaseMvpPresenter <GroupMemberDisplayActivity>{

    @Override
    public void onAttach(GroupMemberDisplayActivity mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only shows the loading indicator; groupId is never read.
     */
    public void showGroupLoading(long groupId){
        getMvpView().showLoading();
    }

    /**
     * type is passed unchanged into the member list request. Unlike transferGroupLeader, no
     * callback here calls hideLoading.
     */
    public void fetchGroupMembers(long groupId, int type){
        getMvpView().showLoading();
        ImManager.getInstance().fetchGroupMemberList(groupId, type, new ImPacketListener<ImGetGroupMemberListResPacket.GetGroupMemberListResBean>() {
            @Override
            public void onSuccess(ImGetGroupMemberListResPacket.GetGroupMemberListResBean packet) {
                if(!isViewAttached()){
                    return;
                }
                // A result code of 0 delivers the member list; any other code goes to the same
                // failure callback as onFailed and onTimeOut.
                if(packet.getResultCode() == 0){
                        getMvpView().onFetchGroupMember(packet.getGroupMemberList());
                }else{
                    getMvpView().fetchGroupMemberListFailed();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (!isViewAttached()){
                    return;
                }
                getMvpView().fetchGroupMemberListFailed();
            }

            @Override
            public void onTimeOut(String msg) {
                // On timeout a toast is shown. This runs even when no view is attached; an attached
                // view is then told the fetch failed.
                ToastUtils.i(R.string.server_timeout);
                if (!isViewAttached()){
                    return;
                }
                getMvpView().fetchGroupMemberListFailed();
            }
        });

    }

    /**
     * 转让群主权限
     * @param groupId 群组id
     * @param newLeaderId 新群主id
     */
    public void transferGroupLeader(long groupId, long newLeaderId){
        // With no view attached, nothing is sent and no loading state is shown.
        if(!isViewAttached()){
            return;
        }
        getMvpView().showLoading();
        ImManager.getInstance().transferGroupLeader(groupId, newLeaderId, new ImPacketListener<ImTransferGroupLeaderResPacket.ImTransferGroupLeaderRes>() {
            @Override
            public void onSuccess(ImTransferGroupLeaderResPacket.ImTransferGroupLeaderRes packet) {
                if(!isViewAttached()){
                    return;
                }
                // Every callback of this request hides the loading state before it reports success
                // or failure.
                getMvpView().hideLoading();
                if(packet.getResultCode() != 0){
                    getMvpView().onTransferLeaderFailed();
                    return;
                }
                getMvpView().onTransferLeaderSuccess();
            }

            @Override
            public void onFailed(String msg) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().onTransferLeaderFailed();
            }

            @Override
            public void onTimeOut(String msg) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().onTransferLeaderFailed();

            }
        });
    }
}
