/*
 * Launches the whole app, then checks the start-up wiring from outside: the clock-in SDK singleton
 * must hold the expected action and auto-clock-in checker, and the lifecycle handler must have a
 * calendar update callback registered. Each case gets its own local backend from the rule.
 */
package com.zenvetia.ehr.attandance;

import static org.junit.Assert.assertTrue;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.ehr.attendance.clockin.action.AutoClockInConditionCheckerImpl;
import com.zenvetia.ehr.attendance.clockin.action.ZenvetiaClockInAction;
import com.zenvetia.ehr.attendance.enhance.UpdateCalendarHandler;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The program's start runs "/ehr/appinit": the HR part's calendar check and clock-in SDK are set up. */
@RunWith(RobolectricTestRunner.class)
public class EhrInitTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void startSetsClockInActionCheckerAndCalendarHandler() throws Exception {
        AppDriver.launch(1000);

        ClockInSdk sdk = ClockInSdk.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(sdk.getClockInAction() instanceof ZenvetiaClockInAction);
        assertTrue(sdk.getAutoClockInConditionChecker() instanceof AutoClockInConditionCheckerImpl);
        // The callback list is private, so it is read by reflection; renaming that field in
        // LifecycleHandler makes this lookup throw NoSuchFieldException.
        Field callbacks = LifecycleHandler.class.getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        boolean calendar = false;
        for (Object callback : (List<?>) callbacks.get(LifecycleHandler.getInstance())) {
            // OR-accumulation keeps the flag true once any registered callback is an
            // UpdateCalendarHandler, whatever its position in the list.
            calendar |= callback instanceof UpdateCalendarHandler;
        }
        assertTrue(calendar);
    }
}
