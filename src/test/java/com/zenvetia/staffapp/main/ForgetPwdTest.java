/*
 * Walks the forgotten-password flow from the sign-in screen. It requests an SMS code for a phone
 * number, reads that code from the local backend's store and submits it. It then sets a new
 * password, checks that the backend stored it, and signs in with it.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.pwd.ForgetPwdActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void codeThenNewPasswordThenSignInWithIt() throws Exception {
        Activity signIn = AppDriver.launch(1500);
        signIn.findViewById(R.id.tv_to_phone).performClick();
        AppDriver.waitForView(signIn, R.id.forget_password, 2000).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());
        Activity pwd = AppDriver.start(next);

        // The same two fields serve both steps: first the phone number and code, then the new
        // password and its repeat.
        EditText up = pwd.findViewById(R.id.edit_signUp_account);
        EditText down = pwd.findViewById(R.id.edit_signUp_verifyCode);
        up.setText("13900000004");
        pwd.findViewById(R.id.btn_signUp_sendVerifyCode).performClick();
        // Lets the code request reach the backend before the store is read.
        AppDriver.nextStarted(1500);
        JsonObject sms = backend.store().find("smsCodes", "mobile", "13900000004");
        assertNotNull(sms);
        down.setText(Store.text(sms, "code"));
        pwd.findViewById(R.id.btn_signUp).performClick();

        up.setText("newpass88");
        down.setText("newpass88");
        pwd.findViewById(R.id.btn_signUp).performClick();
        // Gives the screen time to save and close itself, which isFinishing then confirms.
        AppDriver.nextStarted(1500);
        assertTrue(pwd.isFinishing());
        assertEquals("newpass88", Store.text(backend.store().find("users", "phoneNumber", "13900000004"), "password"));

        // Signs in from the first sign-in screen, which is still alive under the closed one.
        Activity screen = Screens.phoneSignIn(signIn, "13900000004", "newpass88");
        assertEquals(HomeActivity.class, screen.getClass());
    }
}
