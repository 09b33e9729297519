package com.zenvetia.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "/message/appinit": after the staff user signs in, the IM login reply sets up no-disturb and the device token. */
@RunWith(RobolectricTestRunner.class)
public class MessageInitTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signInReadsNoDisturbAndSendsDeviceToken() throws Exception {
        // zhangsan (IM id 30001) turned message tips off on another device
        JsonObject setting = new JsonObject();
        setting.addProperty("imId", 30001);
        setting.addProperty("noDisturb", 1);
        backend.store().insert("imUserSettings", setting);

        MessageScreens.signIn();

        AppDriver.runUntil(() -> setting.has("deviceToken"), 5000);
        assertTrue("device token sent", setting.has("deviceToken"));
        AppDriver.nextStarted(300);
        assertFalse(AccountUtils.getMessageTip(RuntimeEnvironment.getApplication()));
    }
}
