package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recorded Gensee class opened from its route: the replay is found and played through the SDK, join recorded. */
@RunWith(RobolectricTestRunner.class)
public class GenseeReplayTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void replayJoinsAndIsRecorded() throws Exception {
        backend.store().insert("courseLessons", PlayerDriver.lesson(694, "gensee", 4));

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 694, GenseePointVideoActivity.class);
        AppDriver.onWifi(replay);

        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "694") != null, 5000);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "694");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("2", record.get("statisticsType").getAsString());
        assertEquals("10001", record.get("userId").getAsString());
    }
}
