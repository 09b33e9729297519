/*
 * One case walks two paths. First it opens a post from outside the forum through BBSIntent. Then
 * it writes a new post in a followed section. The screens and fragments are found through
 * BbsScreens, and the new post is checked both on screen in the section's list and as a bbsPosts
 * row in the local store.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsPostingTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Another module opens a post through BBSIntent; then the user opens a followed section from
     * the follow tab, writes a post there, and finds it in the section's list.
     */
    @Test
    public void postDetailSectionAndCompose() throws Exception {
        Activity home = BbsScreens.signInToHome();

        // Post 2 must open in BBSActivity hosting the detail fragment.
        BBSIntent.intentPostDetail("SectionPostDetailFragment", 2);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(BBSActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        assertNotNull(BbsScreens.fragment(detail, SectionPostDetailFragment.class));
        assertTrue(BbsScreens.waitForText(detail.getWindow().getDecorView(), "周报怎么写更清楚", 5000));

        // The detail screen is left open, and the test starts again from the home activity's
        // follow tab. 职场交流 must be a followed section showing 大家好，我是张三.
        Activity section = BbsScreens.followedSection(home, "职场交流", "大家好，我是张三");
        SectionInfoFragment info = BbsScreens.fragment(section, SectionInfoFragment.class);
        assertNotNull(info);

        // The compose fragment is then looked for in the same activity, so nextStarted here only
        // lets the fragment change run.
        section.findViewById(R.id.toolbar_bbs_more_operations).performClick();
        AppDriver.nextStarted(300);
        SectionSendPostFragment compose = BbsScreens.fragment(section, SectionSendPostFragment.class);
        assertNotNull(compose);
        ((EditText) compose.getView().findViewById(R.id.fragment_section_send_post_et_content))
                .setText("测试发帖：今天的站会改到十点");
        // The send button is found on the activity, not inside the compose fragment's view.
        section.findViewById(R.id.bbs_send).performClick();

        // The info fragment kept from before composing must show the new post, so sending must
        // return to and refresh the section's list.
        assertTrue(BbsScreens.waitForText(info.getView(), "测试发帖：今天的站会改到十点", 5000));
        // albumParentId 1 ties the stored post to the section it was written in.
        assertNotNull(backend.store().find("bbsPosts",
                row -> "测试发帖：今天的站会改到十点".equals(row.get("content").getAsString())
                        && row.get("albumParentId").getAsInt() == 1));
    }
}
