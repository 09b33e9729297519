/*
 * Tracks started activities through lifecycle callbacks, signs in, waits for the IM connection,
 * then pauses and stops every started activity so that the app is in the background. A peer
 * session then sends a text to employee 30001, and the test polls the shadow notification manager
 * for a notification carrying that text, checking that its title is the sender's name. The
 * notification's content intent must target ChatTempActivity, and starting it must in turn start
 * LyImChatActivity, which has to show the message.
 */
package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenvetia.new_im.ui.ChatTempActivity;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message that comes in while the app is in the background is shown as a notification; its tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ImNotificationTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The activities started and not yet stopped, as the system sees them. */
    private final Set<Activity> started = new LinkedHashSet<>();

    @Test
    public void messageInTheBackgroundIsNotifiedAndItsTapOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The callbacks keep the started set in step with each onStart/onStop pair, so the
        // background step knows what to stop; they are registered before sign-in so that no
        // earlier activity is missed.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        ImPeer.signIn();
        // runUntil repeats the connection check for up to 8 seconds, and the assertion after it
        // fails if the connection never came up.
        AppDriver.runUntil(() -> ImManager.getInstance().checkImConnection(), 8000);
        assertTrue(ImManager.getInstance().checkImConnection());

        // the user leaves the app with the home key
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The set is copied to an array first because callActivityOnStop fires onActivityStopped,
        // which removes the activity from the set mid-loop; iterating the LinkedHashSet directly
        // would throw ConcurrentModificationException.
        for (Activity activity : started.toArray(new Activity[0])) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }

        // try-with-resources closes the peer whether the assertions inside pass or fail.
        try (ImPeer lisi = new ImPeer(30002, "李四")) {
            lisi.sendText(1, 30001, "李四", "明天九点出发");
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = null;
            long end = System.currentTimeMillis() + 8000;
            // Each pass rescans every posted notification for one whose body text equals the sent
            // message; the loop ends once a match is held or after 8 seconds.
            while (shown == null && System.currentTimeMillis() < end) {
                AppDriver.nextStarted(50);
                for (Notification notification : shadowOf(manager).getAllNotifications()) {
                    if ("明天九点出发".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                        shown = notification;
                    }
                }
            }
            assertNotNull("no notification of the message", shown);
            assertEquals("李四", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));

            // The content intent is a PendingIntent; the shadow returns the intent it wraps, so
            // the test can start it by hand instead of sending it.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(ChatTempActivity.class.getName(), tap.getComponent().getClassName());
            AppDriver.start(tap);
            // ChatTempActivity must start the chat within 2 seconds; a null here means it started
            // no follow-on activity.
            Intent next = AppDriver.nextStarted(2000);
            assertNotNull("the tap opens no chat", next);
            assertEquals(LyImChatActivity.class.getName(), next.getComponent().getClassName());
            Activity chat = AppDriver.start(next);
            assertNotNull("the chat shows the message",
                    ImPeer.waitForText(chat.getWindow().getDecorView(), "明天九点出发", 8000));
        }
    }
}
