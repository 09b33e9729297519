/*
 * Starts the app from its manifest launcher intent in two ways. In the first, storage is already
 * granted and the app goes straight to the sign-in screen. In the second, storage is denied, and
 * the test checks that the permission screen shows its denial dialog again after being recreated.
 * It then checks that the dialog's negative button ends the launcher.
 */
package com.zenvetia.staffapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenvetia.core.permission.TedPermissionActivity;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesSignInScreen() throws Exception {
        // Checks that the manifest's application class is running and has set its static context
        // before any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof StaffApplication);
        assertNotNull(BaseApplication.getContext());

        // launch grants storage first, so no permission screen comes in the way.
        Activity screen = AppDriver.launch(2000);

        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        View login = screen.findViewById(com.zenvetia.staffapp.main.R.id.btn_login);
        assertNotNull(login);
        assertTrue(login.isShown());
    }

    /** Storage denied at launch: the denial dialog survives a rotation, and its cancel closes the launcher. */
    @Test
    public void storageDeniedDialogSurvivesRotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Done by hand because this test skips launch, which would also grant storage.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Without granted storage the launcher asks through a permission activity, whose intent is
        // picked up within 5 s.
        Activity launcher = AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent ask = AppDriver.nextStarted(5000);
        assertNotNull(ask);
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<TedPermissionActivity> asking = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();
        // Denies every permission the request carries, with one result for each name.
        String[] storage = ask.getStringArrayExtra("permissions");
        int[] denied = new int[storage.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Feeds the result straight to the activity; the denial dialog appears on this call.
        asking.get().onRequestPermissionsResult(10, storage, denied);
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before != null && before.isShowing());

        // recreate destroys and rebuilds the activity, as a rotation does; a different, showing
        // dialog proves it was shown again rather than kept.
        asking.recreate();
        Dialog after = ShadowDialog.getLatestDialog();
        assertNotSame(before, after);
        assertTrue(after.isShowing());
        ((AlertDialog) after).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The launcher finishes through later main-looper work, so the test runs it for up to 2 s.
        assertTrue(AppDriver.waitUntil(launcher::isFinishing, 2000));
    }
}
