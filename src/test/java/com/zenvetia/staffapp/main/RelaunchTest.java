package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void signedInUserRelaunchesStraightToHome() throws Exception {
        assertEquals(HomeActivity.class, Screens.staffSignIn("zhangsan", "zs123456").getClass());

        Activity screen = AppDriver.launch(2000);

        assertEquals(HomeActivity.class, screen.getClass());
    }
}
