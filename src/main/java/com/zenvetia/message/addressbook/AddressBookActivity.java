package com.zenvetia.message.addressbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.message.R;

/**
 * The address book on a page of its own: the address book tab's fragment, which shows its own
 * title bar and back button here. The intent's extras are handed to the fragment.
 */
@Route(path = "/message/act_address_book")
public class AddressBookActivity extends SwipeBackActivity {

    private BaseHomeFragment addressFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        addressFragment = (BaseHomeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_address_book_container);
        if (addressFragment == null) {
            addressFragment = (BaseHomeFragment) ARouter.getInstance().build("/message/fgt_address_book")
                    .with(extras == null ? new Bundle() : extras)
                    .navigation();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_address_book_container, addressFragment)
                    .commit();
        }
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment first steps back through the organisations it drilled into.
        if (keyCode == KeyEvent.KEYCODE_BACK && addressFragment != null && addressFragment.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
