/*
 * Gets the message push provider by its ARouter path after sign-in. It passes the provider a group
 * notification for a group the fresh backend gives the device no session for. It then checks that
 * the next started intent opens the home activity flagged as coming from a push.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.router.messageservice.mipushservice.MessagePushService;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message part's providers the rest of the program reaches by route. */
@RunWith(RobolectricTestRunner.class)
public class MessageProvidersTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void groupPushWithoutLocalSessionOpensHome() throws Exception {
        MessageScreens.signIn();
        // The cast fails the test if the path resolves to a provider of another type.
        MessagePushService push = (MessagePushService) ARouter.getInstance()
                .build("/message/MessagePushServiceImpl").navigation();
        assertNotNull(push);
        Map<String, String> extra = new HashMap<>();
        extra.put("groupNotifyType", "7");
        extra.put("groupId", "501");
        push.imPushNotifyMessage(extra);

        // Waits up to two seconds for the intent the provider starts; null here means it started
        // nothing.
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("WhetherPush", false));
    }
}
