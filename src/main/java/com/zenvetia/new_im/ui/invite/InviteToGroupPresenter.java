/*
 * Validates a scanned group code and joins the current user to the group. validateGroupImId
 * registers action 1 and its callback, then sends the code with the id from
 * AccountUtils.getEhrIMId. On success it either shows the group with a join button or, when the
 * user is already a member, starts action 1 straight away. joinTheGroup sends an invite for the
 * user alone through ImManager and, on result code 0, starts action 1 with the group details it
 * gets back. Every branch that touches the view first checks that one is attached.
 */
package com.zenvetia.new_im.ui.invite;

import android.os.Bundle;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.DefaultMvpPresenter;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiException;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.mvp.okhttp.ZenvetiaResultConverter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.InviteGroupMemberResPacket;

import java.util.ArrayList;
import java.util.List;

public class InviteToGroupPresenter extends DefaultMvpPresenter<View> implements Presenter {

    private final ActionContract mActionFacade;

    InviteToGroupPresenter(ActionContract actionFacade) {
        mActionFacade = actionFacade;
    }

    @Override
    public void validateGroupImId(String qrCode) {
        if(!isViewAttached()){
            return;
        }

        // action 1: prepare the chat session
        mActionFacade.registerAction(1,
                new PrepareSessionAction(getMvpView().takeContext()));

        // Action 1 is registered again on every validation, including each retry, before any
        // result can start it.
        mActionFacade.registerActionCallback(1,
                new PrepareSessionActionCallback(this));

        // The current user's id goes into the Bundle under employeeImId, next to the scanned code
        // under extraStr.
        long employeeID = AccountUtils.getEhrIMId(getMvpView().takeContext());
        Bundle params = new Bundle();
        params.putString("extraStr", qrCode);
        params.putLong("employeeImId", employeeID);

        ZenvetiaApiRequest request =
                new ZenvetiaApiRequest.Builder<ValidateGroupImIdQrcodeResult>()
                        .setHostUri(NetEnv.getEnterImDomain() + "imGroupDept/validateGroupImIdQrCode.do")
                        .setResultConverter(new ZenvetiaResultConverter<ValidateGroupImIdQrcodeResult>() {
                        }).build();

        // Runs the request once without registering it under an id, using the inline callback.
        mActionFacade.startActionDirectly(params, request,
                new ActionCallbackImpl<ValidateGroupImIdQrcodeResult>(this) {
                    @Override
                    public void onActionFinish(int actionId, Bundle args, ValidateGroupImIdQrcodeResult response) {
                        super.onActionFinish(actionId, args, response);

                        ValidateGroupImIdQrcodeEntity entity = response.getResultMessage();
                        if (!isViewAttached()) {
                            return;
                        }

                        // Success means the response flag equals the string "1"; a null flag falls
                        // into the error branch.
                        if ("1".equals(response.getFlag())) { //验证成功
                            String groupName = entity.getGroupImName();
                            String groupAvatarUrl = entity.getGroupImgUrl();
                            long groupId = entity.getGroupImId();
                            int groupType = entity.getGroupType();
                            long inviterId = entity.getCreatorImId();

                            // A user not yet in the group sees the info and the join button, with
                            // the creator id used as the inviter. A member goes straight to action
                            // 1.
                            if (!entity.isExistInGroup()) {
                                getMvpView().updateGroupInfo(groupName, entity.getGroupImEmpCount(), groupAvatarUrl);

                                getMvpView().enableJoin(groupId, inviterId, groupType);
                            } else {
                                // The args for action 1 use the validated group id, type, name and
                                // avatar, and the value 2 is passed as it is.
                                Bundle actionAgs = PrepareSessionAction.getArgs(groupId,
                                        2, groupType, groupName, groupAvatarUrl);
                                mActionFacade.startAction(1, actionAgs);
                            }
                        } else {
                            // A rejected code shows the server's error text with no retry offered.
                            getMvpView().showError(response.getError(), false);
                        }
                    }

                    @Override
                    public void onActionFailed(int actionId, Bundle args, Throwable error) {
                        super.onActionFailed(actionId, args, error);
                        if (isViewAttached()) {
                            // ZenvetiaApiException failures show no retry. Any other failure offers
                            // retry.
                            getMvpView().showError(error.getMessage(), !(error instanceof ZenvetiaApiException));
                        }
                    }
                });
    }

    @Override
    public void joinTheGroup(long groupImId, long inviterId, int groupType) {
        if(!isViewAttached()){
            return;
        }
        // The join list holds only the current user, so it is sized 1.
        List<Long> joinMemberList = new ArrayList<>(1);
        joinMemberList.add(AccountUtils.getEhrIMId(getMvpView().takeContext()));

        // The two empty strings are passed as they are; groupType comes from validation.
        ImManager.getInstance().inviteGroupMemberByQrCode(
                groupImId,
                inviterId,
                "",
                "",
                joinMemberList,
                groupType,
                new ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean>() {
                    @Override
                    public void onSuccess(InviteGroupMemberResPacket.InviteGroupMemberResBean response) {
                        if (isViewAttached()) {
                            // Result codes are checked in order. 4001 and 4002 show their own
                            // toasts, any other nonzero code shows a generic one, and only 0 goes
                            // on. For example, 4002 shows group_num_limit_hint and stops.
                            if (response.getResultCode() == 4001) {
                                ToastUtil.showShort(R.string.no_permission_to_invite);
                                return;
                            }
                            if (response.getResultCode() == 4002) {
                                ToastUtil.showShort(R.string.group_num_limit_hint);
                                return;
                            }
                            if (response.getResultCode() != 0) {
                                ToastUtil.showShort(R.string.can_not_invite_to_group);
                                return;
                            }

                            // The session opens with the group id, type, name and image from the
                            // invite response, not from the validation data.
                            Bundle args = PrepareSessionAction.getArgs(response.getGroupId(),
                                    2, response.getGroupType(),
                                    response.getGroupName(), response.getImageUrl());
                            mActionFacade.startAction(1, args);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Failure and timeout only show a toast. The join button keeps its
                        // listener, so the user can tap it again.
                        ToastUtil.showShort(R.string.join_group_failed);
                    }

                    @Override
                    public void onTimeOut(String error) {
                        ToastUtil.showShort(R.string.server_timeout);
                    }
                });
    }
}
