package com.zenvetia.core.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;


import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollingUploadTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Switched on (the staging settings' GT switch calls PollingUtils), the service samples every fifth
     * second and after 60 ticks uploads the 12 samples. The test plays the timer: it stops the host's
     * java.util.Timer (which Robolectric's clock does not drive) and runs the service's task once
     * for each second it moves the clock on, so 61 s pass in a moment.
     */
    @Test
    public void uploadsTwelveSamplesAfterSixtyTicks() throws Exception {
        Activity home = AppDriver.signIn(AppDriver.launch(1500), "zhangsan", "zs123456", 2000);
        Application app = RuntimeEnvironment.getApplication();
        PollingUtils.startPollingService(home, PollingService.class, PollingService.ACTION);
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !PollingService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        PollingService service = Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && service.taskSM == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(service.taskSM);
        Thread.sleep(100); // scheduled right after it is built; the first host tick is 1 s away
        service.timerSM.cancel();

        for (int tick = 1; tick <= 61; tick++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            service.taskSM.run();
        }
        for (int i = 0; i < 100 && backend.store().table("pollingSamples").isEmpty(); i++) {
            Thread.sleep(50); // the upload and its answer run on OkHttp's threads
        }
        List<JsonObject> samples = backend.store().table("pollingSamples");
        assertEquals(12, samples.size());
        assertEquals("13800000001", Store.text(samples.get(0), "tel"));
    }
}
