/*
 * Opens the work notice screen by route after sign-in and checks it against the local backend. One
 * case waits for a seeded notice to show and for the type request to have gone out. It then polls
 * the store until the screen has written the employee's read mark, and checks the mark's lastTime.
 * The other case passes the loaded screen an empty page through its view interface and checks that
 * the loaded rows stay.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.work.WorkNoticeActivity;
import com.zenvetia.message.work.WorkNoticeView;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** "/message/WorkNoticeActivity": the employee's notices from the backend, the type names, and the read mark stored. */
@RunWith(RobolectricTestRunner.class)
public class WorkNoticeTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void noticesShowAndAreMarkedRead() throws Exception {
        Activity home = MessageScreens.signIn();
        Activity screen = AppDriver.open(home, "/message/WorkNoticeActivity", 3000);
        assertEquals(WorkNoticeActivity.class, screen.getClass());

        // the list scrolls to the newest notice
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "生日快乐", 5000));
        // The backend records each request as method, domain key and path, so this proves the type
        // list was requested from the work notice domain.
        assertTrue(backend.calls().contains("POST WORK_NOTICE_DOMAIN/workMessageType"));

        String employeeId = AccountUtils.getEmployeeId(RuntimeEnvironment.getApplication());
        JsonObject mark = null;
        // The read mark is written asynchronously. The app is run 50 ms at a time and the store is
        // queried by the signed-in employee id, for up to three seconds.
        long end = System.currentTimeMillis() + 3000;
        while (mark == null && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            mark = backend.store().find("messageWorkNoticeReads", "employeeId", employeeId);
        }
        assertNotNull(mark);
        assertEquals(1700010800000L, mark.get("lastTime").getAsLong());
    }

    /** A banner tap that finds no newer notices (an empty page after the last push time) keeps the loaded notices. */
    @Test
    public void emptyNewerPageKeepsTheNotices() throws Exception {
        Activity screen = AppDriver.open(MessageScreens.signIn(), "/message/WorkNoticeActivity", 3000);
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "生日快乐", 5000));

        ((WorkNoticeView) screen).setNoticeData(new ArrayList<>(), 0, 10);
        // Lets the looper run so any refresh this call posts has happened before the texts are
        // read.
        AppDriver.nextStarted(200);
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.texts(screen).contains("生日快乐"));
    }
}
