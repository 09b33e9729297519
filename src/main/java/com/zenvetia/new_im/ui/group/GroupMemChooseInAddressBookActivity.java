/*
 * Hosts an address-book fragment, obtained by ARouter route lookup, in choosable mode and forwards
 * the group id and group name from its own intent. The back key is first offered to that fragment,
 * so it can handle the key internally before the activity closes.
 */
package com.zenvetia.new_im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.message.R;

public class GroupMemChooseInAddressBookActivity extends SwipeBackActivity{

    private static final String GROUP_ID = "group_id";
    private static final String GROUP_NAME = "group_name";

    private BaseHomeFragment addressFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.add_member_in_address_book));
        // Falls back to 0 when the intent carries no group id.
        long groupId = getIntent().getLongExtra(GROUP_ID, 0);
        String groupName = getIntent().getStringExtra(GROUP_NAME);
        // The cast expects the route to resolve to a BaseHomeFragment; onKeyDown later depends on
        // this field being set.
        addressFragment = (BaseHomeFragment) ARouter.getInstance().build("/message/fgt_address_book")
                .withBoolean("isChoseable", true)
                .withLong(GROUP_ID,groupId)
                .withString(GROUP_NAME, groupName)
                .navigation();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment sits in the fl_choosable_address_book_container view of the content layout.
        ft.add(R.id.fl_choosable_address_book_container,addressFragment).commit();
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_group_member_choose_in_address_book;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.layout_im_toolbar;
    }

    /**
     * Only the group id is put in the intent; callers build the intent here instead of setting
     * extras by key.
     */
    public static Intent newIntent(Context context,long groupId){
        Intent intent = new Intent(context,GroupMemChooseInAddressBookActivity.class);
        intent.putExtra(GROUP_ID,groupId);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key when the fragment handled it; otherwise the default
        // key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK ) && addressFragment.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
