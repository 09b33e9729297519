package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.message.work.WeeklyFlutterActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import io.flutter.view.FlutterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/message/WeeklyActivity": the HR weekly work notice opens the weekly page, which hands the (stand-in)
 * Flutter page its route and the employee and push date. (One case a class: the notice opens the page
 * through ARouter without a context, which goes through the application ARouter was started with.)
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyPageTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void weeklyNoticeOpensTheWeeklyPage() throws Exception {
        long pushTime = 1700014400000L;
        JsonObject weekly = new JsonObject();
        weekly.addProperty("id", 6);
        weekly.addProperty("employeeId", "10001");
        weekly.addProperty("type", 4);
        weekly.addProperty("name", "HR周报");
        weekly.addProperty("logoUrl", "");
        weekly.addProperty("title", "本周人力报表");
        weekly.addProperty("content", "本周入职3人。");
        weekly.addProperty("headDiagramUrl", "");
        weekly.addProperty("link", "{\"android\":\"/message/WeeklyActivity\"}");
        weekly.addProperty("extra", "");
        weekly.addProperty("pushTime", pushTime);
        backend.store().insert("messageWorkNotices", weekly);

        Activity page = MessageScreens.openNotice("本周人力报表");
        assertEquals(WeeklyFlutterActivity.class, page.getClass());

        FlutterView flutter = (FlutterView) ((ViewGroup) page.findViewById(R.id.fr_flutter)).getChildAt(0);
        assertEquals("weeklyPage", flutter.getRoute());
        AppDriver.runUntil(() -> flutter.getLastCall().length() != 0, 3000);
        String call = flutter.getLastCall().toString();
        assertTrue(call, call.startsWith("forwardWeekly "));
        assertTrue(call, call.contains("employeeId=10001"));
        assertTrue(call, call.contains("pushDate=" + TimeUtil.getDateByTimeStamp(pushTime)));
    }
}
