/*
 * Runs a three-step employee entry flow in one container and shows one of three fragments at a
 * time, moving between them by hiding and showing rather than replacing. The User passed in the
 * launch intent under "userName" is handed to every step as a fragment argument. Without that
 * User, the activity opens sign-in and closes. The steps call onForwardFragment and
 * onPreviousFragment to move, and both back routes go through popBackStack. currentFragment must
 * always name the visible step, because switchContent hides whatever fragment it is given as the
 * source.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import java.io.Serializable;

/**
 * Description: 录入员工
 *
 */

public class EmployeeInfoActivity extends BaseActivity implements OnSwitchFragmentListener {

    /**
     * The tags let each step be found again with findFragmentByTag after the activity is
     * recreated, when the fields below start out null.
     */
    private static final String FIRST_TAG = "first";
    private static final String SECOND_TAG = "second";
    private static final String THIRD_TAG = "third";
    private FragmentManager fragmentManager;
    private EmployeeFirstFragment employeeFirstFragment;
    private EmployeeSecondFragment employeeSecondFragment;
    private EmployeeThirdFragment employeeThirdFragment;
    private Fragment currentFragment;
    private User user;

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_employee_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already sees this
        // content view.
        setContentView(R.layout.activity_employee_info_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Only a User object is accepted. A missing extra or a value of any other type opens
        // sign-in and ends this screen, and the return stops the rest of onCreate from running
        // with a null user.
        Serializable serializable = getIntent().getSerializableExtra("userName");
        if (serializable != null && serializable instanceof User) {
            user = (User) serializable;
        } else {
            startActivity(new Intent(this, ZenvetiaSignInActivity.class));
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        // On a fresh start only the first step is added. The back key is overridden below, so
        // these back-stack entries are not popped by it; steps change only through this class's
        // own methods.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            employeeFirstFragment = new EmployeeFirstFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userName", user);
            employeeFirstFragment.setArguments(bundle);
            currentFragment = employeeFirstFragment;
            transaction.add(R.id.activity_employee_container, employeeFirstFragment, FIRST_TAG);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // After recreation the fragment manager restores the fragments, so the references are
            // read back by tag. The visible step is the third if it exists and is not hidden, then
            // the second, and otherwise the first.
            employeeFirstFragment = (EmployeeFirstFragment) fragmentManager.findFragmentByTag(FIRST_TAG);
            employeeSecondFragment = (EmployeeSecondFragment) fragmentManager.findFragmentByTag(SECOND_TAG);
            employeeThirdFragment = (EmployeeThirdFragment) fragmentManager.findFragmentByTag(THIRD_TAG);
            currentFragment = employeeFirstFragment;
            if (employeeThirdFragment != null && !employeeThirdFragment.isHidden()) {
                currentFragment = employeeThirdFragment;
            } else if (employeeSecondFragment != null && !employeeSecondFragment.isHidden()) {
                currentFragment = employeeSecondFragment;
            }
        }
    }


    @Override
    protected void setupActionBarListener() {
        // The action-bar back button steps back one page, the same as the back key.
        customActionBar.findViewById(R.id.actionbarButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }


    /**
     * 普通的切换fragment，only visible one fragment at a moment
     *
     * @param from 需要隐藏的fragment
     * @param to   需要显示的fragment
     * @param tag  如果需要添加的fragment
     */
    public void switchContent(Fragment from, Fragment to, String tag) {
        // Nothing happens without a current step or a target. If the target is already current, no
        // transaction runs.
        if (currentFragment == null || to == null) {
            return;
        }

        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // A fragment not yet added is added under its tag so it can be found after recreation.
            // One that is already added is only shown again, so the data entered in it is kept.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.activity_employee_container, to, tag).addToBackStack(null).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onForwardFragment(BaseFragment fragment) {
        // The first step leads to the second and the second leads to the third; a call from any
        // other step does nothing. An instance found by tag is reused so its state survives, and
        // only a newly created one receives the user argument.
        if (fragment instanceof EmployeeFirstFragment) {
            employeeSecondFragment = (EmployeeSecondFragment) fragmentManager.findFragmentByTag(SECOND_TAG);
            if (employeeSecondFragment == null) {
                employeeSecondFragment = new EmployeeSecondFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userName", user);
                employeeSecondFragment.setArguments(bundle);
            }
            switchContent(currentFragment, employeeSecondFragment, SECOND_TAG);

        } else if (fragment instanceof EmployeeSecondFragment) {
            employeeThirdFragment = (EmployeeThirdFragment) fragmentManager.findFragmentByTag(THIRD_TAG);
            if (employeeThirdFragment == null) {
                employeeThirdFragment = new EmployeeThirdFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userName", user);
                employeeThirdFragment.setArguments(bundle);
            }
            switchContent(currentFragment, employeeThirdFragment, THIRD_TAG);
        }
    }

    @Override
    public void onPreviousFragment() {
        popBackStack();
    }

    /**
     * Back from the first step does nothing, so back never leaves the flow from there. The second
     * step returns to the first, and any other step returns to the second. The target is already
     * added, so switchContent only hides the current step and shows the target.
     */
    public void popBackStack() {
        if (currentFragment instanceof EmployeeFirstFragment) {
            return;
        } else if (currentFragment instanceof EmployeeSecondFragment) {
            switchContent(currentFragment, employeeFirstFragment, FIRST_TAG);
        } else {
            switchContent(currentFragment, employeeSecondFragment, FIRST_TAG);
        }
    }

    /**
     * super is not called, so the back key never finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        popBackStack();
    }

}
