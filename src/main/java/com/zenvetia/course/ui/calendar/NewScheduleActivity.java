/*
 * Hosts the schedule screen: after setting the layout and binding views, it places a single
 * schedule fragment in the main container. It reuses one the fragment manager already holds there,
 * such as after the activity is recreated. newIntent builds the launch intent.
 */
package com.zenvetia.course.ui.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;

public class NewScheduleActivity extends SwipeBackActivity {
    @BindView(R2.id.flMainContainer)
    FrameLayout flMainContainer;
    private BaseNewFragment mScheduleFragment;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewScheduleActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_schedule);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        gotoScheduleFragment();
    }

    /**
     * The fragment is added only when none is already in the container. Later calls just show
     * it.
     */
    private void gotoScheduleFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // After recreation the fragment manager restores the fragment itself, so the field is
        // refilled from the container instead of adding a second copy on top.
        if (mScheduleFragment == null && getSupportFragmentManager().findFragmentById(R.id.flMainContainer) instanceof BaseNewFragment) {
            mScheduleFragment = (BaseNewFragment) getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        }
        if (mScheduleFragment == null) {
            mScheduleFragment = NewScheduleFragment.getInstance();
            transaction.add(R.id.flMainContainer, mScheduleFragment);
        }
        // Show runs on both paths, so an existing fragment that was hidden becomes visible again.
        transaction.show(mScheduleFragment);
        transaction.commit();
    }
}
