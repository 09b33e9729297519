package com.zenvetia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvetia.staffapp.AppDriver;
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
        Activity home = AppDriver.signIn(screen, "zhangsan", "zs123456", 2000);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }
}
