/*
 * Checks that a second IM login with the same id signs the app out. The test seeds an IM user
 * setting for id 30001, signs the staff app in, and waits until the backend has written a
 * deviceToken into that setting, which shows the app's own IM login went through. A raw OkHttp
 * websocket then sends a login request for the same id with another stanza and clientType. The
 * test drains started intents until one opens the sign-in activity, then checks that the stored
 * login status is false.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import android.content.Intent;

import backend.LocalBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "/message/appinit": signing in to the IM with the same id on another device signs the app out. */
@RunWith(RobolectricTestRunner.class)
public class ImKickTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signInOnAnotherDeviceSignsOut() throws Exception {
        JsonObject setting = new JsonObject();
        setting.addProperty("imId", 30001);
        backend.store().insert("imUserSettings", setting);
        MessageScreens.signIn();
        // The same seeded object is polled, so the backend store must update this instance in
        // place; nothing re-reads it.
        AppDriver.runUntil(() -> setting.has("deviceToken"), 5000);
        assertTrue("app signed in to the IM", setting.has("deviceToken"));

        // zhangsan (IM id 30001) signs in on an iOS device
        WebSocket other = new OkHttpClient().newWebSocket(
                new Request.Builder().url(backend.netConfig().get("IM_WS_DOMAIN")).build(), new WebSocketListener() {
                });
        other.send("{\"stanza\":\"ios-1\",\"UserLoginReq\":{\"imId\":30001,\"clientType\":2}}");

        Intent next = null;
        long end = System.currentTimeMillis() + 6000;
        // Intents for other activities are skipped. Each pass first checks the six-second deadline
        // and then waits up to 100 ms for one started intent, so a missing kick fails with the
        // message instead of looping.
        while (next == null || !ZenvetiaSignInActivity.class.getName().equals(next.getComponent().getClassName())) {
            assertTrue("no sign-in screen after the kick", System.currentTimeMillis() < end);
            next = AppDriver.nextStarted(100);
        }
        assertFalse(AccountUtils.getLoginStatus(RuntimeEnvironment.getApplication()));
        other.close(1000, null);
    }
}
