/*
 * Runs a two-step sign-in flow, switching between a NewLoginFragment and a LoginFragment in one
 * container by hiding and showing them. onForwardFragment moves to the LoginFragment. Back presses
 * go through popBackStack, which returns to the first fragment or finishes the activity.
 * currentFragment tracks the visible fragment and is rebuilt from tags after recreation. When
 * login completes, goHomePage either returns RESULT_OK to a fromH5 caller or opens HomeActivity,
 * and onResume skips straight to HomeActivity when an account is already logged in.
 */
package com.zenvetia.staffapp.main.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.OnSwitchFragmentListener;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.login.LoginFragment;
import com.zenvetia.staffapp.main.login.NewLoginFragment;

@Route(path = "/main/ZenvetiaSignInActivity")
public class ZenvetiaSignInActivity extends BaseActivity implements LoginFragment.OnLoginListener, OnSwitchFragmentListener {
    /**
     * Tags used to find both fragments again after the activity is recreated.
     */
    private static final String FIRST_TAG = "first";
    private static final String SECOND_TAG = "second";
    private FragmentManager fragmentManager;
    private LoginFragment loginFragment;
    private Fragment currentFragment;
    NewLoginFragment newLoginFragment;
    String userId;

    /**
     * Set from the fromH5 extra. It decides whether a finished login returns a result or opens the
     * home screen.
     */
    boolean isOutside = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.zenvetia_activity_sign_in);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
        isOutside = getIntent().getBooleanExtra("fromH5", false);

        fragmentManager = getSupportFragmentManager();

        // Fragments are added only on a fresh start. After recreation the FragmentManager has
        // already restored them, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction firstTransaction = fragmentManager.beginTransaction();
            newLoginFragment = NewLoginFragment.newInstance();
            currentFragment = newLoginFragment;
            firstTransaction.add(R.id.sign_in_content, newLoginFragment, FIRST_TAG);
            firstTransaction.addToBackStack(null);
            firstTransaction.commit();
        } else {
            newLoginFragment = (NewLoginFragment) fragmentManager.findFragmentByTag(FIRST_TAG);
            loginFragment = (LoginFragment) fragmentManager.findFragmentByTag(SECOND_TAG);
            // The second fragment is current only if it exists and is not hidden; otherwise the
            // first is.
            if (loginFragment != null && !loginFragment.isHidden()) {
                currentFragment = loginFragment;
            } else {
                currentFragment = newLoginFragment;
            }
        }
    }

    /**
     * Does nothing if nothing is current, the target is null, or the target is already current. A
     * fragment not yet added is put over the hidden one with a back stack entry; one already added
     * is just shown again.
     */
    public void switchContent(Fragment from, Fragment to, String tag) {
        if (currentFragment == null || to == null) {
            return;
        }

        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from)
                        .add(R.id.sign_in_content, to, tag);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                transaction.hide(from)
                        .show(to)
                        .commit();
            }
        }
    }

    @Override
    public void onPreviousFragment() {
        popBackStack();
    }

    @Override
    public void onForwardFragment(BaseFragment from) {
        if (from instanceof NewLoginFragment) {
            // Reuses a LoginFragment the manager still holds and creates one only when none is
            // found.
            loginFragment = (LoginFragment) fragmentManager.findFragmentByTag(SECOND_TAG);
            if (loginFragment == null) {
                loginFragment = LoginFragment.newInstance();
            }
            switchContent(currentFragment, loginFragment, SECOND_TAG);
        }

    }

    public void popBackStack() {
        //sign_in_content 中没有 Fragment 时直接返回
        Fragment target = fragmentManager.findFragmentById(R.id.sign_in_content);
        if (target == null) {
            return;
        }

        // Back from the first fragment closes the activity. Back from the second hides it and
        // shows the first again, without popping the FragmentManager back stack.
        if (currentFragment instanceof NewLoginFragment) {
            finish();
        } else if (currentFragment instanceof LoginFragment) {
            switchContent(currentFragment, newLoginFragment, FIRST_TAG);
        }
    }

    private void goHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through popBackStack.
        popBackStack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so an account that is already logged in skips sign-in and this
        // activity finishes.
        if (AccountUtils.getLoginStatus(this)) {
            goHome();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A reused activity takes the fromH5 flag from the new intent, so the latest caller
            // decides how login ends.
            isOutside = intent.getBooleanExtra("fromH5", false);
        }
    }

    @Override
    public void goHomePage(String userId) {
        this.userId = userId;

        // For a fromH5 caller the activity reports RESULT_OK and closes with no transition
        // animation. Otherwise HomeActivity opens only for a non-empty userId.
        if (isOutside) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (!TextUtils.isEmpty(userId)) {
                goHome();
            }
        }
    }
}
