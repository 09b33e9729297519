/*
 * Fans every activity lifecycle event out to a list of added handlers. getInstance returns one
 * shared object. addCallback and removeCallback change the list under its lock, and each event
 * method calls a snapshot of it in the order handlers were added. LifecycleCallbackAdapter gives
 * handlers empty defaults.
 */
package com.zenvetia.ehr.attandance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in SDK's own watcher of activity events. ClockInSdk registers the single instance with
 * the Application and adds its handlers here, so the SDK does not depend on the host's tracker.
 */
public class LifecycleSpy implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so that a thread that sees a non-null value from the unlocked check also sees a
     * fully built object.
     */
    private static volatile LifecycleSpy sInstance;

    /**
     * Guarded by its own lock, and read only through callbacks().
     */
    private final List<LifecycleCallbackAdapter> mCallbacks = new ArrayList<>();

    private LifecycleSpy() {
    }

    public static LifecycleSpy getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (LifecycleSpy.class) {
                if (sInstance == null) {
                    sInstance = new LifecycleSpy();
                }
            }
        }
        return sInstance;
    }

    /**
     * A callback already added is not added twice.
     */
    public void addCallback(LifecycleCallbackAdapter callback) {
        if (callback == null) {
            return;
        }
        synchronized (mCallbacks) {
            // contains compares with equals, so a handler counts as already present if equals says
            // so.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void removeCallback(LifecycleCallbackAdapter callback) {
        synchronized (mCallbacks) {
            // Removing a handler that was never added changes nothing.
            mCallbacks.remove(callback);
        }
    }

    /**
     * A copy, so a callback may add or remove callbacks while being called.
     */
    private LifecycleCallbackAdapter[] callbacks() {
        synchronized (mCallbacks) {
            // A handler removed during dispatch still gets the current event, and one added during
            // dispatch first hears the next event.
            return mCallbacks.toArray(new LifecycleCallbackAdapter[0]);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleCallbackAdapter callback : callbacks()) {
            callback.onActivityDestroyed(activity);
        }
    }

    /**
     * Empty callbacks; subclasses override only what they need.
     */
    public static class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {

        /**
         * Every method is empty, so a subclass that overrides one event ignores the rest.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
