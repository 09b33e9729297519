package com.zenvetia.core.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.login.AccountSettingActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollingUploadTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * The settings' GT switch (its row shows on staging builds) starts the service, which counts the
     * frames drawn, samples every fifth timer tick and after 60 ticks uploads the 12 samples.
     * <p>
     * The frame counter posts itself again for every frame, as on a device. Robolectric by default
     * moves its clock on and runs the next frame at once whenever one is asked for, so an idle of the
     * main looper would never end: here frames come only as the clock moves, as vsync comes with time.
     * The service's java.util.Timer does not follow Robolectric's clock: the test stops it and plays
     * its ticks, letting the program run one second before each.
     */
    @Test
    public void uploadsTwelveSamplesAfterSixtyTicks() throws Exception {
        Activity home = AppDriver.signIn(AppDriver.launch(1500), "zhangsan", "zs123456", 2000);
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.txt_name, 3000);
        home.findViewById(R.id.rl_app_setting).performClick();
        Activity settings = AppDriver.start(AppDriver.nextStarted(3000));
        assertEquals(AccountSettingActivity.class, settings.getClass());

        ShadowChoreographer.setPaused(true);
        settings.findViewById(R.id.gt_index_switch).performClick();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !PollingService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the switch started no PollingService", started);
        PollingService service = Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1).get();

        long end = System.currentTimeMillis() + 10000;
        while ((service.taskSM == null || service.taskSM.scheduledExecutionTime() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("the sampling task was never scheduled", service.taskSM.scheduledExecutionTime() != 0);
        service.timerSM.cancel();

        for (int tick = 1; tick <= 61; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            service.taskSM.run();
        }
        end = System.currentTimeMillis() + 10000;
        while (backend.store().table("pollingSamples").isEmpty() && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50); // the upload runs on OkHttp's threads
        }
        List<JsonObject> samples = backend.store().table("pollingSamples");
        assertEquals(12, samples.size());
        assertEquals("13800000001", Store.text(samples.get(0), "tel"));
        assertTrue("no frames counted: " + samples.get(0), samples.get(0).get("fps").getAsDouble() > 0);
    }
}
