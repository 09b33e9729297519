/*
 * Shows the VIP course screen with its own action bar layout, supplied by initActionbarLayoutID.
 * Its title view is filled from a string resource, and its back button finishes the activity.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.R;

public class MyVipCourseActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_vip_course);
        super.onCreate(savedInstanceState);
        initTitle();
    }

    /**
     * Reads customActionBar, so it is called only after super.onCreate in onCreate.
     */
    private void initTitle() {
        titleView = (TextView) customActionBar.findViewById(R.id.vip_course_title);
        titleView.setText(getString(R.string.my_vip_course_title));
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_vip_course;
    }

    @Override
    protected void setupActionBarListener() {
        customActionBar.findViewById(R.id.actionbarButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
