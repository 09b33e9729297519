package com.zenvetia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.home.HomeActivity;

/** Signs the staff user in through the sign-in screen, as the jobs behind sign-in start; returns the home screen. */
final class SignedIn {

    private SignedIn() {
    }

    static Activity home() throws Exception {
        Activity screen = AppDriver.launch(1500);
        if (screen instanceof HomeActivity) {
            return screen; // signed in by an earlier case of the same class: the app remembers it
        }
        ((EditText) screen.findViewById(R.id.et_user)).setText("zhangsan");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("zs123456");
        screen.findViewById(R.id.btn_login).performClick();
        Activity home = AppDriver.follow(screen, 2000);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }
}
