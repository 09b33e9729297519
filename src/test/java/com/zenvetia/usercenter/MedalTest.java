package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.medal.AchievedMedalActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medal wall, opened as the name card opens it ("/usecenter/AchievedMedalActivity" with the 263 account). */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    private static Activity wall(String employeeId263, String name) throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/usecenter/AchievedMedalActivity")
                .withString("medal_employee_id_263", employeeId263)
                .withString("medal_achieved_user_name", name)
                .navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity wall = AppDriver.start(next);
        assertEquals(AchievedMedalActivity.class, wall.getClass());
        return wall;
    }

    private static boolean waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 4000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(100);
        }
        return text.contentEquals(view.getText());
    }

    @Test
    public void wallShowsTheObtainedTotalAndTheGroups() throws Exception {
        Activity wall = wall("zhangsan", "张三");

        TextView total = wall.findViewById(R.id.user_medal_total);
        // usercenterMedals.json: three of zhangsan's four medals are obtained, in two groups
        assertTrue(backend.calls().toString(), waitFor(total, wall.getString(R.string.medal_achieved_total, "3")));
        assertEquals(2, ((RecyclerView) wall.findViewById(R.id.achieved_medal_list)).getAdapter().getItemCount());
        assertEquals("张三", ((TextView) wall.findViewById(R.id.user_name)).getText().toString());
        assertTrue(backend.calls().contains("POST ACHIEVED_MEDAL_DOMAIN/employeeMedal/medalList.do"));
    }

    @Test
    public void aColleagueWithoutAWallGetsTheServersMessage() throws Exception {
        Activity wall = wall("lisi", "李四");

        TextView toast = AppDriver.waitForView(wall, com.zenvetia.core.R.id.toast_message, 4000);
        assertNotNull(backend.calls().toString(), toast);
        assertEquals("暂无勋章", toast.getText().toString());
        assertEquals(wall.getString(R.string.medal_achieved_total, "0"),
                ((TextView) wall.findViewById(R.id.user_medal_total)).getText().toString());
    }
}
