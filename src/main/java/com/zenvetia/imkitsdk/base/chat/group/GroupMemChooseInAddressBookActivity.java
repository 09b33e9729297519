/*
 * Hosts an address-book fragment for choosing members to add to a group. newIntent puts only the
 * group id into the intent. onCreate reads that id (0 if absent) and GROUP_NAME (null unless the
 * caller adds it) and passes both to initAddressFragment. addAddressFragment places
 * addressFragment into fl_choosable_address_book_container, so addressFragment must be assigned
 * before it is called.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.home.BaseHomeFragment;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;

public class GroupMemChooseInAddressBookActivity extends SwipeBackActivity {
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";


    public static Intent newIntent(Context context, long groupId) {
        Intent newIntent = new Intent(context, GroupMemChooseInAddressBookActivity.class);
        newIntent.putExtra(GROUP_ID, groupId);
        return newIntent;
    }

    public BaseHomeFragment addressFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.add_member_in_address_book));
        initAddressFragment(getIntent().getLongExtra(GROUP_ID,0), getIntent().getStringExtra(GROUP_NAME));
    }

    /**
     * commit() schedules the transaction, so the fragment is not yet attached when this method
     * returns.
     */
    public void addAddressFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_choosable_address_book_container, addressFragment)
                .commit();
    }

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_group_member_choose_in_address_book;
    }

    @Override
    public int initActionbarLayoutID() {
        return R.layout.layout_im_toolbar;
    }

    public void initAddressFragment(long groupId, String groupName) {

    }
}
