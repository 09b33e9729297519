/*
 * Clocks in by hand at headquarters: opens the clock-in screen, presses the clock button and runs
 * the service that button starts. It then checks the stored punch's type, coordinates and time,
 * and that the screen shows that time as the check-in. clockInScreen signs in, empties the queue
 * of started services, opens the route and waits for the attendance data request.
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

import backend.LocalBackend;
import backend.Store;

import com.zenvetia.staffapp.AppDriver;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Clock-in at the headquarters (39.9841, 116.3075): by hand on the clock-in screen. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClockInTest {

    /**
     * The same headquarters fix that AutoClockInTest uses.
     */
    private static final double HQ_LAT = 39.9841;
    private static final double HQ_LNG = 116.3075;

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    private List<JsonObject> punches() {
        return backend.store().table("ehrAttendance");
    }

    /** Signs in (once per class), drops the clock-ins started meanwhile and opens the clock-in screen. */
    private Activity clockInScreen() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        // Each call removes the service it returns. Emptying the queue means the clock-in started
        // at sign-in cannot be taken for the one the button starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the start left behind are not run here
        }
        Activity screen = AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
        // The screen has loaded its attendance data before the placeholder is read.
        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains("POST EHR_DOMAIN/attendance/selectAttendanceData.do"), 3000));
        return screen;
    }

    @Test
    public void b_clockInByHandIsStoredAndShown() throws Exception {
        EhrDriver.placeDevice(HQ_LAT, HQ_LNG, false);
        Activity screen = clockInScreen();
        TextView checkIn = screen.findViewById(R.id.m_check_in_time_tv);
        // Before any punch, the check-in time shows its placeholder text.
        assertEquals(screen.getString(R.string.clock_in_time_placeholder), checkIn.getText().toString());

        screen.findViewById(R.id.m_click_clock_btn).performClick();
        // The click only queues the service; this runs it, and null would mean the button started
        // none.
        assertNotNull(EhrDriver.runStartedService(ClockInService.class));
        assertTrue(AppDriver.waitUntil(() -> !punches().isEmpty(), 5000));
        ClockingView button = screen.findViewById(R.id.m_click_clock_btn);
        // The punch row can exist before the button finishes, so the test waits for its SUCCESS
        // state.
        assertTrue(AppDriver.waitUntil(() -> button.getLoadingType() == ClockingView.LoadingType.SUCCESS, 3000));

        JsonObject punch = punches().get(0);
        assertEquals("NORMAL", Store.text(punch, "appAttendType"));
        // The stored coordinates must match the placed fix within 1e-6 degrees.
        assertEquals(HQ_LAT, punch.get("latitude").getAsDouble(), 1e-6);
        assertEquals(HQ_LNG, punch.get("longitude").getAsDouble(), 1e-6);
        // substring(11, 16) takes characters 11 to 15, which is the HH:mm part when the time is
        // laid out as yyyy-MM-dd HH:mm:ss. That is what the screen must show.
        assertEquals(Store.text(punch, "time").substring(11, 16), checkIn.getText().toString());
    }
}
