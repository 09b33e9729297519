/*
 * Robolectric end-to-end test run against a LocalBackend. It sets room 8001's status to 4, signs
 * in, grants camera and microphone, and creates a room on the create screen. It then checks both
 * the stored room and the intent that opens LivePushActivity. Next it builds that activity from
 * the captured intent and waits for the caster's name to appear. Finally it drives the lifecycle
 * to check that the AudioRecord records again after stop and restart and is released on destroy.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.push.LivePushActivity;
import com.zenvetia.course.push.ui.create.CreateLiveActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** zhangsan, whose live 8001 has ended, creates a new room: the backend stores it and the push screen opens on it, logged into its chat, and gives the microphone back when closed. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {

    /**
     * forEachTest gives each test its own backend, so the store edits below stay inside this test.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void createsRoomStoredByBackend() throws Exception {
        // Done before signing in, so every request the app makes afterwards sees the changed
        // status.
        backend.store().find("liveRooms", "roomId", "8001").addProperty("status", 4);
        Activity after = LiveSteps.signIn("zhangsan", "zs123456");
        // Granted before any screen that uses the camera or microphone is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity create = AppDriver.open(after, "/course/CreateLiveActivity", 3000);
        assertEquals(CreateLiveActivity.class, create.getClass());
        // Typing starts only after the create screen's getcastingroom request has reached the
        // backend.
        assertTrue(AppDriver.runUntil(() -> backend.calls().stream().anyMatch(c -> c.endsWith("app_live/getcastingroom")), 5000));

        ((EditText) create.findViewById(R.id.room_name)).setText("季度总结直播");
        create.findViewById(R.id.btn_create).performClick();
        // The captured intent is launched by hand further down through Robolectric.buildActivity.
        Intent push = AppDriver.nextStarted(5000);

        JsonObject room = backend.store().find("liveRooms", "roomName", "季度总结直播");
        assertNotNull(room);
        // The stored room must name user 10001 as its caster.
        assertEquals("10001", room.get("casterUserId").getAsString());
        assertNotNull(push);
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        // The roomId the backend generated for the new room reaches the push screen as the
        // inviteCode extra.
        assertEquals(room.get("roomId").getAsString(), push.getStringExtra("inviteCode"));

        // the push screen logs the caster into the new room and its chat: the chat opens
        ActivityController<LivePushActivity> controller = Robolectric.buildActivity(LivePushActivity.class, push).setup();
        Activity pushing = controller.get();
        android.widget.TextView caster = pushing.findViewById(R.id.teacher_name);
        // The message lists the backend calls made, which shows how far the login got if the name
        // never appears.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> "张三".equals(caster.getText().toString()), 8000));

        // hidden and shown again it records anew; closed, it gives the microphone back
        AudioRecord mic = ReflectionHelpers.getField(ReflectionHelpers.getField(pushing, "livePushUtils"), "audioRecord");
        BooleanSupplier recording = () -> mic.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        assertTrue(AppDriver.runUntil(recording, 3000));
        // Takes the screen through leaving and coming back, after which the same AudioRecord has
        // to be recording again.
        controller.pause().stop().restart().resume();
        assertTrue(AppDriver.runUntil(recording, 3000));
        controller.pause().stop().destroy();
        // STATE_UNINITIALIZED after destroy shows that the AudioRecord was released.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, mic.getState());
    }
}
