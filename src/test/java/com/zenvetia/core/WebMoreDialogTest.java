/*
 * Opens a page with its menu through ModuleIntent.intentWeb, taps the toolbar's more icon, then
 * taps the dialog's copy-link entry and reads the clipboard. The copied address must start with
 * the page followed by "?osVersion=", so the link copied is the page address with the app's query
 * added.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvetia.core.ui.WebMoreDialog;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebMoreDialogTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A page opened with its menu shows the more dialog; "copy link" puts the page's address on the clipboard. */
    @Test
    public void moreMenuCopiesThePageLink() throws Exception {
        Activity home = SignedIn.home();
        String page = backend.url("ROOM_DOMAIN") + "news.html";
        ModuleIntent.intentWeb(page, true, "新闻");
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(ZenvetiaWebActivity.class.getName(), next.getComponent().getClassName());
        Activity web = AppDriver.start(next);
        // A short pause so the toolbar is set up before the more icon is checked.
        AppDriver.nextStarted(500);

        View more = web.findViewById(R.id.toolbar_web_iv_more);
        assertTrue(more.isShown());
        more.performClick();
        // ShadowDialog gives the dialog most recently shown, which the more icon's click just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebMoreDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.web_copy_link).performClick();

        // The copy-link entry also closes the dialog.
        assertTrue(!dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored on the clip as a URI, not as text, so it is read through getUri.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getUri().toString();
        assertTrue(copied, copied.startsWith(page + "?osVersion="));
    }
}
