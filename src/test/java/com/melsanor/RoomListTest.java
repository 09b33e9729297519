/*
 * Signs in, opens the room list by its route and waits for the adapter to hold the backend's two
 * rooms. It checks their ids, the first room's name and their order, and that the live auth and
 * employee-live requests were made.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.melsanor.melsanor_live_push.bean.RoomEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.push.adapter.LiveRoomAdapter;
import com.zenvetia.course.push.ui.RoomListActivity;

import backend.LocalBackend;

import com.zenvetia.staffapp.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The live list: live token, live auth, then the rooms of the backend, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    /**
     * JUnit applies this rule around each test method; the test reads its recorded calls.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void listsTheRoomsOfTheBackend() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Activity list = AppDriver.open(home, "/course/RoomListActivity", 3000);
        assertEquals(RoomListActivity.class, list.getClass());
        // The adapter is read from the inner RecyclerView of the pull-to-refresh view.
        RecyclerView rooms = ((PullToRefreshRecyclerView) list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        LiveRoomAdapter adapter = (LiveRoomAdapter) rooms.getAdapter();

        // Up to 12 s is allowed for the list to fill, and the backend's calls are shown on
        // failure.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> adapter.getData().size() == 2, 12000));
        List<RoomEntity> data = adapter.getData();
        // Room 8001 comes first and 8002 second, the newest first.
        assertEquals("8001", data.get(0).getRoomId());
        assertEquals("新员工入职培训直播", data.get(0).getRoomName());
        assertEquals("8002", data.get(1).getRoomId());
        // Both the live auth and the room list requests were made on the way to the rows.
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("/auth")));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("employeeLive/getEmployeeLiveInfo.do")));
    }
}
