package com.zenvetia.course;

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

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signUpForAComingClass() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/course/HomeFreeCourseActivity").navigation(home);
        HomeFreeCourseActivity free = CourseDriver.next(HomeFreeCourseActivity.class);
        ViewPager cards = free.findViewById(R.id.item_free_course_viewpager_cards);
        View[] card = new View[1];
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> {
            card[0] = cardNamed(free, "Excel 高效办公");
            return card[0] != null;
        }, 4000));
        TextView joined = card[0].findViewById(R.id.item_free_course_cards_join_in_num);
        int before = Integer.parseInt(joined.getText().toString());

        // 报名 shows within the card
        View apply = card[0].findViewById(R.id.item_free_course_cards_apply_btn);
        CourseDriver.draw(free);
        Rect inCard = new Rect(0, 0, apply.getWidth(), apply.getHeight());
        ((ViewGroup) card[0]).offsetDescendantRectToMyCoords(apply, inCard);
        assertTrue(inCard.toString(), apply.isShown() && !inCard.isEmpty() && inCard.bottom <= card[0].getHeight());
        // a class to come shows 报名 and 开课 only, not 直播结束 or 开播中
        assertTrue(card[0].findViewById(R.id.item_free_course_cards_course_status).isShown());
        assertFalse(card[0].findViewById(R.id.item_free_course_cards_apply_over_btn).isShown()
                || card[0].findViewById(R.id.item_free_course_cards_course_living_text).isShown());
        apply.performClick();
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseFreeApplies", "classId", "1702") != null, 3000));
        assertNotNull(backend.store().find("courseFreeApplies", "classId", "1702").get("userId"));
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(before + 1).equals(joined.getText().toString()), 2000));
        assertTrue(cards.getAdapter().getCount() > 1);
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
                if (fragment instanceof HomeFreeCardHistoryFragment) {
                    last[0] = fragment.getView();
                }
            }
            return last[0] != null;
        }, 4000));
        last[0].findViewById(R.id.item_free_course_cards_apply_btn).performClick();
        HomeHistoryCourseActivity history = CourseDriver.next(HomeHistoryCourseActivity.class);
        ViewPager pages = history.findViewById(R.id.course_history_viewPager);
        CourseDriver.draw(history);
        ListView list = AppDriver.first(pages, ListView.class);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 3000));
        CourseDriver.draw(history);
        assertTrue(pages.isShown() && pages.getHeight() > 0 && list.getChildCount() > 1);
    }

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
