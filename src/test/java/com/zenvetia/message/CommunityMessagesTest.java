/*
 * Three independent cases each sign in afresh against their own local backend and open one
 * community message screen by its route. Each checks which activity class the route resolved to,
 * then waits up to five seconds for a text the backend's data supplies.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvetia.message.ui.LikeMeActivity;
import com.zenvetia.message.ui.ReplyMeActivity;
import com.zenvetia.message.ui.SystemMessageActivity;

import backend.LocalBackend;

import com.zenvetia.staffapp.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system message, reply-me and like-me screens, opened by their routes after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessagesTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void systemMessagesListTheUsersNotices() throws Exception {
        // The failure text is evaluated before waitForText runs, so on failure it shows what was
        // on screen when the screen first opened, not after the wait.
        Activity screen = AppDriver.open(MessageScreens.signIn(), "/message/SystemMessageActivity", 3000);
        assertEquals(SystemMessageActivity.class, screen.getClass());
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "欢迎使用员工社区", 5000));
    }

    @Test
    public void replyMeListsTheReplies() throws Exception {
        Activity screen = AppDriver.open(MessageScreens.signIn(), "/message/ReplyMeActivity", 3000);
        assertEquals(ReplyMeActivity.class, screen.getClass());
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "欢迎加入！", 5000));
    }

    @Test
    public void likeMeListsThePraises() throws Exception {
        Activity screen = AppDriver.open(MessageScreens.signIn(), "/message/LikeMeActivity", 3000);
        assertEquals(LikeMeActivity.class, screen.getClass());
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "欢迎欢迎", 5000));
    }
}
