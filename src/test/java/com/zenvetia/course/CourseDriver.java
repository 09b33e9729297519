package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.vip.CoursePackagesActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import org.robolectric.RuntimeEnvironment;

/** What the course tests do as the user: sign in, bring up the screen an intent names, wait. */
final class CourseDriver {

    private CourseDriver() {
    }

    /** Starts the program and signs in on the sign-in screen; returns the home screen. */
    static Activity signIn(String account, String password) throws Exception {
        Activity screen = AppDriver.launch(1500);
        if (screen instanceof ZenvetiaSignInActivity) {
            screen = AppDriver.signIn(screen, account, password, 2000);
        }
        assertEquals(HomeActivity.class, screen.getClass());
        return screen;
    }

    /** Brings up the screen the program started next, checking its class. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return cls.cast(AppDriver.start(next));
    }

    /** The next service the program started of the given class (services of other parts are passed over). */
    static Intent nextService(Class<?> cls) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !cls.getName().equals(started.getComponent().getClassName()));
        assertNotNull(cls.getSimpleName() + " was not started", started);
        return started;
    }

    /** Lays the screen out at phone size and draws it once, as the device does each frame. */
    static void draw(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** Signs in, opens the VIP packages through their route and the first of the user's two packages. */
    static CoursePackageDetailActivity openFirstPackage() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/course/CoursePackagesActivity").navigation(home);
        CoursePackagesActivity packages = next(CoursePackagesActivity.class);
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        return next(CoursePackageDetailActivity.class);
    }

    /** The row of a lesson in the package's module list, its module opened as the user opens it. */
    static View lessonRow(CoursePackageDetailActivity detail, int module, int lesson) throws Exception {
        ExpandableListView modules = detail.findViewById(R.id.course_detail_explistview);
        assertTrue(AppDriver.waitUntil(() -> modules.getExpandableListAdapter() != null
                && modules.getExpandableListAdapter().getGroupCount() > module, 3000));
        ExpandableListAdapter lessons = modules.getExpandableListAdapter();
        if (!modules.isGroupExpanded(module)) {
            modules.performItemClick(null, modules.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(module)), module);
        }
        assertTrue(AppDriver.waitUntil(() -> lessons.getChildrenCount(module) > lesson, 3000));
        return lessons.getChildView(module, lesson, false, null, modules);
    }
}
