/*
 * Covers the topic screens reached by router paths: from the topic list into one topic's page, a
 * tap on the list's footer, and joining a topic through the post editor. Item clicks go through
 * the ListView with a position and an id, the way a tap reaches its item listener. Results are
 * checked through the started Intents, the local store and the editor's result code.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.top.BBSActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.top.TopicDetailActivity;
import com.zenvetia.bbs.top.TopicListActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsTopicTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The topic list, then a topic's page with the posts that name it. */
    @Test
    public void topicListIntoTopicDetail() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/topiclist").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(TopicListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppDriver.start(next);
        View root = list.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "效率工具", 5000));

        ListView topics = list.findViewById(R.id.lv_topic);
        // The row is found by its title, and its adapter position is worked out from the view,
        // since performItemClick needs both.
        View row = BbsScreens.rowWithText(root, "说说你入职第一周的收获");
        int position = topics.getPositionForView(row);
        // performItemClick calls the list's item listener with the row, its position and its id,
        // as a tap would.
        topics.performItemClick(row, position, topics.getItemIdAtPosition(position));
        next = AppDriver.nextStarted(2000);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        assertTrue(BbsScreens.waitForText(detail.getWindow().getDecorView(), "刚加入研发中心", 5000));
        // The topic page's posts must come from the posts-by-topic request.
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/post/getPostByTopic"));
    }

    /** The footer row under the topics is no topic: tapping it opens nothing. */
    @Test
    public void tappingTheTopicListFooterOpensNothing() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/topiclist").navigation(home);
        Activity list = AppDriver.start(AppDriver.nextStarted(2000));
        assertTrue(BbsScreens.waitForText(list.getWindow().getDecorView(), "效率工具", 5000));

        ListView topics = list.findViewById(R.id.lv_topic);
        // The footer is the last item because the ListView count includes footer views. With 5
        // topics and one footer, for example, getCount is 6 and footer is 5.
        int footer = topics.getCount() - 1;
        // getChildAt indexes only laid-out children, so the position is offset by the first
        // visible one; the tall screen keeps the footer among them.
        topics.performItemClick(topics.getChildAt(footer - topics.getFirstVisiblePosition()), footer,
                topics.getItemIdAtPosition(footer));
        // No Intent within half a second means the tap started nothing.
        assertNull(AppDriver.nextStarted(500));
    }

    /**
     * "参与话题" opens the editor with "#topic#" in front: the bare topic is refused, a post with
     * words is stored under the topic and the editor closes with RESULT_OK.
     */
    @Test
    public void joiningATopicPostsUnderIt() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // Opens the topic page directly, passing the title as the topicTitle extra.
        ARouter.getInstance().build("/bbs/topicdetail").withString("topicTitle", "效率工具").navigation(home);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        assertTrue(BbsScreens.waitForText(detail.getWindow().getDecorView(), "三段式", 5000));

        detail.findViewById(R.id.btn_bottom).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(BBSActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = AppDriver.start(next);
        SectionSendPostFragment compose = BbsScreens.fragment(editor, SectionSendPostFragment.class);
        assertNotNull(compose);
        EditText content = compose.getView().findViewById(R.id.fragment_section_send_post_et_content);
        // The editor is prefilled with the topic between # marks and nothing else.
        assertEquals("#效率工具#", content.getText().toString());
        // Gives the editor time to finish opening before send is pressed.
        AppDriver.nextStarted(1000);

        editor.findViewById(R.id.bbs_send).performClick();
        // Text made only of the topic tag counts as no content, so the send is refused with a
        // toast.
        assertEquals("您还没有输入内容~", BbsScreens.toast(editor, 2000));
        // The refused send must not reach the backend at all.
        assertFalse(backend.calls().toString().contains("sendPostMasterByUserId"));

        // append keeps the tag in front, so the stored content must start with #效率工具#.
        content.append("推荐一个番茄钟应用");
        editor.findViewById(R.id.bbs_send).performClick();
        AppDriver.nextStarted(2000);
        JsonObject post = backend.store().find("bbsPosts",
                row -> "#效率工具#推荐一个番茄钟应用".equals(row.get("content").getAsString()));
        assertNotNull(post);
        // The post must also be linked by topicId 2, not only tagged in its text.
        assertEquals(2, post.get("topicId").getAsInt());
        assertTrue(editor.isFinishing());
        // The result code is read from Robolectric's shadow of the editor activity, which must
        // hand RESULT_OK back to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
