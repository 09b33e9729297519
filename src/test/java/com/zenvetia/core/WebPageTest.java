package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The signed-in user opens a web page: it gets its title, its account string and the user through the bridge. */
    @Test
    public void webPageLoadsWithAccountAndBridgeKnowsUser() throws Exception {
        Activity home = SignedIn.home();
        String page = backend.url("ROOM_DOMAIN") + "page.html";
        ARouter.getInstance().build("/core/ZenvetiaWebActivity")
                .withString("url", page).withString("title", "会议室").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(ZenvetiaWebActivity.class.getName(), next.getComponent().getClassName());
        Activity web = AppDriver.start(next);

        WebView webView = web.findViewById(R.id.activity_web_webview);
        AppDriver.runUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "?osVersion="));
        assertTrue(loaded, loaded.contains("&account="));
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/appmarket/getAccountStr.do"));
        assertEquals("会议室", ((TextView) web.findViewById(R.id.toolbar_web_tv_title)).getText().toString());

        Field field = ZenvetiaWebActivity.class.getDeclaredField("jsBridge");
        field.setAccessible(true);
        Object bridge = field.get(web);
        Method getData = bridge.getClass().getMethod("getData", String.class, String.class);
        getData.setAccessible(true);
        JSONObject data = new JSONObject((String) getData.invoke(bridge, null, null));
        assertEquals("张三", data.getJSONObject("userInfo").getString("userName"));
        assertEquals("10001", data.getJSONObject("userInfo").getString("userId"));
    }

    /** A page opened through newIntent with its menu asked for shows the more button; without, it stays hidden. */
    @Test
    public void newIntentShowsTheMenuOnlyWhenAsked() throws Exception {
        Activity home = SignedIn.home();
        String page = backend.url("ROOM_DOMAIN") + "news.html";

        Activity withMenu = AppDriver.start(ZenvetiaWebActivity.newIntent(home, page, true, "新闻"));
        assertTrue(withMenu.findViewById(R.id.toolbar_web_iv_more).isShown());
        Activity plain = AppDriver.start(ZenvetiaWebActivity.newIntent(home, page, false, "新闻"));
        assertTrue(!plain.findViewById(R.id.toolbar_web_iv_more).isShown());
    }
}
