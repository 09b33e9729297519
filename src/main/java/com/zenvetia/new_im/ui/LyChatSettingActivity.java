/*
 * Chat settings screen built on the SDK's ImChatSettingActivity, whose hooks this class fills in.
 * fetchSettingInfo creates and attaches a presenter and asks it for a user's info. The result
 * comes back in onReceiveSettingInfo, which converts the app's EmployeeInfo into the SDK's class
 * of the same name and passes it to onFetchSingleChatUserInfo. The other hooks open the user
 * centre, the avatar gallery, the member list, the group QR page and the member chooser.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.imkitsdk.base.chat.setting.ImChatSettingActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.new_im.ui.callback_manager.ChatSettingContract;
import com.zenvetia.new_im.ui.callback_manager.LyChatSettingPresenter;

import java.util.LinkedHashMap;

public class LyChatSettingActivity extends ImChatSettingActivity implements ChatSettingContract.View {

    /**
     * Null until fetchSettingInfo runs; every call to it replaces this with a freshly attached
     * presenter.
     */
    private LyChatSettingPresenter mPresenter;

    public static Intent newIntent(Context context, long sessionId, int sessionType, String sessionName) {
        Intent intent = new Intent(context, LyChatSettingActivity.class);
        intent.putExtra("mSessionId", sessionId);
        intent.putExtra("session_type", sessionType);
        intent.putExtra("session_name", sessionName);
        return intent;
    }

    /**
     * Builds on the three-extra overload and adds only group_type, so both variants share the same
     * session keys.
     */
    public static Intent newIntent(Context context, long sessionId, int sessionType, String sessionName, int groupType) {
        Intent intent = newIntent(context, sessionId, sessionType, sessionName);
        intent.putExtra("group_type", groupType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void fetchSettingInfo(long ehrImId) {
        // The presenter is attached before getInfo is called, so the view is in place when the
        // result arrives in onReceiveSettingInfo.
        mPresenter = new LyChatSettingPresenter();
        mPresenter.onAttach(this);
        mPresenter.getInfo(ehrImId);
    }

    @Override
    public void gotoUserCenter(int socialUserId) {
        ModuleIntent.intentUser(socialUserId);
    }

    @Override
    public void showAvata(String imgUri, boolean flag, View view) {
        ImageGalleryCompat.toGalleryActivity(this, view, ImageGalleryCompat.newIntent(this, imgUri, flag), 0);
    }

    @Override
    public void gotoGroupDisplayPager(long mSessionId) {
        // Opens the member list with change_group_leader set to false, so the screen shows members
        // rather than choosing a new leader.
        startActivity(LyGroupMemberDisplayActivity.newIntent(this, mSessionId, false));
    }

    @Override
    public void fetchQrInfo(long mSessionId, String mSessionName) {
        // An empty string is sent as the group image URL under key_session_image.
        startActivity(LyGroupQrActivity.newIntent(this, mSessionId, mSessionName, ""));
    }

    @Override
    public void onReceiveSettingInfo(UserHonorInfo.EmployeeInfo employeeInfo) {
        // The app's EmployeeInfo and the SDK's EmployeeInfo are separate classes, so the fields
        // are copied one by one: fifteen setters, each from the matching getter. A field added to
        // either class arrives unset unless a line for it is added here. A null employeeInfo
        // throws at the first getter.
        com.zenvetia.imkitsdk.base.chat.group.entity.UserHonorInfo.EmployeeInfo sdkEmployeeInfo = new com.zenvetia.imkitsdk.base.chat.group.entity.UserHonorInfo.EmployeeInfo();
        sdkEmployeeInfo.setEmployeeCity(employeeInfo.getEmployeeCity());
        sdkEmployeeInfo.setCalledPermission(employeeInfo.isCalledPermission());
        sdkEmployeeInfo.setEmployeeEmail(employeeInfo.getEmployeeEmail());
        sdkEmployeeInfo.setEmployeeGender(employeeInfo.getEmployeeGender());
        sdkEmployeeInfo.setEmployeeId(employeeInfo.getEmployeeId());
        sdkEmployeeInfo.setEmployeeId263(employeeInfo.getEmployeeId263());
        sdkEmployeeInfo.setEmployeeImgUrl(employeeInfo.getEmployeeImgUrl());
        sdkEmployeeInfo.setEmployeeImId(employeeInfo.getEmployeeImId());
        sdkEmployeeInfo.setEmployeeName(employeeInfo.getEmployeeName());
        sdkEmployeeInfo.setEmployeeOfficeStatus(employeeInfo.getEmployeeOfficeStatus());
        sdkEmployeeInfo.setEmployeeOrgAllName(employeeInfo.getEmployeeOrgAllName());
        sdkEmployeeInfo.setEmployeePositionName(employeeInfo.getEmployeePositionName());
        sdkEmployeeInfo.setIfOrgHide(employeeInfo.isIfOrgHide());
        sdkEmployeeInfo.setEmployeeOrgId(employeeInfo.getEmployeeOrgId());
        sdkEmployeeInfo.setSocialUserId(employeeInfo.getSocialUserId());
        onFetchSingleChatUserInfo(sdkEmployeeInfo);
    }

    @Override
    public void gotoMemberchoosePage(LinkedHashMap<Long, ContactsBean> selectedUerInfos, long sessionId, String tag) {
        // createIntent stores the selection and the tag in the GroupMemberCache singleton rather
        // than in the Intent.
        startActivity(LyGroupMenberChooseActivity.createIntent(this, selectedUerInfos, sessionId, tag));
    }
}
