/*
 * Checks push binding through the backend's pushBindings table. After sign-in, exactly one binding
 * must appear: chat user type, the user's IM id, and a non-empty regId. After signOut the table
 * must be empty and exactly two unbind requests recorded. waitForBindings polls the table between
 * short pauses until it reaches the wanted size or time runs out.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPushBindTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Once the signed-in user's chat account is up, the device is bound to it; signing out unbinds both user types. */
    @Test
    public void signInBindsTheChatUserAndSignOutUnbinds() throws Exception {
        Activity home = SignedIn.home();
        List<JsonObject> bound = waitForBindings(1, 5000);
        assertEquals(1, bound.size());
        assertEquals("staffapp_im", Store.text(bound.get(0), "userType"));
        assertEquals(String.valueOf(AccountUtils.getEhrIMId(home)), Store.text(bound.get(0), "userId"));
        assertTrue(!Store.text(bound.get(0), "regId").isEmpty());

        AccountUtils.signOut(home);
        assertEquals(0, waitForBindings(0, 5000).size());
        // Counts exact matches in the call log, so every unbind request is included, even repeats.
        long unbinds = backend.calls().stream().filter("POST GATEWAY_PROD/spushApi/unbindUser"::equals).count();
        assertEquals(2, unbinds);
    }

    /**
     * Returns the last rows read even if the count was never reached, so the caller's size
     * assertion reports the mismatch. Each pass pauses through AppDriver.nextStarted(50) and
     * rereads the table.
     */
    private List<JsonObject> waitForBindings(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<JsonObject> rows = backend.store().table("pushBindings");
        while (rows.size() != count && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            rows = backend.store().table("pushBindings");
        }
        return rows;
    }
}
