package com.zenvetia.imkitsdk.base.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvetia.core.ui.base.BaseActivity;

/**
 * Activity wrapped in a SwipeBackLayout. The layout is created in onCreate and attached in
 * onPostCreate.
 */
public class SwipeBackActivity extends BaseActivity {

    public SwipeBackLayout mSwipeBackLayout;
    public int mDefaultFragmentBackground = 0;

    @Override  public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mSwipeBackLayout is still null during super.onCreate.
        // findViewById guards against that.
        onActivityCreate();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's whole onCreate, including its content setup.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // When the window lookup misses, the search falls back to the swipe layout's children.
        if (v == null && mSwipeBackLayout!=null) {
            return mSwipeBackLayout.findViewById(id);
        }
        // Unchecked cast. Asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) v;
    }


    /*****************************
     *      以下是配置信息
     ****************************/


    public void onActivityCreate() {
        // A transparent window and a decor view with no background let whatever lies behind the
        // window show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeBackLayout.setLayoutParams(params);
    }

    /**
     * Set whether the content view fits system windows.
     *
     * @param flag if true,contentView will fit system window
     */
    public void setFitsSystemWindow(boolean flag) {
        // This and the setters below need onCreate to have run first. Before that,
        // mSwipeBackLayout is null.
        mSwipeBackLayout.setFitsSystemWindows(flag);
    }


    /**
     * Set swipe edge level of this activity.
     *
     * @param edgeLevel edge level
     * @see SwipeBackLayout.EdgeLevel
     */
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        mSwipeBackLayout.setEdgeLevel(edgeLevel);
    }

    /**
     * Set swipe edge size of this activity.
     *
     * @param size size of edge.
     */
    public void setEdgeLevel(int size) {
        mSwipeBackLayout.setEdgeLevel(size);
    }

    /**
     * Return {@link SwipeBackLayout} of this activity.
     *
     * @return Instance of {@link SwipeBackLayout}
     * @see SwipeBackLayout
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Set whether this activity is able to be swiped or not.
     *
     * @param enable true represents this activity is able to be swiped.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Add a listener to listen to scroll events of SwipeBackLayout.
     *
     * @param listener OnSwipeListener
     */
    public void addSwipeListener(SwipeBackLayout.OnSwipeListener listener) {
        mSwipeBackLayout.addSwipeListener(listener);
    }

    /**
     * Check if it needs finishing activity or can swipe back fragment.
     *
     * @return true if the fragment back stack holds at most one entry
     */
    public boolean swipeBackPriority() {
        // True with zero or one back-stack entries.
        return getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }

    /**
     * Set default background of fragment.
     *
     * @param res resource id
     */
    public void setDefaultFragmentBackground(@DrawableRes int res) {
        // Only stored here. Callers read it through getDefaultFragmentBackground.
        mDefaultFragmentBackground = res;
    }

    /**
     * Return the default background of fragment.
     *
     * @return resource id.
     * @see #setDefaultFragmentBackground(int)
     */
    public int getDefaultFragmentBackground() {
        return mDefaultFragmentBackground;
    }

    /**
     * Makes activity full screen.
     */
    public void fullScreen(Activity activity) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // From API 21, content is laid out behind the status bar. The bar is drawn by the
                // window with color 0x0, which is fully transparent ARGB.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x0);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // On API 19 and 20 the translucent-status flag is added, and the other window
                // flags are kept.
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }


}
