/*
 * Gives activities common setup. onCreate optionally sets the layout from initContentLayoutId. If
 * the layout has a mainToolbar, it puts the view inflated from initActionbarLayoutID into that
 * toolbar and makes its back button call finish. It then calls the showAppOnlineStatus hook and
 * applies StatusBarUtils.setStatusBarDarkMode unless a subclass opts out. Subclasses customise
 * through overridable hooks that return layout ids or flags. The class also owns a lazily created
 * loading dialog shared by showLoading and hideLoading, a resumed flag, and helpers for errors,
 * network checks and the keyboard.
 */
package com.zenvetia.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.util.StatusBarUtils;
import com.zenvetia.core.util.Utils;

/**
 * Base for screens. It sets up the custom toolbar and tracks whether the screen is resumed.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    private final static String TAG = BaseActivity.class.getSimpleName();

    /**
     * Null until the first showLoading creates it, then reused for every later show and hide.
     */
    protected ZenvetiaLoadingDialog mLoadingDialog;
    protected View customActionBar;
    /**
     * True only between onResume and onPause; it starts false, so it stays false before the first
     * resume.
     */
    protected boolean isActivityRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initToolbar runs, because findViewById only sees views
        // already in the window. A subclass that calls setContentView itself after super.onCreate
        // gets no custom action bar from this class.
        if (initContentLayoutId() != 0) {
            setContentView(initContentLayoutId());
        }
        // Order matters: initToolbar creates customActionBar, which setupActionBarListener reads.
        initToolbar();
        setupActionBarListener();
        showAppOnlineStatus();
        initStatusBar();
    }

    /**
     * Screens that leave setContentView to this class return their layout here; 0 sets none.
     */
    protected int initContentLayoutId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from staying attached to an
        // activity that is going away.
        hideLoading();
        super.onDestroy();
    }


    private void updateStatusBar() {
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    /**
     * Sets the status bar when the screen is created; screens with their own colours override it.
     */
    protected void initStatusBar() {
        if (!disableWhiteNotificationBar()) {
            updateStatusBar();
        }
    }

    /**
     * Screens drawn under their own coloured status bar return true to keep it as they set it.
     */
    protected boolean disableWhiteNotificationBar() {
        return false;
    }

    public void showLoading() {
        // Returning early when the dialog is already visible means repeated calls leave one dialog
        // on screen rather than calling show again.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ZenvetiaLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** False once this activity is finishing or destroyed. */
    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onError(@Nullable String message) {
        // The default handling only writes non-null messages to the debug log; null messages are
        // dropped.
        if (message != null) {
            Log.d(TAG, message);
        }
    }

    public void onError(@StringRes int resId) {
        // getString throws Resources.NotFoundException for an id that does not exist, so resId
        // must be a valid string resource.
        onError(getString(resId));
    }

    public boolean isNetworkConnected() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        // Layouts without mainToolbar skip the whole custom bar. customActionBar then stays null,
        // and setupActionBarListener does nothing.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Showing only DISPLAY_SHOW_CUSTOM turns off the default title and home options, so
            // only the inflated view is drawn.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // With a null parent, the root layout params of the inflated view are dropped; the
            // MATCH_PARENT params passed to setCustomView below give it its size.
            customActionBar = LayoutInflater.from(this).inflate(initActionbarLayoutID(), null);
            initActionbarView(customActionBar);
            getSupportActionBar().setCustomView(customActionBar, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    protected int initActionbarLayoutID() {
        return R.layout.actionbar_titleview;
    }

    protected void setupActionBarListener() {
        if (customActionBar != null) {
            // A layout returned by initActionbarLayoutID that has no actionbarButtonBack simply
            // gets no back handler.
            View backView = customActionBar.findViewById(R.id.actionbarButtonBack);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    protected void setToolBarTitle(String title) {
        // Requires customActionBar to have been created by initToolbar, which only happens when
        // the content layout contains mainToolbar.
        TextView titleView = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void initActionbarView(View customActionbar) {
    }

    /**
     * Hook called once from onCreate after the back listener is wired; the default does nothing.
     */
    protected void showAppOnlineStatus() {

    }
}
