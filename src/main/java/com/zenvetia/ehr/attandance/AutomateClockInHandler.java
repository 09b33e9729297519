/*
 * Reacts to activity starts by attempting an automatic clock-in. An attempt is made only when none
 * is marked done yet and the checker's main-thread condition passes; it then runs a background
 * permission check and asks ClockInSdk, on the UI thread, to start the clock-in. The done flag is
 * set from outside through setClockInHasAttended, which also records the checker's off-work time.
 * Each activity start clears the flag once the user is logged out or that time has passed.
 */
package com.zenvetia.ehr.attandance;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenvetia.core.util.ThreadHelper;

/**
 * 自动打卡
 */

class AutomateClockInHandler extends LifecycleSpy.LifecycleCallbackAdapter {

    private final Context mContext;
    private final AutoClockInChecker mChecker;
    /**
     * Gates autoClockIn: while true, activity starts trigger nothing until resetClockInCondition
     * clears it.
     */
    private boolean sIsClockInHasAttended = false;
    /**
     * Static, so it is shared by every handler instance; it is 0 whenever the flag is set to
     * false.
     */
    private static long sLatestOffTime = 0;
    private ClockInSdk sdk;

    AutomateClockInHandler(@NonNull Context context, @NonNull AutoClockInChecker checker) {
        mContext = context.getApplicationContext();
        mChecker = checker;
        sdk = ClockInSdk.getInstance(mContext);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Reset runs first so a flag left over from an earlier day does not block the attempt
        // below.
        resetClockInCondition(activity.getApplicationContext());
        autoClockIn(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    private void autoClockIn(Activity activity) {
        Log.i("ClockInService", "autoClockIn for " + activity.getClass().getSimpleName());

        if (!sIsClockInHasAttended && mChecker.checkCondition(mContext)) {
            // Removing any pending copy first stops rapid activity starts from queuing the same
            // task twice.
            ThreadHelper.removeCallbacks(mAutoClockInTask);
            ThreadHelper.runOnBackground(mAutoClockInTask);
        }
    }

    private Runnable mAutoClockInTask = new Runnable() {
        @Override
        public void run() {
            if (mChecker.permissionCheck()) {
                startAutoClock();
            }
        }
    };

    private void startAutoClock() {
        // The permission check runs off the main thread. Starting the service is handed back to
        // the UI thread because startClockIn is marked @MainThread; startAutoClock skips it while a
        // clock-in is still loading.
        ThreadHelper.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                sdk.startAutoClock();
            }
        });
    }

    boolean getClockInHasAttended() {
        return sIsClockInHasAttended;
    }

    void setClockInHasAttended(boolean attended) {
        sIsClockInHasAttended = attended;
        if (sIsClockInHasAttended) {
            sLatestOffTime =  mChecker.getOffWorkTime();
        } else {
            sLatestOffTime = 0;
        }
    }

    /**
     * With no login, the flag is cleared at once. Otherwise a set flag stays set until the current
     * time passes the stored off-work time.
     */
    private void resetClockInCondition(Context context) {
        if (!mChecker.hasLogin(context)) {
            sIsClockInHasAttended = false;
            return;
        }

        if (sIsClockInHasAttended) {
            // 判断下一天重置自动打卡状态
            if (System.currentTimeMillis() > sLatestOffTime) {
                sIsClockInHasAttended = false;
            }
        }
    }
}
