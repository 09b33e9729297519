/*
 * Robolectric test of a web page that asks the app to sign in. It opens the app's web screen on a
 * backend page, then calls the bridge's gotoNative through reflection with the strings a page's
 * script would pass. It signs in on the sign-in screen that starts and delivers that screen's
 * result back to the web screen by hand. Finally it checks that the page's named callback is
 * loaded as a javascript: URL.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class H5SignInTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A page asks the app to sign in: after sign-in the user is back on the page and its callback runs. */
    @Test
    public void pageSignInReturnsToThePageAndCallsItBack() throws Exception {
        // The first screen after launch serves only as the context for routing.
        Activity signIn = AppDriver.launch(1500);
        ARouter.getInstance().build("/core/ZenvetiaWebActivity")
                .withString("url", backend.url("ROOM_DOMAIN") + "page.html").withString("title", "活动").navigation(signIn);
        Activity web = AppDriver.start(AppDriver.nextStarted(2000));

        // jsBridge is private, so reflection reads the field and then calls the bridge's
        // gotoNative method.
        Field field = ZenvetiaWebActivity.class.getDeclaredField("jsBridge");
        field.setAccessible(true);
        Object bridge = field.get(web);
        java.lang.reflect.Method gotoNative = bridge.getClass().getMethod("gotoNative", String.class, String.class);
        gotoNative.setAccessible(true);
        // Action gotoLogin with succeedCallback onSignedIn; that name returns at the end as
        // javascript:onSignedIn().
        gotoNative.invoke(bridge, "gotoLogin", "{\"succeedCallback\":\"onSignedIn\"}");
        Intent login = AppDriver.nextStarted(2000);
        assertEquals(ZenvetiaSignInActivity.class.getName(), login.getComponent().getClassName());

        Activity pageSignIn = AppDriver.start(login);
        AppDriver.signIn(pageSignIn, "zhangsan", "zs123456", 2000);
        // Sign-in status is read back through the web screen's context.
        assertTrue(AccountUtils.getLoginStatus(web));
        assertTrue("the sign-in screen goes back to the page", pageSignIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pageSignIn).getResultCode());

        // The result is delivered by hand with null data, as the system would on finish; only the
        // result code is passed on.
        shadowOf(web).receiveResult(login, shadowOf(pageSignIn).getResultCode(), null);
        WebView webView = web.findViewById(R.id.activity_web_webview);
        // A 200 ms wait for the callback to be loaded into the web view.
        AppDriver.nextStarted(200);
        assertEquals("javascript:onSignedIn()", shadowOf(webView).getLastLoadedUrl());
    }
}
