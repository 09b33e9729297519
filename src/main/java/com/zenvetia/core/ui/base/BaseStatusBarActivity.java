package com.zenvetia.core.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvetia.core.util.StatusBarUtils;

/**
 * Base of the full-screen picture pages: a black status bar with light icons, without the
 * action bar handling of BaseActivity.
 */
public class BaseStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK);
        StatusBarUtils.StatusBarDarkMode(this);
    }
}
