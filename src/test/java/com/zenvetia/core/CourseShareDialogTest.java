/*
 * Robolectric test that sharing a forum post from its detail screen records the share in the local
 * backend. It opens the detail of post 1, opens the post's menu and chooses share. Then it taps
 * the dialog_share_iv_wechat icon in the share dialog and checks the toast and the backend's
 * communityShares row.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseShareDialogTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Sharing a forum post to WeChat from its detail screen records the share with the community. */
    @Test
    public void sharingAPostRecordsTheShare() throws Exception {
        SignedIn.home();
        // Post id 1 is what the share row's relId must match below.
        BBSIntent.intentPostDetail("SectionPostDetailFragment", 1);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        assertNotNull(AppDriver.waitForView(detail, R.id.toolbar_bbs_more_operations, 3000));
        long end = System.currentTimeMillis() + 3000;
        Dialog more = null;
        // Taps the menu button every 100 ms for up to three seconds until a dialog exists.
        while (more == null && System.currentTimeMillis() < end) {
            detail.findViewById(R.id.toolbar_bbs_more_operations).performClick();
            AppDriver.nextStarted(100);
            more = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the post's menu opens once the post is loaded", more);
        more.findViewById(R.id.view_more_share).performClick();

        // The share dialog is now the latest dialog, so getLatestDialog returns it rather than the
        // menu.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof CourseShareDialog);
        assertTrue(share.isShowing());
        share.findViewById(R.id.dialog_share_iv_wechat).performClick();
        // The dialog is already closed right after the tap, before the toast appears.
        assertTrue(!share.isShowing());

        TextView toast = AppDriver.waitForView(detail, R.id.toast_message, 3000);
        assertNotNull(toast);
        assertEquals("分享成功", toast.getText().toString());
        // relId is looked up as the string "1" for post 1.
        JsonObject row = backend.store().find("communityShares", "relId", "1");
        assertNotNull(row);
        assertEquals("10001", Store.text(row, "userId"));
    }
}
