/*
 * Robolectric tests of the app's custom-scheme links, each sent to the filter screen with an
 * explicit class. A route in the android parameter opens that screen with the link's title and
 * url. A web address in that parameter opens in the app's web screen for the app's own host, or as
 * a plain VIEW intent for another host. Links with a non-numeric post id or only an ios target
 * close the filter without a crash.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.core.web.SchemeFilterActivity;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A link naming a route opens that screen with the link's other values: the meeting-room page here. */
    @Test
    public void routeLinkOpensMeetingRoomPage() throws Exception {
        Activity home = SignedIn.home();
        // An address under the backend's ROOM_DOMAIN, which the app treats as its own page.
        String page = backend.url("ROOM_DOMAIN") + "public/html5/dist2/index.html";
        // Title and url are encoded so that their own ?, & and = stay inside their values instead
        // of splitting the link's query.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sunlstaffscheme://com.zenvetia.identifier?versionCode=1"
                + "&android=/core/RoomReservingActivity&title=" + Uri.encode("会议室预定") + "&url=" + Uri.encode(page)));
        link.setClass(home, SchemeFilterActivity.class);
        Activity filter = AppDriver.start(link);
        assertTrue(filter.isFinishing());

        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RoomReservingActivity.class.getName(), next.getComponent().getClassName());
        Activity room = AppDriver.start(next);

        WebView webView = room.findViewById(R.id.activity_web_webview);
        // Waits up to five seconds for a load; the loaded address is the page with query values
        // added, starting with ?osVersion= and also carrying an account value.
        AppDriver.runUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "?osVersion="));
        assertTrue(loaded, loaded.contains("&account="));
        assertEquals("会议室预定", ((TextView) room.findViewById(R.id.toolbar_web_tv_title)).getText().toString());
    }

    /** A link naming a web page opens the app's own page in the app, another site's page in the browser. */
    @Test
    public void webLinkOpensOnlyOwnPagesInTheApp() throws Exception {
        Activity home = SignedIn.home();
        String own = backend.url("ROOM_DOMAIN") + "act.html";
        AppDriver.start(webLink(home, own));
        assertEquals(ZenvetiaWebActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());

        String other = "https://www.example.org/act.html";
        // The filter closes, and the other host's page goes out as a VIEW intent carrying the same
        // address unchanged.
        assertTrue(AppDriver.start(webLink(home, other)).isFinishing());
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(other, next.getDataString());
    }

    private static Intent webLink(Activity home, String page) {
        // The page address goes in the android parameter, the one that holds a route in the first
        // test, encoded as a single value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sunlstaffscheme://com.zenvetia.identifier?versionCode=1"
                + "&android=" + Uri.encode(page)));
        return link.setClass(home, SchemeFilterActivity.class);
    }

    /** A post link whose id is not a number closes without a crash. */
    @Test
    public void postLinkWithoutNumericIdCloses() throws Exception {
        Activity home = SignedIn.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sunlstaffscheme://com.zenvetia.identifier?versionCode=1&postid=abc"));
        link.setClass(home, SchemeFilterActivity.class);
        // No started intent is checked, only that the filter finishes without an exception.
        assertTrue(AppDriver.start(link).isFinishing());
    }

    /** A link that names a screen only for iOS closes without a crash. */
    @Test
    public void iosOnlyLinkCloses() throws Exception {
        Activity home = SignedIn.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sunlstaffscheme://com.zenvetia.identifier?versionCode=1&ios=RoomViewController"));
        link.setClass(home, SchemeFilterActivity.class);
        assertTrue(AppDriver.start(link).isFinishing());
    }
}
