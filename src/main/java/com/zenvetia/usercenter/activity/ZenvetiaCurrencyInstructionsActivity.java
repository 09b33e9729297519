/*
 * Shows the coin usage instructions page and sets its action bar title from a string resource.
 * onCreate sets the layout before calling super.onCreate, and the title view inside
 * customActionBar is looked up only afterwards, in initViews.
 */
package com.zenvetia.usercenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;

/**
 *
 * 阳光币使用说明页面：ZenvetiaCurrencyInstructionsActivity
 */

public class ZenvetiaCurrencyInstructionsActivity extends SwipeBackActivity {

    private TextView tvTitle;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_zenvetia_currency_instructions);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        tvTitle = (TextView)customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(getString(R.string.zenvetia_currency_instructions));
    }
}
