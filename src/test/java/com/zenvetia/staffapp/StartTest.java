package com.zenvetia.staffapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesSignInScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StaffApplication);
        assertNotNull(BaseApplication.getContext());

        Activity screen = AppDriver.launch(2000);

        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        View login = screen.findViewById(com.zenvetia.staffapp.main.R.id.btn_login);
        assertNotNull(login);
        assertTrue(login.isShown());
    }
}
