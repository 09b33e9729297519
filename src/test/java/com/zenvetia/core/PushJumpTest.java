package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushClickedResult;
import com.zenvetia.core.push.MessageReceiver;
import com.zenvetia.core.push.PushBizUtil;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJumpTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A clicked push naming a web address opens it under the push's title once the app is up, and the click is counted. */
    @Test
    public void clickedPushOpensItsPageAndIsCounted() throws Exception {
        SignedIn.home();
        // the device's id, which each counted action carries
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "9774d56d682e549c");
        Map<String, String> push = new HashMap<>();
        push.put("messageId", "m-7");
        push.put("jumpAddr", "{\"android\":\"" + backend.url("ROOM_DOMAIN") + "act.html\",\"pushTitle\":\"活动通知\"}");
        // the vendor receiver hands the click on; the notification brings the app up
        PushBizUtil.processJump(RuntimeEnvironment.getApplication(), push);
        Activity web = AppDriver.launch(2000);

        assertEquals(ZenvetiaWebActivity.class, web.getClass());
        assertEquals("活动通知", ((TextView) web.findViewById(R.id.toolbar_web_tv_title)).getText().toString());

        JsonObject counted = null;
        long end = System.currentTimeMillis() + 5000;
        while (counted == null && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            counted = backend.store().find("statistics", "actionKey", "clickpush");
        }
        assertNotNull(counted);
        assertEquals("m-7", counted.get("actionId").getAsString());
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/burypoint/buryingPointBatch.do"));
    }

    /** A push swiped away (action type 2, cleared) opens nothing: the app comes up on its home screen. */
    @Test
    public void clearedPushOpensNothing() throws Exception {
        SignedIn.home();
        Map<String, String> push = new HashMap<>();
        push.put("messageId", "m-8");
        push.put("jumpAddr", "{\"android\":\"" + backend.url("ROOM_DOMAIN") + "act.html\",\"pushTitle\":\"活动通知\"}");
        new MessageReceiver().onNotifactionClickedResult(RuntimeEnvironment.getApplication(),
                new XGPushClickedResult(2L, "活动通知", "", new Gson().toJson(push)));
        Activity first = AppDriver.launch(2000);

        assertEquals(HomeActivity.class, first.getClass());
    }
}
