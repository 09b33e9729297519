/*
 * Group member list built on the SDK's GroupMemberDisplayActivity. Intents carry GROUP_ID and,
 * optionally, change_group_leader. When the base class asks for a member's profile through
 * onFetchUserId, this class posts the member's IM id to the employee-info endpoint and, on
 * success, opens the user page with the returned social user id. Requests to add members go to
 * LyGroupMenberChooseActivity.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemberDisplayActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.message.R;

import java.util.LinkedHashMap;

public class LyGroupMemberDisplayActivity extends GroupMemberDisplayActivity {

    /**
     * Leaves out change_group_leader, so the screen gets whatever default the base class reads for
     * it.
     */
    public static Intent newIntent(Context context, long groupId) {
        Intent intent = new Intent(context, LyGroupMemberDisplayActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        return intent;
    }

    public static Intent newIntent(Context context, long groupId, boolean isChangeGroupLeader) {
        Intent intent = new Intent(context, LyGroupMemberDisplayActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("change_group_leader", isChangeGroupLeader);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void gotoMemberchoosePage(LinkedHashMap<Long, ContactsBean> selectedUerInfos, long groupId, String tag) {
        startActivity(LyGroupMenberChooseActivity.createIntent(this, selectedUerInfos, groupId, tag));
    }

    @Override
    public void onFetchUserId(long ehrImId) {
        // The IM id is sent as its decimal string, e.g. 1024 becomes "1024", with accountType
        // fixed at "3". The request is tagged with this activity.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeInfo.do")
                .putParams("accountType", "3")
                .putParams("queryEmployeeImId", String.valueOf(ehrImId))
                .build()
                .execute(new ZenvetiaResultCallback<UserHonorResult>() {
                    @Override
                    public void onSuccess(UserHonorResult result) {
                        LyGroupMemberDisplayActivity.this.hideLoading();
                        // Walks result, then resultMessage, then employeeInfo to reach the social
                        // user id, and opens that user's page through ModuleIntent.
                        ModuleIntent.intentUser(result.getResultMessage().getEmployeeInfo().getSocialUserId());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure is shown as a toast only when it carries a code; a null code
                        // ends silently.
                        if (code != null) {
                            ToastUtil.showShort(R.string.fetch_user_info_failed);
                        }
                    }
                });
    }
}
