/*
 * Exercises the post detail screen opened through BBSIntent: replying, deleting a reply, praising,
 * collecting and deleting a post. Each action is taken on the UI, and the test then lets the
 * program run before reading the local store through stored. mine matches rows of user 10001 on
 * one post. confirm presses the positive button on the newest alert, which the delete actions
 * raise.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsPostDetailTest {

    /**
     * One constant is used for the typed text, the text waited for on screen and the stored
     * content, so all three match.
     */
    private static final String REPLY = "收到，谢谢大家的欢迎";

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * True if any row of the table passes the test.
     */
    private boolean stored(String table, Predicate<JsonObject> test) {
        return backend.store().find(table, test) != null;
    }

    /**
     * Matches rows made by user 10001 on the post with this postMasterId; used for both praise and
     * collection rows.
     */
    private static Predicate<JsonObject> mine(int postMasterId) {
        return row -> "10001".equals(row.get("userId").getAsString())
                && row.get("postMasterId").getAsInt() == postMasterId;
    }

    private static void confirm() {
        // Fails with a clear assertion if no alert was shown, instead of clicking on null.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A reply on a colleague's post is filed under the post's section and sub-section. */
    @Test
    public void replyIsFiledUnderThePostsSection() throws Exception {
        BbsScreens.signInToHome();
        // Opens post 3 as another module would. The call only issues a start, which nextStarted
        // then collects.
        BBSIntent.intentPostDetail("SectionPostDetailFragment", 3);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        View root = detail.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "记得给子列表设置固定高度", 5000));

        ((EditText) detail.findViewById(R.id.include_section_post_editlayout_edittext)).setText(REPLY);
        detail.findViewById(R.id.include_section_post_editlayout_btn_send).performClick();
        assertTrue(BbsScreens.waitForText(root, REPLY, 5000));
        // The reply row must carry albumParentId 2 and albumChildId 201, the section and
        // sub-section of post 3.
        assertTrue(stored("bbsFloors", row -> REPLY.equals(row.get("content").getAsString())
                && row.get("albumParentId").getAsInt() == 2 && row.get("albumChildId").getAsInt() == 201));
    }

    /** On the user's own post: reply and delete the reply, praise, collect, then delete the post. */
    @Test
    public void replyPraiseCollectAndDelete() throws Exception {
        BbsScreens.signInToHome();
        // Post 1 is the user's own post, so delete controls for it and for the user's reply are
        // expected.
        BBSIntent.intentPostDetail("SectionPostDetailFragment", 1);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        assertNotNull(BbsScreens.fragment(detail, SectionPostDetailFragment.class));
        View root = detail.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "欢迎欢迎！", 5000));

        ((EditText) detail.findViewById(R.id.include_section_post_editlayout_edittext)).setText(REPLY);
        detail.findViewById(R.id.include_section_post_editlayout_btn_send).performClick();
        assertTrue(BbsScreens.waitForText(root, REPLY, 5000));
        assertTrue(stored("bbsFloors", row -> REPLY.equals(row.get("content").getAsString())));

        // The delete button is taken from inside the reply's own row, found by the reply text.
        BbsScreens.rowWithText(root, REPLY).findViewById(R.id.item_section_post_detail_content_btn_delete).performClick();
        confirm();
        AppDriver.nextStarted(1500);
        assertFalse(stored("bbsFloors", row -> REPLY.equals(row.get("content").getAsString())));
        assertFalse(BbsScreens.texts(root).contains(REPLY));

        // No praise may exist first, so the click below is what creates it.
        assertFalse(stored("bbsPraises", mine(1)));
        // Clicking this header view adds the praise, as the store check after it shows.
        detail.findViewById(R.id.headerview_section_post_detail_tv_share).performClick();
        AppDriver.nextStarted(1500);
        assertTrue(stored("bbsPraises", mine(1)));

        detail.findViewById(R.id.toolbar_bbs_more_operations).performClick();
        // The more button opens a plain dialog rather than an AlertDialog, so it is fetched
        // through ShadowDialog.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.view_more_collection).performClick();
        AppDriver.nextStarted(1500);
        assertTrue(stored("bbsCollections", mine(1)));

        detail.findViewById(R.id.toolbar_bbs_more_operations).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_more_delete_post).performClick();
        confirm();
        AppDriver.nextStarted(1500);
        // This find takes a column name and a text value, looking the post up by postMasterId 1.
        assertNull(backend.store().find("bbsPosts", "postMasterId", "1"));
        // Deleting the post also closes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
