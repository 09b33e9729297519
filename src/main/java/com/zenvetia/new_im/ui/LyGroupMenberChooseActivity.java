/*
 * Group member chooser built on the SDK's GroupMenberChooseActivity. createIntent puts only the
 * group id into the Intent and leaves the pre-selected contacts and the caller's tag in the
 * GroupMemberCache singleton. That cache therefore holds the values of the most recent
 * createIntent call. The overrides send search, address-book picking and the post-invite jump to
 * this app's screens.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvetia.imkitsdk.base.chat.group.GroupMemberCache;
import com.zenvetia.imkitsdk.base.chat.group.GroupMenberChooseActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.message.addressbook.EmployeeSearchActivity;
import com.zenvetia.new_im.utils.ImUtil;

import java.util.LinkedHashMap;

public class LyGroupMenberChooseActivity extends GroupMenberChooseActivity {

    public static Intent createIntent(Context context, LinkedHashMap<Long, ContactsBean> selectedUerInfos, long sessionId, String tag) {
        Intent intent = new Intent(context, LyGroupMenberChooseActivity.class);
        // Callers pass 0 when no group exists yet, as the home session fragment does.
        intent.putExtra("group_id", sessionId);
        // The selection and the tag do not travel in the Intent. Calling createIntent again before
        // this activity reads the cache replaces them with the newer caller's values.
        GroupMemberCache.getInstance().setOldGroupContacts(selectedUerInfos);
        GroupMemberCache.getInstance().setFromPage(tag);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSearch() {
        // mTvSearch and mGroupId are fields of the base class.
        EmployeeSearchActivity.searchAndCreateGroup(this, mTvSearch, mGroupId);
    }

    @Override
    public void gotoGroupMemChooseInAddressBookPager(long sessoinID) {
        startActivity(LyGroupMemChooseInAddressBookActivity.newIntent(this, sessoinID));
    }

    @Override
    public void fetchInviteInfo(long sessionId, int sessonType, String sessionName, String sessionImg) {
        // Once the invite info is ready, the chooser goes straight to the chat page of that
        // session through ImUtil.
        ImUtil.jumpToChatPage(this, sessionId, sessonType, sessionName, sessionImg);
    }
}
