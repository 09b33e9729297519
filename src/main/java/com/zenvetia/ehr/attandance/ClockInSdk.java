/*
 * Process-wide singleton that starts ClockInService for a clock-in and turns the service's
 * content-URI notifications back into listener callbacks. The service reports LOADING, SUCCESS or
 * FAIL by notifying a URI under CLOCKIN_STATE_URI. The observer registered in the constructor
 * parses that path, updates the loading flag and type, and fans out to listeners on the main
 * looper. enableAutoClock installs an AutomateClockInHandler on LifecycleSpy, and the service
 * reads the action and checker back through the package-private getters.
 */
package com.zenvetia.ehr.attandance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvetia.ehr.attendance.FailureType;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClockInSdk {
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ClockInSdk mSdk;
    private final Context mAppContext;
    private ClockInAction mClockInAction;
    private AutoClockInChecker mAutoClockInConditionChecker;
    private LinkedList<ClockInStateListener> mListenerList = new LinkedList<>();
    private AutomateClockInHandler mClockInHandler;
    /**
     * Set by LOADING notifications and cleared by SUCCESS or FAIL; startAutoClock and
     * addClockInStateListener read it.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Type of the most recent notification, overwritten by each one; it starts as the automatic
     * type.
     */
    private String mClockInType = ClockInType.CLOCKIN_AUTOMATE;
    static final String LOCATE_INFO = "ClockInSdk_LocateInfo";
    private static final String TAG = "ClockInSdk";

    private ClockInSdk(Context context) {
        mAppContext = context.getApplicationContext();

        // notifyForDescendants is true, so notifications on paths with appended segments still
        // reach this observer; the Handler delivers onChange on the main thread.
        mAppContext.getContentResolver().registerContentObserver(ClockInService.CLOCKIN_STATE_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                //uri: content://com.zenvetia.clockin/AUTO/SUCCESS/10:00
                List<String> pathSegments = uri.getPathSegments();
                if (null == pathSegments || pathSegments.size() < 2) {
                    Log.e(TAG, "error notify state: " + uri);
                    return;
                }
                // Segment layout is type, state, then for SUCCESS the time plus three optional tip
                // segments, and for FAIL the failure type, message and title.
                String clockInType = pathSegments.get(0);
                mClockInType = clockInType;
                String clockInState = pathSegments.get(1);
                if (clockInState.equals(ClockInService.CLOCKIN_STATE_SUCCESS)) {
                    isLoading.set(false);
                    //成功
                    String time = pathSegments.get(2);
                    TipsEntity entity = null;
                    // More than five segments means tip segments follow type, state and time; they
                    // are read from the end, so six segments give indexes 3, 4 and 5.
                    if (pathSegments.size() > 5) {
                        entity = new TipsEntity();
                        entity.setFailureType(FailureType.valueOf(pathSegments.get(pathSegments.size() - 3)));
                        entity.setMessage(pathSegments.get(pathSegments.size() - 2));
                        entity.setTitle(pathSegments.get(pathSegments.size() - 1));
                    }
                    // Iterates a copy so a listener can add or remove itself during its callback.
                    for (ClockInStateListener listener : new LinkedList<>(mListenerList)) {
                        listener.onSucceed(mClockInType, time, entity);
                    }
                } else if (clockInState.equals(ClockInService.CLOCKIN_STATE_FAIL)) {
                    isLoading.set(false);
                    TipsEntity entity = new TipsEntity();
                    entity.setFailureType(FailureType.valueOf(pathSegments.get(pathSegments.size() - 3)));
                    entity.setMessage(pathSegments.get(pathSegments.size() - 2));
                    entity.setTitle(pathSegments.get(pathSegments.size() - 1));
                    for (ClockInStateListener listener : new LinkedList<>(mListenerList)) {
                        listener.onFailed(mClockInType, entity);
                    }
                } else if (clockInState.equals(ClockInService.CLOCKIN_STATE_LOADING)) {
                    isLoading.set(true);
                    for (ClockInStateListener listener : mListenerList) {
                        listener.onLoading(clockInType);
                    }
                }
            }
        });
    }


    public static ClockInSdk getInstance(@NonNull Context context) {
        // The unlocked first check skips the lock once the instance exists; only the first
        // caller's context is ever used.
        if (null == mSdk) {
            synchronized (ClockInSdk.class) {
                if (null == mSdk) {
                    mSdk = new ClockInSdk(context);
                }
            }
        }
        return mSdk;
    }

    public void addClockInStateListener(@NonNull ClockInStateListener listener) {
        if (null == listener) {
            throw new NullPointerException("listener is null");
        }
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
        // A listener added while a clock-in is under way gets onLoading at once, with the last
        // notified type.
        if (isLoading()) {
            listener.onLoading(mClockInType);
        }
    }

    public void removeClockInStateListener(ClockInStateListener listener) {
        if (null != listener) {
            mListenerList.remove(listener);
        }
    }

    public void setClockInAction(ClockInAction clockInAction) {
        this.mClockInAction = clockInAction;
    }

    ClockInAction getClockInAction() {
        return mClockInAction;
    }

    /**
     * Calling this again replaces the previous handler and checker instead of stacking them.
     */
    public void enableAutoClock(@NonNull AutoClockInChecker checker) {
        mAutoClockInConditionChecker = checker;
        if (mClockInHandler != null) {
            LifecycleSpy.getInstance().removeCallback(mClockInHandler);
        }
        mClockInHandler = new AutomateClockInHandler(mAppContext, checker);
        LifecycleSpy.getInstance().addCallback(mClockInHandler);

        ((Application) mAppContext).unregisterActivityLifecycleCallbacks(LifecycleSpy.getInstance());
        ((Application)mAppContext).registerActivityLifecycleCallbacks(LifecycleSpy.getInstance());
    }

    AutoClockInChecker getAutoClockInConditionChecker() {
        return mAutoClockInConditionChecker;
    }

    /**
     * 发起自动打卡
     */
    public void startAutoClock() {
        // isLoading turns true only when the service's LOADING notification arrives, so calls made
        // before that still start the service.
        if (!isLoading()) {
            startClockIn(ClockInType.CLOCKIN_AUTOMATE, null);
        }
    }

    public boolean getClockInHasAttended() {
        return mClockInHandler != null && mClockInHandler.getClockInHasAttended();
    }

    public void setClockInHasAttended(boolean attended) {
        if (mClockInHandler != null) {
            mClockInHandler.setClockInHasAttended(attended);
        }
    }

    public boolean isLoading() {
        return isLoading.get();
    }

    /**
     * 发起打卡
     */
    @MainThread
    public void startClockIn(String action) {
        startClockIn(action, null);
    }

    @MainThread
    public void startClockIn(String action, @Nullable LocateInfo locateInfo) {
        // A null or empty action only shows a toast and starts nothing.
        if (TextUtils.isEmpty(action)) {
            Toast.makeText(mAppContext, "启动打卡服务出错,打卡类型为null", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(mAppContext, ClockInService.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            // A null LocateInfo makes the service obtain a fresh location fix itself.
            bundle.putParcelable(ClockInSdk.LOCATE_INFO, locateInfo);
            intent.putExtras(bundle);
            mAppContext.startService(intent);
        } catch (Exception e) {
            Toast.makeText(mAppContext, "启动打卡服务出错", Toast.LENGTH_SHORT).show();
        }
    }

}
