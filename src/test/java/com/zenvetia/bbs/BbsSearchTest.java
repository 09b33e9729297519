/*
 * Tests the post search screen opened by its router path. A blank keyword must give a toast and
 * send no search request, and a real keyword must list only matching posts. openSearch returns the
 * started search activity after checking that the route leads to it.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.search.PostSearchActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsSearchTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Fails the test if the route starts any other activity.
     */
    private static Activity openSearch(Activity home) throws Exception {
        ARouter.getInstance().build("/bbs/searchpost").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(PostSearchActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.start(next);
    }

    /** Blank input is refused with a toast and sends no request. */
    @Test
    public void blankKeywordIsRefused() throws Exception {
        Activity search = openSearch(BbsScreens.signInToHome());
        EditText field = search.findViewById(R.id.et_post_search);
        // Only spaces: the screen must treat the trimmed text as empty.
        field.setText("   ");
        // The search key is simulated by sending the editor action straight to the field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", BbsScreens.toast(search, 2000));
        // Gives any request time to be sent, so the absence check below does not pass merely
        // because it came too early.
        AppDriver.nextStarted(500);
        // The whole call log is searched as one string, so any request whose path holds
        // searchPostListBySubject fails the test.
        assertFalse(backend.calls().toString().contains("searchPostListBySubject"));
    }

    /** Typing a word and pressing search lists the posts holding it, and only those. */
    @Test
    public void searchListsMatchingPosts() throws Exception {
        Activity search = openSearch(BbsScreens.signInToHome());
        View root = search.getWindow().getDecorView();

        EditText field = search.findViewById(R.id.et_post_search);
        field.setText("周报");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(BbsScreens.waitForText(root, "三段式", 5000));
        // The post about 香山 must be left out, showing the list is filtered and not complete.
        assertFalse(BbsScreens.texts(root).toString().contains("香山"));
    }
}
