/*
 * Covers ZenvetiaWebActivity. It checks the query values added to loaded addresses, the JSBridge
 * interface and the user data it returns, and token substitution on a report page. It also checks
 * which links the WebView keeps, post links that hand off to a native screen, and the menu flag of
 * newIntent. Addresses on the backend's ROOM_DOMAIN act as the app's own pages; the example.org
 * address is an outside site. Loads are read from the WebView shadow's last loaded url, waited for
 * with AppDriver.runUntil.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.util.AccountUtils;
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
        // The page has no query, so osVersion follows a "?"; the account value comes later, after
        // "&".
        assertTrue(loaded, loaded.startsWith(page + "?osVersion="));
        assertTrue(loaded, loaded.contains("&account="));
        // The account string is fetched from the server before the page loads.
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/appmarket/getAccountStr.do"));
        assertEquals("会议室", ((TextView) web.findViewById(R.id.toolbar_web_tv_title)).getText().toString());

        // The bridge is a private field, so it is read by reflection. getData is then invoked with
        // two null arguments and returns a JSON string.
        Field field = ZenvetiaWebActivity.class.getDeclaredField("jsBridge");
        field.setAccessible(true);
        Object bridge = field.get(web);
        Method getData = bridge.getClass().getMethod("getData", String.class, String.class);
        getData.setAccessible(true);
        JSONObject data = new JSONObject((String) getData.invoke(bridge, null, null));
        // userInfo must describe the signed-in user: the name and the id 10001 the backend holds
        // for them.
        assertEquals("张三", data.getJSONObject("userInfo").getString("userName"));
        assertEquals("10001", data.getJSONObject("userInfo").getString("userId"));
    }

    /** The signed-in user's time-machine page gets the user's token in place of its placeholder. */
    @Test
    public void timeMachinePageGetsTheUsersToken() throws Exception {
        Activity home = SignedIn.home();
        // This page already has a query, with token=0 as the placeholder to replace.
        String page = backend.url("ROOM_DOMAIN") + "report.html?token=0";
        Activity web = AppDriver.start(ZenvetiaWebActivity.newIntent(home, page));
        WebView webView = web.findViewById(R.id.activity_web_webview);
        AppDriver.runUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000);
        // The expected token is built the same way, by encrypting the phone number with the report
        // key constant.
        String token = AESEncryption.encrypt(AccountUtils.getPhoneNum(web), AESEncryption.ANNUAL_REPORT_RAW_KEY);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Because the page already has a query, the app's values are appended with "&", after the
        // substituted token.
        assertTrue(loaded, loaded.startsWith(page.replace("token=0", "token=" + token) + "&osVersion="));
    }

    /** Only the app's own pages get the bridge; a link from an own page to another site opens in the browser. */
    @Test
    public void bridgeOnlyOnOwnPages() throws Exception {
        Activity home = SignedIn.home();
        String other = "https://www.example.org/news.html";
        Activity outside = AppDriver.start(ZenvetiaWebActivity.newIntent(home, other));
        // An outside page gets no JSBridge interface.
        assertNull(shadowOf((WebView) outside.findViewById(R.id.activity_web_webview)).getJavascriptInterface("JSBridge"));

        Activity own = AppDriver.start(ZenvetiaWebActivity.newIntent(home, backend.url("ROOM_DOMAIN") + "page.html"));
        WebView webView = own.findViewById(R.id.activity_web_webview);
        assertNotNull(shadowOf(webView).getJavascriptInterface("JSBridge"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false means the WebView keeps loading the app's own links itself; true means the app
        // takes over the outside link.
        assertFalse(client.shouldOverrideUrlLoading(webView, backend.url("ROOM_DOMAIN") + "next.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
    }

    /** A community post link opens the post natively, though the app's version values were added to its end. */
    @Test
    public void communityPostLinkOpensPostDetail() throws Exception {
        Activity home = SignedIn.home();
        // The post id sits in the fragment after "#post/", and 123 must reach the bundle as
        // postMasterId.
        String link = backend.url("ROOM_DOMAIN") + "community-pc-war/#post/123";
        Activity web = AppDriver.start(ZenvetiaWebActivity.newIntent(home, link));
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(123, next.getBundleExtra("bundle").getInt("postMasterId"));
        // After handing the post to the native screen, the web screen finishes.
        assertTrue(web.isFinishing());
    }

    /** A site link naming its post by postid opens the post natively, though the app's version values were added to its end. */
    @Test
    public void sitePostIdLinkOpensPostDetail() throws Exception {
        Activity home = SignedIn.home();
        // Here the post id comes from the postid query value, not from a fragment.
        Activity web = AppDriver.start(ZenvetiaWebActivity.newIntent(home, "http://www.qiming.example/bbs/detail?postid=123"));
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(123, next.getBundleExtra("bundle").getInt("postMasterId"));
        assertTrue(web.isFinishing());
    }

    /** A page opened through newIntent with its menu asked for shows the more button; without, it stays hidden. */
    @Test
    public void newIntentShowsTheMenuOnlyWhenAsked() throws Exception {
        Activity home = SignedIn.home();
        String page = backend.url("ROOM_DOMAIN") + "news.html";

        // The boolean argument of newIntent decides whether the more button shows; the same page
        // with false keeps it hidden.
        Activity withMenu = AppDriver.start(ZenvetiaWebActivity.newIntent(home, page, true, "新闻"));
        assertTrue(withMenu.findViewById(R.id.toolbar_web_iv_more).isShown());
        Activity plain = AppDriver.start(ZenvetiaWebActivity.newIntent(home, page, false, "新闻"));
        assertTrue(!plain.findViewById(R.id.toolbar_web_iv_more).isShown());
    }
}
