/*
 * Hosts the app's address-book fragment, in choosable mode, inside the SDK's group member chooser.
 * initAddressFragment fetches the fragment through ARouter with the group's id and name and adds
 * it to the chooser's container. The back key is offered to that fragment first.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemChooseInAddressBookActivity;

public class LyGroupMemChooseInAddressBookActivity extends GroupMemChooseInAddressBookActivity {
    /**
     * Set only in initAddressFragment; onKeyDown dereferences it on back, so it must be set before
     * any back press.
     */
    BaseHomeFragment addressFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Intent newIntent(Context context, long groupId) {
        Intent intent = new Intent(context, LyGroupMemChooseInAddressBookActivity.class);
        intent.putExtra("group_id", groupId);
        return intent;
    }

    @Override
    public void initAddressFragment(long groupId, String groupName) {
        // The argument keys differ in case ("GROUP_ID" here, but "group_id" in this activity's own
        // Intent); the cast assumes the route returns a BaseHomeFragment.
        addressFragment = (BaseHomeFragment) ARouter.getInstance().build("/message/fgt_address_book")
                .withBoolean("isChoseable", true)
                .withLong("GROUP_ID", groupId)
                .withString("group_name", groupName)
                .navigation();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_choosable_address_book_container, addressFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // When the fragment handles back itself (for example to leave a sub-level of the
            // address book), the key is consumed. Otherwise it falls through to the default
            // handling, which closes the activity.
            if (addressFragment.onBackPressed()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
