/*
 * Checks that the room route passes through a forwarding activity that closes at once and starts
 * the booking web page. The booking Intent must carry a url extra on the local host that ends in
 * the booking page path. It must also carry the page title.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.homepage.RouterRoomActivity;
import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BbsRoomTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** "/bbs/room" hands over to the room-booking page on the local room host and closes. */
    @Test
    public void roomRouteOpensBookingPage() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/room").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        // The route starts the forwarding activity first; the booking page starts only once that
        // activity runs.
        assertEquals(RouterRoomActivity.class.getName(), next.getComponent().getClassName());
        Activity room = AppDriver.start(next);
        // The forwarding activity must already be finishing by the time its start returns.
        assertTrue(room.isFinishing());

        Intent booking = AppDriver.nextStarted(2000);
        assertEquals(RoomReservingActivity.class.getName(), booking.getComponent().getClassName());
        String url = booking.getStringExtra("url");
        // Either loopback form is accepted, with any port. The URL is also the failure message, so
        // a mismatch shows it.
        assertTrue(url, url.startsWith("http://127.0.0.1:") || url.startsWith("http://localhost:"));
        assertTrue(url, url.endsWith("public/html5/dist2/index.html?flag=1"));
        assertEquals("会议室预定", booking.getStringExtra("title"));
    }
}
