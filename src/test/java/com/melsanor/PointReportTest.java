/*
 * Signs in as zhangsan, enters room 8002's code on the invitation screen and starts the screen
 * that code leads to. It waits until the backend stores a row in livePoints, decrypts that row's
 * body and checks the course part for the room, replay, enter and the user's id.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.course.R;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entering the replay of room 8002 is reported to the data centre: room, replay, "enter", the user. */
@RunWith(RobolectricTestRunner.class)
public class PointReportTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void reportsEnteringTheReplay() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        // The invitation code screen is opened by its route, and the screen the code starts is run
        // so that it can send its report.
        Activity code = AppDriver.open(home, "/course/InvitationCodeActivity", 3000);
        ((EditText) code.findViewById(R.id.invitation_et)).setText("8002");
        code.findViewById(R.id.enter_point_tv).performClick();
        AppDriver.start(AppDriver.nextStarted(5000));

        // The backend's call list is the failure message, showing which requests were made if no
        // point arrives within 8 s.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> !backend.store().table("livePoints").isEmpty(), 8000));
        String body = backend.store().table("livePoints").get(0).get("body").getAsString();
        // The stored body is encrypted, so it is decrypted with the portal key before it can be
        // parsed as JSON.
        JsonObject course = JsonParser.parseString(AESEncryption.decrypt(body, AESEncryption.PORTAL_RAW_KEY))
                .getAsJsonObject().getAsJsonObject("course");
        assertEquals("8002", course.get("broadcastId").getAsString());
        assertEquals("replay", course.get("actionType").getAsString());
        assertEquals("enter", course.get("action").getAsString());
        // The report carries 10001 as the user id for the signed-in zhangsan.
        assertEquals("10001", course.get("userId").getAsString());
    }
}
