/*
 * Stores a live token from an earlier run after sign-in and opens the room list. The backend
 * rejects it, and the test checks that both the token and the live auth are cleared without a new
 * token being fetched. A second visit to the list then fetches one new token and loads the two
 * rooms.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.R;
import com.zenvetia.course.push.adapter.LiveRoomAdapter;

import backend.LocalBackend;

import com.zenvetia.staffapp.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live token the backend no longer knows: the live auth fails, the token is dropped, and the next visit fetches a new one. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTokenTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void staleTokenIsDroppedAndRenewedOnTheNextVisit() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Context app = home.getApplicationContext();
        // The stale token is saved after sign-in, so that the first visit uses it instead of
        // asking for a new one.
        AccountUtils.saveLiveToken(app, "ut-10001-from-an-earlier-run");

        AppDriver.open(home, "/course/RoomListActivity", 3000);
        // The token is cleared once the live auth with it has failed.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> AccountUtils.getLiveToken(app).isEmpty(), 8000));
        // The first visit makes no token request at all: the stale token is only dropped.
        assertEquals(0, backend.calls().stream().filter(c -> c.endsWith("getUserToken.do")).count());
        assertTrue(AccountUtils.getLiveAuth(app).isEmpty());

        // The same route is opened again from the home screen; this visit starts with no saved
        // token.
        Activity again = AppDriver.open(home, "/course/RoomListActivity", 3000);
        LiveRoomAdapter adapter = (LiveRoomAdapter) ((PullToRefreshRecyclerView) again.findViewById(R.id.pull_to_refresh))
                .getRefreshableView().getAdapter();
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> adapter.getData().size() == 2, 8000));
        // Exactly one token request over both visits shows that the renewal happened only on the
        // second visit.
        assertEquals(1, backend.calls().stream().filter(c -> c.endsWith("getUserToken.do")).count());
    }
}
