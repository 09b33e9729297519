/*
 * Drives the collections screen end to end under Robolectric. Each case signs in through
 * BbsScreens, opens the screen by its router path and waits for a collected post to show. The
 * first case checks which activity the route starts and that the list came from the collections
 * request. The second cancels the collection by long press and a confirm dialog, then checks both
 * the local store and the empty view.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.collection.MyCollectionsPostAty;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsCollectionTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** "我的收藏" lists the posts the user collected. */
    @Test
    public void listsCollectedPosts() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/collection").navigation(home);
        // The route only issues a start. nextStarted waits up to two seconds for that Intent, and
        // AppDriver.start then turns it into a running activity.
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(MyCollectionsPostAty.class.getName(), next.getComponent().getClassName());
        Activity collections = AppDriver.start(next);
        View root = collections.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "三段式", 5000));
        // The call log records each request as method, host key and path, so this proves the list
        // was fetched through the collections request.
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/user/getAllCollectionByUserId"));
    }

    /** A long press on a collected post and "取消收藏" drop it; with none left the empty state shows. */
    @Test
    public void cancellingTheLastCollectionShowsTheEmptyState() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/collection").navigation(home);
        Activity collections = AppDriver.start(AppDriver.nextStarted(2000));
        View root = collections.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "三段式", 5000));

        BbsScreens.rowWithText(root, "分享一下我写周报的三段式：结果、问题、下周计划。").performLongClick();
        // The long press must raise a confirm dialog, and the latest AlertDialog is taken to be
        // it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The returned Intent is ignored: the call only lets the cancel request and the list
        // refresh run before the checks.
        AppDriver.nextStarted(2000);
        // No collection row for userId 10001 may remain, so this holds only if that user had just
        // the one collected post.
        assertNull(backend.store().find("bbsCollections", row -> "10001".equals(row.get("userId").getAsString())));
        assertEquals(View.VISIBLE, collections.findViewById(R.id.empty_rl).getVisibility());
    }
}
