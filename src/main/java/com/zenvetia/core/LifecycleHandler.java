/*
 * Counts started activities to tell foreground from background. It keeps weak references to the
 * live activities in creation order and to the one last created, started or resumed, and forwards
 * each lifecycle event to a snapshot of the registered callbacks. The app-level events are ordered
 * around the activity ones: onAppToForeGround goes out before onActivityStarted for the first
 * start, and onAppToBackground after onActivityStopped for the last stop. The stack and the
 * callback list are each guarded by a lock on itself.
 */
package com.zenvetia.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide activity tracker. The application registers the single instance; it keeps the stack of
 * live activities, knows whether the app is in the foreground, and hands every activity event and
 * every foreground/background switch on to the callbacks added by the modules.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

  /**
   * volatile so the double-checked lock in getInstance never hands out a half-built instance.
   */
  private static volatile LifecycleHandler sInstance;

  private final List<LifecycleCallbackAdapter> mCallbacks = new ArrayList<>();
  /**
   * Holds weak references in creation order, so the stack never keeps a destroyed activity alive;
   * cleared entries are pruned in onActivityDestroyed.
   */
  private final LinkedList<WeakReference<Activity>> mActivityStack = new LinkedList<>();
  /**
   * The last activity created, started or resumed; pausing does not change it.
   */
  private WeakReference<Activity> mCurActivity;
  /**
   * Starts minus stops, kept at zero or above.
   */
  private int mStartedCount;

  private LifecycleHandler() {
  }

  public static LifecycleHandler getInstance() {
    if (sInstance == null) {
      synchronized (LifecycleHandler.class) {
        if (sInstance == null) {
          sInstance = new LifecycleHandler();
        }
      }
    }
    return sInstance;
  }

  public void addCallback(LifecycleCallbackAdapter callback) {
    if (callback == null) {
      return;
    }
    synchronized (mCallbacks) {
      // Adding the same callback twice is ignored, so it never gets an event twice.
      if (!mCallbacks.contains(callback)) {
        mCallbacks.add(callback);
      }
    }
  }

  public void removeCallback(LifecycleCallbackAdapter callback) {
    synchronized (mCallbacks) {
      mCallbacks.remove(callback);
    }
  }

  /**
   * Dispatch loops run over this copy, so a callback may add or remove callbacks while being
   * called without disturbing the loop, and the lock is not held while calling out.
   */
  private LifecycleCallbackAdapter[] callbacks() {
    synchronized (mCallbacks) {
      return mCallbacks.toArray(new LifecycleCallbackAdapter[0]);
    }
  }

  /**
   * True while at least one activity is started.
   */
  public boolean isForeground() {
    return mStartedCount > 0;
  }

  public Activity getCurActivity() {
    return mCurActivity == null ? null : mCurActivity.get();
  }

  /**
   * @param simpleName the simple class name of the activity
   */
  public boolean isActivityInStack(String simpleName) {
    synchronized (mActivityStack) {
      for (WeakReference<Activity> ref : mActivityStack) {
        Activity activity = ref.get();
        // Matches by simple class name only, so classes with the same name in different packages
        // both count.
        if (activity != null && activity.getClass().getSimpleName().equals(simpleName)) {
          return true;
        }
      }
    }
    return false;
  }

  public void finishAllActivitys() {
    // Live activities are copied under the lock and finished outside it, so the stack lock is not
    // held while calling into activities.
    List<Activity> activities = new ArrayList<>();
    synchronized (mActivityStack) {
      for (WeakReference<Activity> ref : mActivityStack) {
        Activity activity = ref.get();
        if (activity != null) {
          activities.add(activity);
        }
      }
    }
    for (Activity activity : activities) {
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    synchronized (mActivityStack) {
      mActivityStack.add(new WeakReference<>(activity));
    }
    mCurActivity = new WeakReference<>(activity);
    for (LifecycleCallbackAdapter callback : callbacks()) {
      callback.onActivityCreated(activity, savedInstanceState);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Example: A starts (0 to 1, foreground fires), B starts (2), A stops (1), B stops (0,
    // background fires); moving between screens never reports a switch.
    mStartedCount++;
    mCurActivity = new WeakReference<>(activity);
    LifecycleCallbackAdapter[] callbacks = callbacks();
    if (mStartedCount == 1) {
      for (LifecycleCallbackAdapter callback : callbacks) {
        callback.onAppToForeGround(activity);
      }
    }
    for (LifecycleCallbackAdapter callback : callbacks) {
      callback.onActivityStarted(activity);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mCurActivity = new WeakReference<>(activity);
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
    // A stop without a matching start, such as for an activity started before registration, cannot
    // push the count below zero.
    if (mStartedCount > 0) {
      mStartedCount--;
    }
    LifecycleCallbackAdapter[] callbacks = callbacks();
    for (LifecycleCallbackAdapter callback : callbacks) {
      callback.onActivityStopped(activity);
    }
    if (mStartedCount == 0) {
      for (LifecycleCallbackAdapter callback : callbacks) {
        callback.onAppToBackground(activity);
      }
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
    synchronized (mActivityStack) {
      java.util.Iterator<WeakReference<Activity>> it = mActivityStack.iterator();
      while (it.hasNext()) {
        Activity a = it.next().get();
        // Also drops entries whose activity has already been collected.
        if (a == null || a == activity) {
          it.remove();
        }
      }
      if (getCurActivity() == activity) {
        // If the destroyed activity was current, the newest activity left in the stack becomes
        // current; with an empty stack this is null and getCurActivity returns null.
        WeakReference<Activity> last = mActivityStack.peekLast();
        mCurActivity = last;
      }
    }
    for (LifecycleCallbackAdapter callback : callbacks()) {
      callback.onActivityDestroyed(activity);
    }
  }

  /**
   * Empty callbacks; subclasses override only what they need. onAppToForeGround runs when the
   * first activity starts, onAppToBackground when the last one stops.
   */
  public static class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives the activity whose start brought the started count from 0 to 1.
     */
    public void onAppToForeGround(Activity activity) {
    }

    /**
     * Receives the activity whose stop brought the started count to zero.
     */
    public void onAppToBackground(Activity activity) {
    }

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
