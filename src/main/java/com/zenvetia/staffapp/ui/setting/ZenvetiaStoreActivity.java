/*
 * Shows the store screen: it sets the layout, runs the base setup, binds views and then puts the
 * my_zenvetia_store string into the action-bar title.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;

public class ZenvetiaStoreActivity extends BaseActivity {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is in place before binding, so the bound view exists by the time setupTitle
        // runs.
        setContentView(R.layout.activity_zenvetia_store);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupTitle();
    }

    private void setupTitle() {
        TextView textTitle = (TextView) customActionBar.findViewById(R.id.actionbar_txt_center);
        textTitle.setText(R.string.my_zenvetia_store);
    }
}
