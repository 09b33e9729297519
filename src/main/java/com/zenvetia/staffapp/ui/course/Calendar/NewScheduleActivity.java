/*
 * Hosts the schedule fragment in the fl_main_container frame. createIntent builds an explicit
 * intent for this activity. onCreate sets the layout before calling super, binds views with
 * ButterKnife, and builds the fragment only on a fresh start. After recreation the fragment
 * manager restores the fragment it already holds, and adding another would stack a duplicate.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;

public class NewScheduleActivity extends BaseActivity {
    private BaseNewFragment contentFragment;

    @BindView(R.id.fl_main_container)
    FrameLayout flMainContainer;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewScheduleActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_schedule);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.a(FragmentTransaction.TRANSIT_NONE);
        // The fragment is created and added only once per activity instance.
        if (contentFragment == null) {
            contentFragment = NewScheduleFragment.newInstance();
            transaction.a(R.id.fl_main_container, contentFragment);
        }

        transaction.c(contentFragment);
        transaction.b();
    }

}
