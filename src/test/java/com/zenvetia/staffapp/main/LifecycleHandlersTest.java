/*
 * Checks two app-wide lifecycle behaviours against a local backend that the rule sets up for each
 * test. The first test signs zhangsan in and waits for rows in the backend's activeUsers table.
 * The second closes a notification screen that was started on its own and expects the home screen
 * to be started next. The tests run in name order, a_ before b_. The second test therefore signs
 * in only when launching does not already land on HomeActivity.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvetia.message.ui.SystemMessageActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleHandlersTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Each screen the signed-in user comes to reports them as an active user; before sign-in nothing is sent. */
    @Test
    public void a_signedInUserIsRecordedAsActive() throws Exception {
        Activity home = Screens.staffSignIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());
        // The rows may be written after home appears, so the table is read again and again for up
        // to three seconds. If time runs out, the assertion below fails instead of the loop
        // hanging.
        long end = System.currentTimeMillis() + 3000;
        List<JsonObject> active = backend.store().table("activeUsers");
        while (active.isEmpty() && System.currentTimeMillis() < end) {
            // The returned intent is ignored here; the call only fills the gap between two reads
            // of the table.
            AppDriver.nextStarted(50);
            active = backend.store().table("activeUsers");
        }
        assertTrue(!active.isEmpty());
        // Every row must carry userId 10001 and type android, not only the first one, so repeated
        // rows pass as long as they agree.
        for (JsonObject row : active) {
            assertEquals("10001", Store.text(row, "userId"));
            assertEquals("android", Store.text(row, "type"));
        }
    }

    /** A screen a notification opened on its own goes back to the home screen when the user leaves it. */
    @Test
    public void b_pushScreenOpenedAloneGoesHomeOnBack() throws Exception {
        Activity screen = AppDriver.launch(1500);
        if (!(screen instanceof HomeActivity)) {
            AppDriver.signIn(screen, "zhangsan", "zs123456", 2000);
        }
        // The notice screen is built alone with an empty intent, so no other screen of the app
        // sits beneath it when it closes.
        ActivityController<SystemMessageActivity> notice = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent()).setup();
        // Finishing and then pausing acts out the user leaving; the next intent started within two
        // seconds must name HomeActivity.
        notice.get().finish();
        notice.pause();
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
