/*
 * Checks the friend screens against the local backend. One case reaches the friend list from the
 * Mine tab and checks the count passed in its intent and the names it lists. The other opens the
 * list by route, opens the new-friend requests and clicks agree on one row, then waits until the
 * backend stores the friendship and the row shows it agreed. NAME_ASCENDING makes the a_ case run
 * before the b_ case.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.message.ui.FriendListActivity;
import com.zenvetia.message.ui.NewFriendActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The friend list "/message/FriendListActivity" and the new-friend requests, where agreeing is stored.
 * Runs in name order: the Mine tab opens the friend list through ARouter without a context, which
 * reaches only the first case's program.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void b_agreeingToANewFriendIsStored() throws Exception {
        Activity home = MessageScreens.signIn();
        Activity list = AppDriver.open(home, "/message/FriendListActivity", 3000);
        assertEquals(FriendListActivity.class, list.getClass());

        Activity screen = AppDriver.start(new Intent(home, NewFriendActivity.class));
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "王五", 5000));
        // The row is found by its name text rather than by position, so the order in which the
        // backend returns requests doesn't matter.
        View agree = agreeButtonOfRow(screen.getWindow().getDecorView(), "王五");
        assertNotNull(agree);
        agree.performClick();

        // The agree request completes asynchronously; runUntil drives the app until the store
        // holds the pair user 10001, friend 10003, and the assertion after it gives a clear
        // failure if the wait timed out.
        AppDriver.runUntil(() -> backend.store().find("messageFriends", row -> "10001".equals(Store.text(row, "userId")) && "10003".equals(Store.text(row, "friendUserId"))) != null, 3000);
        assertNotNull(backend.store().find("messageFriends", row -> "10001".equals(Store.text(row, "userId"))
                && "10003".equals(Store.text(row, "friendUserId"))));
        assertTrue(MessageScreens.waitForText(screen, "已同意", 3000));
    }

    /** Mine → 我的好友 lists the friends the server holds, with their count handed to the list. */
    @Test
    public void a_mineTabListsTheFriends() throws Exception {
        Activity list = MessageScreens.friendList(backend);
        assertEquals(FriendListActivity.class, list.getClass());
        // With the default 0, a missing extra fails as a wrong count instead of a crash.
        assertEquals(2, list.getIntent().getIntExtra("mFriendListSize", 0));
        assertTrue(MessageScreens.texts(list).toString(), MessageScreens.waitForText(list, "赵六", 3000));
        assertTrue(MessageScreens.texts(list).contains("李四"));
        assertEquals(View.GONE, list.findViewById(R.id.item_message_friend_empty).getVisibility());
    }

    /** The agree button in the row that shows the name. */
    private static View agreeButtonOfRow(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.friend_info_name
                && name.equals(((TextView) view).getText().toString())) {
            // Climbs from the name's parent toward the root and returns the first ancestor that
            // contains an agree button; the nearest such ancestor is the name's own row, so
            // another row's button is not returned.
            for (View row = (View) view.getParent(); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View agree = row.findViewById(R.id.friend_info_agree);
                if (agree != null) {
                    return agree;
                }
            }
        }
        // Depth-first over children: the first match in layout order wins, and null comes back
        // when no row shows the name.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = agreeButtonOfRow(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
