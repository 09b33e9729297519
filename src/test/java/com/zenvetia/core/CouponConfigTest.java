/*
 * Robolectric tests of two checks: the coupon config manager loading the user's settings from the
 * local backend, and JniAnti.checkAntiFile answering from device properties set through
 * ShadowBuild.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.emulator.JniAnti;
import com.zenvetia.staffapp.AppDriver;

import org.robolectric.shadows.ShadowBuild;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponConfigTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The signed-in user's coupon settings come from the server's configuration. */
    @Test
    public void couponConfigLoadsFromServer() throws Exception {
        Activity home = SignedIn.home();
        // A shared instance; the request is made with the home screen and the signed-in user's id,
        // then runs for up to five seconds until it reports ready.
        CouponsConfigManager config = CouponsConfigManager.getInstance();
        config.requestCouponsConfig(home, AccountUtils.getUserId(home));
        AppDriver.runUntil(() -> config.isConfigReady(), 5000);
        // The wait has a five-second limit, so readiness is asserted again after it.
        assertTrue(config.isConfigReady());
        // The expected key is read from the backend's usercenterConfig row whose configKey is
        // ent_secret_key.
        assertEquals(backend.store().find("usercenterConfig", "configKey", "ent_secret_key").get("configValue").getAsString(),
                config.getSecretKey());
    }

    /** The anti-emulator check answers from what the device reports. */
    @Test
    public void antiEmulatorCheckReadsTheDevice() {
        // Consistent values of a real phone give 0.
        ShadowBuild.setFingerprint("google/oriole/oriole:13/TQ3A/9:user/release-keys");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setHardware("oriole");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setManufacturer("Google");
        assertEquals(0, JniAnti.checkAntiFile());

        // Switching only the fingerprint and hardware to emulator values, with the model, product
        // and manufacturer unchanged, must give 2 or more.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        assertTrue(JniAnti.checkAntiFile() >= 2);
    }
}
