/*
 * Fetches data for GroupMemberDisplayActivity in two ways. It gets a group's member list over the
 * IM connection through ImManager, and an employee record over HTTP to map a member's IM id to a
 * social user id. Each request first shows loading on the view, and callbacks check that the view
 * is still attached before using it. Detaching cancels the HTTP requests tagged with this
 * presenter. Results go back through the activity's onFetchGroupMember, fetchGroupMemberListFailed
 * and onFetchUserId.
 */
package com.zenvetia.new_im.ui.group;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

public class GroupMemberDisplayerPresenter extends BaseMvpPresenter<GroupMemberDisplayActivity> {

    @Override
    public void onAttach(GroupMemberDisplayActivity mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Requests are tagged with this presenter, so cancelling by tag stops any pending
        // user-info lookup.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }


    /**
     *
     * <pre>
     * 	描述：     按IM id获取用户信息
     * </pre>
     */
    public void fetchUserInfo(long imid) {
        // Calls the view directly, so this must run while a view is attached.
        getMvpView().showLoading();
        // The IM id is sent as a decimal string, and the tag ties the request to this presenter
        // for cancellation.
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "appImEmployeeBook/getEmployeeInfo.do")
                .putParams("accountType", "3")
                .putParams("queryEmployeeImId", String.valueOf(imid))
                .build().execute(new ZenvetiaResultCallback<UserHonorResult>() {
                                     @Override
                                     public void onSuccess(UserHonorResult result) {
                                         // The view may have been detached while the request was
                                         // in flight.
                                         if (isViewAttached()) {
                                             getMvpView().hideLoading();
                                             UserHonorInfo.EmployeeInfo info = result.getResultMessage().getEmployeeInfo();
                                             // When the response has no employee record, loading
                                             // is hidden and nothing opens.
                                             if (info != null) {
                                                 getMvpView().onFetchUserId(info.getSocialUserId());
                                             }
                                         }
                                     }

                                     @Override
                                     public void onFailure(String error, String id) {
                                         if (isViewAttached()) {
                                             getMvpView().hideLoading();
                                             // A null error message skips the toast, leaving only
                                             // the hidden loading indicator.
                                             if (error != null) {
                                                 ToastUtil.showShort(R.string.fetch_user_info_failed);
                                             }
                                         }
                                     }
                                 }

        );

    }

    /**
     * memberNum is passed to ImManager unchanged; the activity sends 0.
     */
    public void fetchGroupMemberList(long mSessionId , int memberNum) {
        getMvpView().showLoading();
        ImManager.getInstance().fetchGroupMemberList(mSessionId, memberNum, new ImPacketListener<ImGetGroupMemberListResPacket.GetGroupMemberListResBean>() {
            @Override
            public void onSuccess(ImGetGroupMemberListResPacket.GetGroupMemberListResBean response) {
                if (!isViewAttached()) {
                    return;
                }
                // A result code of 0 means success; any other code is reported to the view as a
                // failed fetch.
                if(response.getResultCode() == 0){
                    getMvpView().onFetchGroupMember(response.getGroupMemberList());
                }else{
                    getMvpView().fetchGroupMemberListFailed();
                }
            }
            @Override
            public void onFailed(String uniqueKey) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().fetchGroupMemberListFailed();
            }

            @Override
            public void onTimeOut(String uniqueKey) {
                // A timeout shows a toast and only hides loading on the view.
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                }
                // The toast does not need the view, so it is shown even after detach.
                ToastUtil.showShort(R.string.server_timeout);
            }
        });
    }

}
