package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseActivity;

/**
 * Screen that only sets its layout, a title from resources and a back button that finishes it.
 */
public class MyVipCourseActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as the other screens: the layout first, then super.onCreate.
        setContentView(2130968674);
        super.onCreate(savedInstanceState);
        initTitle();
    }

    private void initTitle() {
        titleView = (TextView) customActionBar.findViewById(2131690598);
        titleView.setText(getString(2131231103));
    }

    /**
     * Custom action bar layout; initTitle and setupActionBarListener look up ids inside it.
     */
    @Override
    protected int initActionbarLayoutID() {
        return 2130968773;
    }

    @Override
    protected void setupActionBarListener() {
        customActionBar.findViewById(2131690297).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
