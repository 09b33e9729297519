package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvetia.imkitsdk.base.utils.KeywordUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.ui.search.ImSearchActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM search from the messages tab's search bar: colleagues, groups and chat history for one keyword. */
@RunWith(RobolectricTestRunner.class)
public class ImSearchTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * lisi writes to zhangsan and to their group; zhangsan searches "研发" from the messages tab and
     * finds a colleague of that department, the group and both messages; a message opens its chat.
     */
    @Test
    public void searchFindsColleaguesGroupsAndMessages() throws Exception {
        try (ImPeer lisi = new ImPeer(30002, "李四")) {
            lisi.sendText(1, 30001, "李四", "研发周报已发");
            lisi.sendText(2, 900001, "李四", "研发例会改到周五");

            Activity home = ImPeer.signIn();
            home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
            assertNotNull("the group session is listed",
                    ImPeer.waitForText(home.getWindow().getDecorView(), "研发例会改到周五", 8000));

            ((View) ImPeer.findText(home.getWindow().getDecorView(), home.getString(R.string.im_search_hint)).getParent())
                    .performClick();
            Intent started = AppDriver.nextStarted(2000);
            assertNotNull(started);
            Activity search = AppDriver.start(started);
            assertEquals(ImSearchActivity.class, search.getClass());

            EditText input = search.findViewById(R.id.et_search);
            input.setText("研发");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View root = search.getWindow().getDecorView();
            assertNotNull("a colleague of 研发中心", ImPeer.waitForText(root, "赵六", 8000));
            assertNotNull("the group's message", ImPeer.waitForText(root, "研发例会改到周五", 5000));
            assertNotNull("lisi's message", ImPeer.waitForText(root, "研发周报已发", 5000));
            assertTrue(backend.calls().toString(),
                    backend.calls().contains("POST IM_DOMAIN/appImEmployeeBook/searchEmployeeList.do"));
            // the groups section: its header and the group 研发中心 from the stored sessions
            assertEquals(2, ((RecyclerView) search.findViewById(R.id.rv_group)).getAdapter().getItemCount());
            assertEquals(View.INVISIBLE, search.findViewById(R.id.layout_empty).getVisibility());

            ImPeer.clickRow(ImPeer.findText(root, "研发周报已发"));
            started = AppDriver.nextStarted(2000);
            assertNotNull("the message opens its chat", started);
            assertEquals(LyImChatActivity.class.getName(), started.getComponent().getClassName());
            Activity chat = AppDriver.start(started);
            assertNotNull(ImPeer.waitForText(chat.getWindow().getDecorView(), "研发周报已发", 8000));
        }
    }

    /** A keyword with an open bracket, "周报(", is highlighted where the message has it. */
    @Test
    public void aKeywordWithABracketIsHighlighted() {
        SpannableString shown = KeywordUtil.highlightKeyword(Color.RED, "研发周报(第3周)已发", "周报(", true);
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, shown.getSpanStart(spans[0]));
        assertEquals(5, shown.getSpanEnd(spans[0]));
    }
}
