/*
 * Robolectric test that the app's request monitor uploads what it records to the local backend.
 * Setup points the upload address at the backend before the network config is loaded. The test
 * then signs in, polls the backend's apmRecords table until records arrive, and checks their count
 * and content.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.NetStaticConfigUtil;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApmUploadTest {

    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        backend.configureApp();
        // the device is set to send what the monitor collects to this backend
        NetStaticConfigUtil.put("APM_UPLOAD_URL", backend.url("APM") + "collect");
        NetEnv.ensureConfigProperties();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The monitor records the app's requests from its start and uploads them in batches of twenty. */
    @Test
    public void requestsOfTheSessionAreUploadedInBatches() throws Exception {
        SignedIn.home();
        long end = System.currentTimeMillis() + 8000;
        List<JsonObject> records = backend.store().table("apmRecords");
        // Polls every 50 ms for up to eight seconds; the loop stops at the first non-empty read.
        while (records.isEmpty() && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            records = backend.store().table("apmRecords");
        }
        // Exactly 20 records at the first non-empty read means one whole batch arrived and nothing
        // more before the read.
        assertEquals(20, records.size());
        boolean signIn = false;
        for (JsonObject record : records) {
            signIn |= Store.text(record, "url").endsWith("userManage/userLogin263.do");
            assertTrue(record.has("costTime"));
        }
        assertTrue("the sign-in request is among the records", signIn);
        // Only the first record's status code is checked.
        assertEquals("200", Store.text(records.get(0), "code"));
    }
}
