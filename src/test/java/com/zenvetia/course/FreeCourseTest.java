/*
 * Each test opens the free-course screen through its route and finds a class card by scanning the
 * pager's fragments for a matching title. It acts with real taps only after the screen has been
 * drawn at phone size. The sign-up test reads the card's joined count, taps the sign-up button,
 * then checks that the backend stored the sign-up and that the count rose by one. It repeats this
 * after reopening the screen and with a second account. The history test follows the last card's
 * button to a pager of past classes and checks that its list both fills and lays out rows.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.free.HomeFreeCardHistoryFragment;
import com.zenvetia.course.ui.free.HomeFreeCourseActivity;
import com.zenvetia.course.ui.free.HomeHistoryCourseActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Free courses: today's and coming classes as cards from the route; signing up for one is stored. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseTest {

    /**
     * A JUnit rule around each test. The tests read its store to see a sign-up arrive.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Signs up for class 1702 and checks that the stored row, the card's count, a reopened screen
     * and a second user's sign-up all agree.
     */
    @Test
    public void signUpForAComingClass() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        HomeFreeCourseActivity free = open(home);
        ViewPager cards = free.findViewById(R.id.item_free_course_viewpager_cards);
        View card = cardNamed(free, "Excel 高效办公");
        // The count is parsed as an int so later checks can add to it, for example 12 becomes "13"
        // after one sign-up and "14" after two.
        int before = Integer.parseInt(joined(free));

        // 报名 shows within the card
        View apply = card.findViewById(R.id.item_free_course_cards_apply_btn);
        // The button's position is only meaningful after the card has been brought to the middle
        // and drawn.
        toSecondCard(free);
        // A rect in the button's own coordinates is converted to the card's coordinates. For
        // example, an 80-pixel button at y 900 in a 1000-pixel card gives bottom 980, which fits
        // inside the card.
        Rect inCard = new Rect(0, 0, apply.getWidth(), apply.getHeight());
        ((ViewGroup) card).offsetDescendantRectToMyCoords(apply, inCard);
        assertTrue(inCard.toString(), apply.isShown() && !inCard.isEmpty() && inCard.bottom <= card.getHeight());
        // a class to come shows 报名 and 开课 only, not 直播结束 or 开播中
        assertTrue(card.findViewById(R.id.item_free_course_cards_course_status).isShown());
        assertFalse(card.findViewById(R.id.item_free_course_cards_apply_over_btn).isShown()
                || card.findViewById(R.id.item_free_course_cards_course_living_text).isShown());
        AppDriver.tap(apply);
        // The sign-up is looked up by classId 1702 until it arrives, and the next line checks that
        // it carries a user id.
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseFreeApplies", "classId", "1702") != null, 3000));
        assertNotNull(backend.store().find("courseFreeApplies", "classId", "1702").get("userId"));
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(before + 1).equals(joined(free)), 2000));
        // Signing up must not reduce the pager to a single card.
        assertTrue(cards.getAdapter().getCount() > 1);

        // the count stays when the page is opened again, and another user's sign-up raises it once more
        assertEquals(String.valueOf(before + 1), joined(open(home)));
        // After sign-out, a new launch lands on the sign-in screen, so the second account signs in
        // through AppDriver directly.
        AccountUtils.signOut(home);
        Activity colleague = AppDriver.signIn(AppDriver.launch(1500), "wangwu", "ww123456", 2000);
        HomeFreeCourseActivity other = open(colleague);
        toSecondCard(other);
        AppDriver.tap(cardNamed(other, "Excel 高效办公").findViewById(R.id.item_free_course_cards_apply_btn));
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(before + 2).equals(joined(other)), 3000));
        assertEquals(String.valueOf(before + 2), joined(open(colleague)));
    }

    /** The last card's button opens the history page, whose pager lists the past classes. */
    @Test
    public void historyPageListsPastClasses() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/course/HomeFreeCourseActivity").navigation(home);
        HomeFreeCourseActivity free = CourseDriver.next(HomeFreeCourseActivity.class);
        View[] last = new View[1];
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> {
            for (Fragment fragment : free.getSupportFragmentManager().getFragments()) {
                // If several history fragments exist, the last one with a view is the one tapped.
                if (fragment instanceof HomeFreeCardHistoryFragment) {
                    last[0] = fragment.getView();
                }
            }
            return last[0] != null;
        }, 4000));
        last[0].findViewById(R.id.item_free_course_cards_apply_btn).performClick();
        HomeHistoryCourseActivity history = CourseDriver.next(HomeHistoryCourseActivity.class);
        ViewPager pages = history.findViewById(R.id.course_history_viewPager);
        // Drawing lays the pager out so it creates its page views, which lets AppDriver.first find
        // the page's ListView.
        CourseDriver.draw(history);
        ListView list = AppDriver.first(pages, ListView.class);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 3000));
        // The screen is drawn again after the data arrives, so getChildCount counts laid-out rows
        // and not just adapter items.
        CourseDriver.draw(history);
        assertTrue(pages.isShown() && pages.getHeight() > 0 && list.getChildCount() > 1);
    }

    /** Opens the free courses from home as 我的 → 岗位课程 does and waits for the card of 1702. */
    private HomeFreeCourseActivity open(Activity home) throws Exception {
        ARouter.getInstance().build("/course/HomeFreeCourseActivity").navigation(home);
        HomeFreeCourseActivity free = CourseDriver.next(HomeFreeCourseActivity.class);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> cardNamed(free, "Excel 高效办公") != null, 4000));
        return free;
    }

    /** A finger on the right arrow brings the second card, 1702, into the middle of the page. */
    private static void toSecondCard(HomeFreeCourseActivity free) throws InterruptedException {
        CourseDriver.draw(free);
        AppDriver.tap(free.findViewById(R.id.item_free_course_right_arrow));
        // A condition that never holds turns the wait into a plain 600 ms pause, which gives the
        // page scroll time to settle before the next draw.
        AppDriver.waitUntil(() -> false, 600);
        CourseDriver.draw(free);
    }

    /** The joined count on the card of 1702. */
    private static String joined(HomeFreeCourseActivity free) {
        // The card is looked up again on every call, so the count is read from whichever card view
        // the pager currently holds.
        return ((TextView) cardNamed(free, "Excel 高效办公").findViewById(R.id.item_free_course_cards_join_in_num)).getText().toString();
    }

    /**
     * Returns the first fragment view whose title matches, or null while no card has loaded. The
     * wait in open relies on that null. contentEquals compares the title's CharSequence without
     * converting it to a String.
     */
    private static View cardNamed(HomeFreeCourseActivity free, String name) {
        for (Fragment fragment : free.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            TextView title = view == null ? null : view.findViewById(R.id.item_free_course_cards_course_name);
            if (title != null && name.contentEquals(title.getText())) {
                return view;
            }
        }
        return null;
    }
}
