/*
 * Places the device at headquarters and signs in, then runs the clock-in service that sign-in
 * started. It checks that the stored punch is automatic and names a workplace. It also checks that
 * the SDK has finished loading and that the auto-attendance check was requested.
 */
package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attandance.ClockInService;
import com.zenvetia.ehr.view.ClockingView;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Automatic clock-in at the headquarters (39.9841, 116.3075): sign-in starts it through ClockInSdk.startAutoClock(). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoClockInTest {

    /**
     * The same headquarters fix that ClockInTest uses.
     */
    private static final double HQ_LAT = 39.9841;
    private static final double HQ_LNG = 116.3075;

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Each call asks the store again, so the waits below see rows added meanwhile.
     */
    private List<JsonObject> punches() {
        return backend.store().table("ehrAttendance");
    }

    @Test
    public void a_signInClocksInAutomaticallyAtTheOffice() throws Exception {
        // false marks the fix as not mocked.
        EhrDriver.placeDevice(HQ_LAT, HQ_LNG, false);
        EhrDriver.signIn("zhangsan", "zs123456");

        // Robolectric only queues the services that get started. This builds and starts the
        // clock-in service sign-in started, and it is null if none was started.
        assertNotNull(EhrDriver.runStartedService(ClockInService.class));
        assertTrue(AppDriver.waitUntil(() -> !punches().isEmpty(), 5000));

        JsonObject punch = punches().get(0);
        assertEquals("AUTO", Store.text(punch, "appAttendType"));
        assertEquals("总部大厦", Store.text(punch, "workplace"));
        // the SDK hears of the result before the next clock-in
        assertTrue(AppDriver.waitUntil(() -> !ClockInSdk.getInstance(RuntimeEnvironment.getApplication()).isLoading(), 3000));
        // The request is checked only after the SDK has stopped loading, so it has been made by
        // then.
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/attendance/checkAutoAttend.do"));
    }

}
