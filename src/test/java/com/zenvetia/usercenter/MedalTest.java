/*
 * Robolectric tests of the achieved-medal wall, opened by routing to
 * "/usecenter/AchievedMedalActivity" with an employee id and a display name as extras, checked
 * against the records the LocalBackend rule serves. Every test builds its wall through wall(),
 * which signs in first, routes from the home screen, takes the intent that routing queued and
 * starts it with AppDriver. waitFor lets the app run until a TextView shows an exact text. The
 * tests cover three cases: the obtained count and the groups for an account with medals, the
 * server's message for one without, and a click path from group to medal list to the medal's
 * detail dialog.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.medal.AchievedMedalActivity;
import com.zenvetia.usercenter.medal.MyMedalListActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The medal wall, opened as the name card opens it ("/usecenter/AchievedMedalActivity" with the 263 account). */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    /**
     * A JUnit rule, so each test runs with the backend it sets up; calls() lists the requests the
     * app made, and several assertions print it as their failure message.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Signs in as zhangsan whichever wall is asked for, so only the routed extras decide whose
     * medals load; the test fails here if no activity is launched within 2000 ms or the launched
     * one is not AchievedMedalActivity.
     */
    private static Activity wall(String employeeId263, String name) throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/usecenter/AchievedMedalActivity")
                .withString("medal_employee_id_263", employeeId263)
                .withString("medal_achieved_user_name", name)
                .navigation(home);
        // The routing call only queues the launch; the test picks up that intent and starts it
        // itself on the next line.
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity wall = AppDriver.start(next);
        assertEquals(AchievedMedalActivity.class, wall.getClass());
        return wall;
    }

    /**
     * Returns a fresh check instead of relying on runUntil, so the caller can assert the outcome
     * with its own message; contentEquals compares the text as a CharSequence, which also covers
     * styled text.
     */
    private static boolean waitFor(TextView view, String text) throws InterruptedException {
        AppDriver.runUntil(() -> text.contentEquals(view.getText()), 4000);
        return text.contentEquals(view.getText());
    }

    @Test
    public void wallShowsTheObtainedTotalAndTheGroups() throws Exception {
        Activity wall = wall("zhangsan", "张三");

        TextView total = wall.findViewById(R.id.user_medal_total);
        // usercenterMedals.json: three of zhangsan's four medals are obtained, in two groups
        assertTrue(backend.calls().toString(), waitFor(total, wall.getString(R.string.medal_achieved_total, "3")));
        // Two rows, one per medal group, not one per medal.
        assertEquals(2, ((RecyclerView) wall.findViewById(R.id.achieved_medal_list)).getAdapter().getItemCount());
        assertEquals("张三", ((TextView) wall.findViewById(R.id.user_name)).getText().toString());
        // Each recorded call is the method, the domain placeholder and the path.
        assertTrue(backend.calls().contains("POST ACHIEVED_MEDAL_DOMAIN/employeeMedal/medalList.do"));
    }

    @Test
    public void aColleagueWithoutAWallGetsTheServersMessage() throws Exception {
        Activity wall = wall("lisi", "李四");

        // Waits up to 4000 ms for the shared toast view to appear in this activity.
        TextView toast = AppDriver.waitForView(wall, com.zenvetia.core.R.id.toast_message, 4000);
        assertNotNull(backend.calls().toString(), toast);
        assertEquals("暂无勋章", toast.getText().toString());
        // With no medals the total still shows, formatted with 0.
        assertEquals(wall.getString(R.string.medal_achieved_total, "0"),
                ((TextView) wall.findViewById(R.id.user_medal_total)).getText().toString());
    }

    /** The row the list's adapter makes for position, bound. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // getAdapter returns a wildcard-typed adapter, hence the unchecked cast. Creating and
        // binding a holder by hand gives a bound row, with its click listeners, whether or not the
        // list has laid out its children.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aGroupOpensItsListAndAMedalItsDetail() throws Exception {
        Activity wall = wall("zhangsan", "张三");
        // Waiting for the total of 3 first means the group list is filled before row 0 is built.
        assertTrue(waitFor(wall.findViewById(R.id.user_medal_total), wall.getString(R.string.medal_achieved_total, "3")));
        row(wall.findViewById(R.id.achieved_medal_list), 0).findViewById(R.id.mine_metal_rl).performClick();
        Activity list = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(MyMedalListActivity.class, list.getClass());
        // The title joins the group's name with two counts; its 3 matches the three items the grid
        // holds below.
        assertEquals("成长勋章2/3", ((TextView) list.findViewById(R.id.actionbarTitle)).getText().toString());

        RecyclerView grid = list.findViewById(R.id.contentView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Clicking the second medal's picture first shows a loading dialog, then the detail
        // dialog.
        row(grid, 1).findViewById(R.id.medal_avatar).performClick();
        // the loading dialog comes first; the detail is the dialog holding the medal's name
        View detail = null;
        // Polls for up to 4000 ms until the latest dialog holds a medal_name view;
        // nextStarted(100) is used only as a wait of up to 100 ms per pass, and its result is
        // ignored.
        long end = System.currentTimeMillis() + 4000;
        while ((detail == null || detail.findViewById(R.id.medal_name) == null) && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(100);
            detail = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        assertNotNull(backend.calls().toString(), detail.findViewById(R.id.medal_name));
        // usercenterMedals.json: 一年之约 was obtained by zhangsan alone, as 工程师
        assertEquals("一年之约", ((TextView) detail.findViewById(R.id.medal_name)).getText().toString());
        // The position text has a full-width colon followed by a space before the title.
        assertEquals("获得时岗位： 工程师", ((TextView) detail.findViewById(R.id.get_pos)).getText().toString());
        // The count of holders is shown inside a sentence, not as a bare number.
        assertEquals("已有 1 人获得", ((TextView) detail.findViewById(R.id.medal_get_num)).getText().toString());
    }
}
