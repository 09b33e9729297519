package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvetia.core.service.UpdateService;
import com.zenvetia.staffapp.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The update check finds the server's newer release and tells the app by its update broadcast. */
    @Test
    public void newerReleaseIsBroadcast() throws Exception {
        SignedIn.home();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildIntentService(UpdateService.class, new Intent(app, UpdateService.class)).handleIntent();

        Intent update = null;
        long end = System.currentTimeMillis() + 5000;
        while (update == null && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (UpdateService.ACTION_UPDATE.equals(sent.getAction())) {
                    update = sent;
                }
            }
        }
        assertNotNull(update);
        assertTrue(backend.calls().contains("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do"));
        assertEquals(1600, update.getIntExtra("versionCode", 0));
        assertEquals(1, update.getIntExtra("versionType", -1));
        assertEquals("修复已知问题", update.getStringExtra("versionDetail"));
        assertEquals(backend.url("NET_ZENVETIA_DOMAIN") + "download/staff.apk", update.getStringExtra("apkUrl"));
    }

    /** A release no newer than the installed one is not announced. */
    @Test
    public void sameReleaseIsNotBroadcast() throws Exception {
        SignedIn.home();
        backend.store().table("usercenterVersions").get(0).addProperty("versionCode", "1540");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildIntentService(UpdateService.class, new Intent(app, UpdateService.class)).handleIntent();

        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
        }
        int checks = 0;
        for (String call : backend.calls()) {
            if (call.equals("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do")) {
                checks++;
            }
        }
        assertTrue(checks > 0);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!UpdateService.ACTION_UPDATE.equals(sent.getAction()));
        }
    }
}
