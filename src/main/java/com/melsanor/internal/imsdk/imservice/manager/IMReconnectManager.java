/*
 * Drives reconnection from connection and sign-in events. The constructor subscribes two listener
 * objects: a disconnect calls startReconnect, a failed connect or failed sign-in schedules the
 * next attempt, and a successful sign-in ends the cycle with reset and a success notice.
 * reconnecting, nextDelay and pending are shared between those callbacks and the single timer
 * thread, and the methods that change nextDelay and pending are synchronized on the instance. Each
 * attempt first clears pending, so the failure it may cause can schedule the one after.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.CommonUtil;
import com.melsanor.internal.imsdk.utils.ListenerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Brings a dropped connection back while the user should stay online. Each attempt asks the
 * RealReconnectListeners to sign in again (or signs in with the last account when none is
 * registered); attempts follow after 3, 6, 12 ... seconds, at most a minute apart, until a sign-in
 * succeeds.
 */
public class IMReconnectManager extends IMManager {
    private static final long FIRST_DELAY = 3000L;
    private static final long MAX_DELAY = 60000L;

    public interface ReconnectListener {
        void onReconnectSuccess();

        void onReconnectFailed();
    }

    public interface RealReconnectListener {
        void onRealReconnect();
    }

    /**
     * Built when the class is loaded, so its two subscriptions exist from the first getInstance
     * call on.
     */
    private static final IMReconnectManager instance = new IMReconnectManager();

    public static IMReconnectManager getInstance() {
        return instance;
    }

    /**
     * Held weakly, so a listener the app drops is not kept alive here; cleared references are
     * removed during notification.
     */
    private final List<WeakReference<ReconnectListener>> reconnectListeners = new ArrayList<>();
    private final List<WeakReference<RealReconnectListener>> realReconnectListeners = new ArrayList<>();
    /**
     * One daemon thread runs the attempts one after another, so two attempts never overlap, and
     * the thread does not keep the JVM from exiting.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-reconnect");
        t.setDaemon(true);
        return t;
    });
    /**
     * volatile because attempt and the listener callbacks read it without taking the lock.
     */
    private volatile boolean reconnecting;
    private long nextDelay = FIRST_DELAY;
    /**
     * The scheduled attempt that has not run yet; null when none is waiting.
     */
    private ScheduledFuture<?> pending;

    private IMReconnectManager() {
        IMSocketManager.getInstance().addMsgServerConnectListener(msgServerConnectListener);
        IMLoginManager.getInstance().addLoginStatusListener(loginStatusListener);
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void addReconnectListener(ReconnectListener listener) {
        ListenerUtils.registerListener(reconnectListeners, listener);
    }

    public void addRealReconnectListener(RealReconnectListener listener) {
        ListenerUtils.registerListener(realReconnectListeners, listener);
    }

    @Override
    public synchronized void reset() {
        reconnecting = false;
        nextDelay = FIRST_DELAY;
        // cancel(false) does not interrupt an attempt already running; an attempt that has not yet
        // passed its first check then sees reconnecting false and returns.
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    private synchronized void startReconnect() {
        if (!IMLoginManager.getInstance().shouldStayOnline()) {
            return;
        }
        // A second disconnect during a cycle keeps the grown delay instead of going back to 3
        // seconds.
        if (!reconnecting) {
            reconnecting = true;
            nextDelay = FIRST_DELAY;
        }
        scheduleAttempt();
    }

    private synchronized void scheduleAttempt() {
        // At most one attempt waits at a time; a failure reported while one is pending is ignored,
        // so the delay does not double twice for one wait.
        if (pending != null && !pending.isDone()) {
            return;
        }
        long delay = nextDelay;
        // The wait used now is the value read before doubling. Example: at 48000 this attempt
        // waits 48 s and the next min(96000, 60000) = 60000, where it stays.
        nextDelay = Math.min(nextDelay * 2, MAX_DELAY);
        CommonUtil.printLog("IMReconnectManager, " + delay + "ms 后重连");
        pending = timer.schedule(this::attempt, delay, TimeUnit.MILLISECONDS);
    }

    private void attempt() {
        synchronized (this) {
            // Cleared before anything else so a failure caused by this attempt can schedule the
            // next one through scheduleAttempt.
            pending = null;
        }
        // Nothing to do if the cycle was reset meanwhile or the user is already signed in.
        if (!reconnecting || IMLoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // Checked again when the attempt runs: if staying online stopped during the wait, the
        // cycle ends here.
        if (!IMLoginManager.getInstance().shouldStayOnline()) {
            reset();
            return;
        }
        if (CollectionUtils.isEmpty(realReconnectListeners)) {
            IMLoginManager.getInstance().login(IMLoginManager.getInstance().getLoginAccount(), false);
            return;
        }
        boolean notified = false;
        // remove(i--) keeps the index on the element that moved down into the removed slot.
        synchronized (realReconnectListeners) {
            for (int i = 0; i < realReconnectListeners.size(); i++) {
                WeakReference<RealReconnectListener> ref = realReconnectListeners.get(i);
                if (ref != null && ref.get() != null) {
                    ref.get().onRealReconnect();
                    notified = true;
                } else {
                    realReconnectListeners.remove(i--);
                }
            }
        }
        // Every reference had been cleared, so the manager signs in with the last account itself.
        if (!notified) {
            IMLoginManager.getInstance().login(IMLoginManager.getInstance().getLoginAccount(), false);
        }
    }

    private void notifyReconnect(boolean success) {
        // Called only while a cycle runs: success after reset, failure just before the next
        // attempt is scheduled.
        if (CollectionUtils.isEmpty(reconnectListeners)) {
            return;
        }
        synchronized (reconnectListeners) {
            for (int i = 0; i < reconnectListeners.size(); i++) {
                WeakReference<ReconnectListener> ref = reconnectListeners.get(i);
                if (ref != null && ref.get() != null) {
                    if (success) {
                        ref.get().onReconnectSuccess();
                    } else {
                        ref.get().onReconnectFailed();
                    }
                } else {
                    reconnectListeners.remove(i--);
                }
            }
        }
    }

    private final IMSocketManager.MsgServerConnectListener msgServerConnectListener = new IMSocketManager.MsgServerConnectListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFailed() {
            // A failed connect outside a cycle is ignored here.
            if (reconnecting) {
                scheduleAttempt();
            }
        }

        @Override
        public void onDisconnected() {
            startReconnect();
        }
    };

    private final IMLoginManager.LoginStatusListener loginStatusListener = new IMLoginManager.LoginStatusListener() {
        @Override
        public void onLoginSuccess() {
            // reset runs before the notice, so listeners already see isReconnecting return false.
            if (reconnecting) {
                reset();
                notifyReconnect(true);
            }
        }

        @Override
        public void onLoginFailed(int code) {
            if (reconnecting) {
                // Each failed sign-in during a cycle is reported, then the next, longer wait
                // starts.
                notifyReconnect(false);
                scheduleAttempt();
            }
        }

        @Override
        public void onLoggingIn() {
        }
    };
}
