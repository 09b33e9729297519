/*
 * Robolectric test of the in-app update. From the Mine tab it goes through settings and about us,
 * and the update button downloads the new APK from the local backend and starts the system
 * installer. Setup points external storage at the folder above the app's Android folder and starts
 * a backend, which is stopped after the test. The file downloader reaches its service through a
 * binding, so both service variants are created and their binders registered before the about
 * screen starts.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zenvetia.core.util.ApkUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.R;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {

    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        // as on a device: mounted external storage whose root holds the apps' Android/data folders
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Walks up from the app's external files directory to the folder named Android, whose
        // parent then becomes the storage root; with no such folder the walk reaches null and
        // setup fails.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        while (!"Android".equals(dir.getName())) {
            dir = dir.getParentFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Mine → settings → about us → update: the new release's APK is downloaded and handed to the installer. */
    @Test
    public void aboutUsUpdateDownloadsApkAndOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installs from the app
        Activity home = SignedIn.home();
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.txt_name, 3000);
        // Polls up to 60 times at 50 ms, about three seconds, until the Mine tab's version check
        // has reached the backend, then waits half a second more.
        for (int i = 0; i < 60 && !backend.calls().contains("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do"); i++) {
            AppDriver.nextStarted(50);
        }
        AppDriver.nextStarted(500);

        home.findViewById(R.id.rl_app_setting).performClick();
        Activity settings = AppDriver.start(AppDriver.nextStarted(3000));
        settings.findViewById(R.id.activity_setting_rl_aboutus).performClick();
        Intent aboutUs = AppDriver.nextStarted(3000);
        // Builds and creates each service and registers its binder for its component name, so a
        // bindService call to either variant gets a working service.
        for (Class<? extends Service> cls : new Class[]{FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class}) {
            Intent bind = new Intent(app, cls);
            Service service = Robolectric.buildService(cls, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(bind));
        }
        Activity about = AppDriver.start(aboutUs);
        about.findViewById(R.id.btn_about_us_update).performClick();
        AppDriver.nextStarted(300);
        // Only a dialog that is still showing is answered; if none is, the flow goes on.
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) { // not on Wi-Fi the user first agrees
            mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        Intent install = null;
        // Up to 100 waits of 100 ms, about ten seconds, keeping the first started intent whose
        // action is VIEW and skipping any other starts.
        for (int i = 0; i < 100 && install == null; i++) {
            Intent next = AppDriver.nextStarted(100);
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(backend.calls().contains("GET NET_ZENVETIA_DOMAIN/download/staff.apk"));
        // The file at the app's APK path is opened as a zip, and the first token of its
        // version.txt entry must be 1600.
        try (ZipFile apk = new ZipFile(ApkUtils.INSTANCE.getApkPath());
             InputStream version = apk.getInputStream(apk.getEntry("version.txt"))) {
            assertEquals("1600", new java.util.Scanner(version, "UTF-8").next());
        }
    }
}
