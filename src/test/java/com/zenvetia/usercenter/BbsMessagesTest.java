/*
 * Seeds the backend with a forum post by user 10003 and a praise of it from user 10001. It signs
 * in as wangwu, which must land on the non-staff home, and opens the forum messages from the Mine
 * tab's bell. It then checks that the praise shows as the expected line with its count visible.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.NoSubjectHomeActivity;
import com.zenvetia.usercenter.activity.MyBBSMsgActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My forum messages, opened from the non-staff home's Mine tab: a new praise shows up. */
@RunWith(RobolectricTestRunner.class)
public class BbsMessagesTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void newPraiseShowsInMyMessages() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("postMasterId", 90);
        post.addProperty("userId", 10003);
        backend.store().insert("bbsPosts", post);
        JsonObject praise = new JsonObject();
        praise.addProperty("userId", "10001");
        // The praise names the same postMasterId, 90, as the post above, so both rows refer to one
        // post.
        praise.addProperty("postMasterId", 90);
        praise.addProperty("postSlaveId", 0);
        backend.store().insert("bbsPraises", praise);

        Activity home = MineTabTest.signIn("wangwu", "ww123456");
        assertEquals(NoSubjectHomeActivity.class, home.getClass());
        // The Mine tab and bell ids belong to the main module's R, hence the qualified names.
        home.findViewById(com.zenvetia.staffapp.main.R.id.mine_layout).performClick();
        View bell = AppDriver.waitForView(home, com.zenvetia.staffapp.main.R.id.toolbar_homepage_iv_msg, 3000);
        assertNotNull(bell);
        bell.performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity messages = AppDriver.start(next);
        assertEquals(MyBBSMsgActivity.class, messages.getClass());

        TextView like = messages.findViewById(R.id.like_content);
        // Waits up to four seconds for the praise line to turn visible before its text is read.
        AppDriver.runUntil(() -> like.getVisibility() == View.VISIBLE, 4000);
        assertEquals("张三赞了你的帖子", like.getText().toString());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.like_count).getVisibility());
    }
}
