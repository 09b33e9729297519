/*
 * Exercises the update check run by UpdateService. The first case stores a release with
 * versionCode 1700 and taps a home banner. It then takes the started UpdateService intent from the
 * shadow application and runs it by hand. It expects an alert showing the release text, then a
 * VIEW intent for the download after the positive button. The second case sets the stored row's
 * versionCode to 1540 and runs the service directly. It expects the server to be asked but no
 * ACTION_UPDATE broadcast, local or global. Robolectric only records started services, so each
 * case calls handleIntent itself.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;

import com.zenvetia.core.service.UpdateService;
import com.zenvetia.staffapp.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.LocalBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * A banner on the home page has the update check run: it finds the server's newer release, the
     * home page offers it, and 立即更新 opens the release's download in the browser.
     */
    @Test
    public void homeBannerOffersNewerReleaseAndOpensItsDownload() throws Exception {
        String apk = backend.url("NET_ZENVETIA_DOMAIN") + "download/staff-1.7.0.apk";
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", "1700");
        release.addProperty("version", "1.7.0");
        // versionDetail joins a version and a text with "#,#". The asserted dialog message is the
        // text after the separator alone.
        release.addProperty("versionDetail", "1.7.0#,#打卡提醒更准时");
        release.addProperty("updateType", 1);
        // The browser must receive androidDownloadUrl; apkUrl is a different address, so the final
        // assertion tells the two apart.
        release.addProperty("androidDownloadUrl", apk);
        release.addProperty("apkUrl", backend.url("NET_ZENVETIA_DOMAIN") + "download/staff.html");
        backend.store().insert("usercenterVersions", release);
        Activity home = SignedIn.home();
        ViewPager banners = home.findViewById(com.zenvetia.bbs.R.id.view_homepage_header_viewpager);
        // Banner pages arrive after the home screen starts, so this waits up to 5000 ms for the
        // first image view.
        assertTrue(AppDriver.waitUntil(() -> banners.findViewById(com.zenvetia.bbs.R.id.activity_image_view) != null, 5000));
        banners.findViewById(com.zenvetia.bbs.R.id.activity_image_view).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent check;
        // Skips other started services until the UpdateService one. assertNotNull fails the case
        // if the queue runs out first.
        do {
            check = shadowOf(app).getNextStartedService();
            assertNotNull(check);
        } while (!UpdateService.class.getName().equals(check.getComponent().getClassName()));
        // handleIntent runs the service's work on the test thread, which is what issues the
        // version request.
        Robolectric.buildIntentService(UpdateService.class, check).handleIntent();
        assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        assertTrue(backend.calls().contains("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打卡提醒更准时", shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent browser = AppDriver.nextStarted(2000);
        // Skips intents other than VIEW until the download one, or stops at null when none is
        // left, which assertNotNull then catches.
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction())) {
            browser = AppDriver.nextStarted(500); // the banner's own page opens too
        }
        assertNotNull(browser);
        assertEquals(apk, browser.getDataString());
    }

    /** A release no newer than the installed one is not announced. */
    @Test
    public void sameReleaseIsNotBroadcast() throws Exception {
        SignedIn.home();
        // Changes the first stored row in place. This case inserts no row, so the table must
        // already hold one, or get(0) throws.
        backend.store().table("usercenterVersions").get(0).addProperty("versionCode", "1540");
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> announced = new ArrayList<>();
        // Collects local broadcasts of ACTION_UPDATE so their absence can be asserted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter(UpdateService.ACTION_UPDATE));
        Robolectric.buildIntentService(UpdateService.class, new Intent(app, UpdateService.class)).handleIntent();

        // A fixed two-second wait, not a poll, because the absence of a broadcast has no moment to
        // wait for.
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
        // At least one version request must have gone out, so the silence comes from the
        // comparison, not from a check that never ran.
        assertTrue(checks > 0);
        // Global broadcasts are checked as well as the local ones collected above.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!UpdateService.ACTION_UPDATE.equals(sent.getAction()));
        }
        assertTrue(announced.isEmpty());
    }
}
