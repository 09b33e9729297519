/*
 * Shows the store screen: after the layout is bound, initTitle writes the store title string into
 * the title view found in the inherited action bar.
 */
package com.zenvetia.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;

/**
 * 商城界面
 */

public class ZenvetiaStoreActivity extends SwipeBackActivity {

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_zenvetia_store);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();

    }

    /**
     * Runs after binding in onCreate; the title text comes from a string resource rather than a
     * literal.
     */
    private void initTitle() {
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(R.string.my_store_text);
    }
}
