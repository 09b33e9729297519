package com.zenvetia.staffapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the program as the device would: starts the launcher from the manifest and brings up each
 * activity that a screen starts, letting the main looper and the app's own threads run.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the launcher activity and follows the screens it opens on its own. */
    public static Activity launch(long maxMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the application it was first started with in a static field, which outlives
        // a test in this JVM; routes opened without a screen go from this test's application, as in
        // a new process
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // the user accepts the storage permission that the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launch), maxMillis);
    }

    /** The first view of this class under root, or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap at x, y in the view's own coordinates (down, and up 50 ms later): whatever lies there takes it. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger put at x, y in the view's own coordinates and moved dy down (up, for dy < 0) in one move, then lifted. */
    public static void drag(View view, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * After a finger's tap at the left edge (10 dp in) on tapped, a rightward drag across the middle
     * of dragged leaves the screen open, and one from the edge closes it.
     */
    public static void swipesBackOnlyFromTheEdge(Activity screen, View tapped, View dragged) {
        View window = screen.getWindow().getDecorView();
        float edge = 10 * screen.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        tapped.getLocationInWindow(at);
        tap(window, edge, at[1] + tapped.getHeight() / 2f);
        dragged.getLocationInWindow(at);
        float y = at[1] + dragged.getHeight() / 2f;
        dragRight(window, window.getWidth() / 2f, y);
        assertFalse("a drag from the middle leaves the screen open", screen.isFinishing());
        dragRight(window, edge, y);
        assertTrue("a drag from the left edge closes the screen", screen.isFinishing());
    }

    /**
     * A finger's drag along y from x to nine tenths of the window's width (ten moves 16 ms apart, then
     * up); then a second in which the window is drawn each 16 ms, as the device does: a view settling
     * after the drag moves in its draw.
     */
    private static void dragRight(View window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        float toX = window.getWidth() * 0.9f;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
        }
    }

    /** A finger's tap on the middle of the view, given to its window: whatever lies on top there takes it. */
    public static void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        tap(target.getRootView(), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }

    /** Brings up the activity that an intent names, as the system does. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the program until no screen starts another one for maxMillis of quiet; returns the last
     * screen brought up.
     */
    public static Activity follow(Activity current, long maxMillis) throws Exception {
        long quietUntil = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < quietUntil) {
            Intent next = nextStarted(50);
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietUntil = System.currentTimeMillis() + maxMillis;
            }
        }
        return current;
    }

    /**
     * On the sign-in screen: enters the account and password, presses the button and follows the
     * screens the program opens; returns the last one.
     */
    public static Activity signIn(Activity signInScreen, String account, String password, long quietMillis)
            throws Exception {
        ((EditText) signInScreen.findViewById(R.id.et_user)).setText(account);
        ((EditText) signInScreen.findViewById(R.id.et_pwd)).setText(password);
        signInScreen.findViewById(R.id.btn_login).performClick();
        return follow(signInScreen, quietMillis);
    }

    /** Lets the program run until the screen shows a view with this id (null after millis). */
    public static <T extends android.view.View> T waitForView(Activity screen, int id, long millis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            T view = screen.getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Lets the program run for about millis and returns the next activity it started, if any. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Opens a route from a screen as the program does and brings up the activity it starts within millis. */
    public static Activity open(Activity from, String path, long millis) throws Exception {
        ARouter.getInstance().build(path).navigation(from);
        Intent next = nextStarted(millis);
        assertNotNull("nothing started for " + path, next);
        return start(next);
    }

    /** Runs the services the program binds in the process, as the system would. */
    @SafeVarargs
    public static void bindServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : services) {
            Intent bind = new Intent(app, cls);
            Service service = Robolectric.buildService(cls, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(bind));
        }
    }

    /** Lets the program (main looper and its threads) run until the condition holds or millis pass. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }

    /** Runs the program, taking the screens it starts, until the condition holds (false after millis). */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            nextStarted(50);
        }
        return condition.getAsBoolean();
    }

    /** Puts the device on wifi and tells the program, as the system does. */
    public static void onWifi(Activity screen) {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
