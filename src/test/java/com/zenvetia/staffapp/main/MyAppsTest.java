/*
 * Drives the home screen's "my apps" grid from seeded data to the screens its cells open. The test
 * stores zhangsan's chosen app ids in the backend and signs in. It then gets the grid view from
 * the ARouter provider, attaches it to home's content view by hand and starts both fetches itself.
 * Because the view is attached by hand, filled measures and lays out the grid itself until the
 * cells have view holders. Taps on cell positions 0, 1 and 4 then check the recordings screen, the
 * room booking web page and the app store. tapApp finds an app's row in the store adapter's data
 * by name.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.router.appstore.MineAppService;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.recordings.RecordingsActivity;
import com.zenvetia.staffapp.main.store.AppStoreActivity;
import com.zenvetia.staffapp.main.store.adapter.AppStoreAdapter;
import com.zenvetia.staffapp.main.store.entity.AppSection;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Waits until the grid holds count cells, laid out. */
    private static RecyclerView filled(RecyclerView grid, int count) throws InterruptedException {
        // This runs for at most 150 rounds. It stops once the adapter has count items and the last
        // position has a view holder. If the rounds run out, the grid is returned anyway and the
        // caller's assertions fail.
        for (int i = 0; i < 150 && (grid.getAdapter().getItemCount() < count
                || grid.findViewHolderForAdapterPosition(count - 1) == null); i++) {
            AppDriver.nextStarted(20);
            // The width is EXACTLY 1080 so the cell widths are fixed. The height is AT_MOST 1920
            // so the grid picks its own height, which layout then uses.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        }
        return grid;
    }

    @Test
    public void myAppsGridOpensRouteAndAppStore() throws Exception {
        // the four apps zhangsan chose, room booking among them
        JsonObject chosen = new JsonObject();
        chosen.addProperty("account", "13800000001");
        // The taps below depend on this order: position 0 is expected to open recordings and
        // position 1 room booking.
        chosen.add("appIds", JsonParser.parseString("[1, 6, 2, 5]"));
        backend.store().insert("userApps", chosen);
        Activity home = Screens.staffSignIn("zhangsan", "zs123456");
        // the forum's home header takes the grid from this provider
        MineAppService service = (MineAppService) ARouter.getInstance().build("/main/HomePageMineAppRecyclerView").navigation();
        View view = service.getMineAppView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(view);
        // Both requests are started here explicitly; the call log checks further down confirm that
        // each one reached the backend.
        service.fetchMineApp(home);
        service.fetchReminderCount(home);

        // his four apps and "更多"
        RecyclerView grid = filled((RecyclerView) view.findViewById(R.id.my_apps), 5);
        // The four chosen apps plus the trailing "更多" cell make five.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/appmarket/getMyApp.do"));
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/appmarket/getAppSubscript.do"));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RecordingsActivity.class.getName(), next.getComponent().getClassName());

        // room booking opens the booking page at its address
        Thread.sleep(350);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Unlike the first tap, this screen is actually run, so the URL its web view loads can be
        // inspected.
        Activity room = AppDriver.follow(home, 2000);
        assertEquals(RoomReservingActivity.class, room.getClass());
        WebView page = room.findViewById(com.zenvetia.core.R.id.activity_web_webview);
        // The page loads asynchronously, so the test waits up to five seconds for any URL. The
        // next assertion uses the URL as its failure message.
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(backend.url("ROOM_DOMAIN") + "public/html5/dist2/index.html?flag=1"));
        assertEquals("会议室预定", ((TextView) room.findViewById(com.zenvetia.core.R.id.toolbar_web_tv_title)).getText().toString());

        Thread.sleep(350);
        // Position 4 is the last cell, "更多", which must open AppStoreActivity.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        next = AppDriver.nextStarted(2000);
        assertEquals(AppStoreActivity.class.getName(), next.getComponent().getClassName());
        // the store's list shows its rows under the title bar, laid out in the window
        Activity store = AppDriver.start(next);
        assertEquals("全部应用", ((TextView) store.findViewById(R.id.actionbarTitle)).getText().toString());
        RecyclerView apps = store.findViewById(R.id.app_store_recycler);
        // Requiring a first child with non-zero height checks that the rows are really laid out in
        // the window, not just bound.
        assertTrue(AppDriver.waitUntil(() -> apps.getChildCount() > 0 && apps.getChildAt(0).getHeight() > 0, 3000));

        // in edit mode an office app added to my apps is taken out again by a tap on it there
        assertTrue(AppDriver.waitUntil(() -> apps.getAdapter().getItemCount() == 14, 3000));
        store.findViewById(R.id.tv_app_store_edit).performClick();
        tapApp(apps, "扫一扫");
        assertTrue(AppDriver.waitUntil(() -> apps.getAdapter().getItemCount() == 15, 3000));
        tapApp(apps, "扫一扫");
        assertTrue(AppDriver.waitUntil(() -> apps.getAdapter().getItemCount() == 14, 3000));
    }

    /** Taps the first row showing the app (my apps come first), once the list is laid out. */
    private static void tapApp(RecyclerView apps, String name) throws InterruptedException {
        // Header rows are skipped and rows are matched on app name. The loop has no bound of its
        // own, so if no row matches, rows.get throws once the index passes the end.
        List<AppSection> rows = ((AppStoreAdapter) apps.getAdapter()).getData();
        int at = 0;
        while (rows.get(at).isHeader || !name.equals(rows.get(at).t.getAppName())) {
            at++;
        }
        // The index is copied into a final local so that the lambda below can capture it.
        int row = at;
        assertTrue(AppDriver.waitUntil(() -> apps.findViewHolderForAdapterPosition(row) != null, 3000));
        apps.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
