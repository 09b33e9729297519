/*
 * Signs in by phone, then sends the app to the background by stopping every started activity. It
 * changes the user's stored password on the local backend, then starts only the home screen again.
 * After that return the test expects a new userLogin.do request, a cleared sign-in status and the
 * sign-in screen as the next activity. StartedActivities keeps the list of started activities so
 * the stop step matches what the system would stop.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceLogoutTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void changedPasswordSignsOutOnReturnToForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> started = new ArrayList<>();
        // Registered before launch, so every activity from the launcher onward is tracked.
        app.registerActivityLifecycleCallbacks(new StartedActivities(started));
        Activity home = Screens.phoneSignIn(AppDriver.launch(1500), "13900000004", "zl123456");
        assertEquals(HomeActivity.class, home.getClass());

        // the user leaves the app: every started screen stops
        Instrumentation system = new Instrumentation();
        // Iterates a copy, since each stop runs onActivityStopped, which removes that activity
        // from the list.
        for (Activity activity : new ArrayList<>(started)) {
            system.callActivityOnStop(activity);
        }
        // The change goes straight into the backend's store, so the app's saved password no longer
        // matches.
        backend.store().find("users", "phoneNumber", "13900000004").addProperty("password", "changed99");
        // Marks where the calls made after the return begin, so requests from the earlier sign-in
        // cannot satisfy the check.
        int before = backend.calls().size();
        // and comes back to the home screen
        system.callActivityOnStart(home);
        // Waits up to 3 s for the app to start its next activity.
        Intent next = AppDriver.nextStarted(3000);

        assertTrue(backend.calls().subList(before, backend.calls().size())
                .contains("POST LOGIN_DOMAIN/userManage/userLogin.do"));
        assertFalse(AccountUtils.getLoginStatus(home));
        assertEquals(ZenvetiaSignInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Keeps the activities that are started now, as the system knows them. */
    private static final class StartedActivities implements Application.ActivityLifecycleCallbacks {
        /**
         * The caller's list, changed in place; the test reads it to know what to stop.
         */
        private final List<Activity> started;

        StartedActivities(List<Activity> started) {
            this.started = started;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // An activity started twice is added twice; each stop removes one entry.
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
