package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs the staff user in through the sign-in screen and opens the message part's screens by route. */
final class MessageScreens {

    private MessageScreens() {
    }

    static Activity signIn() throws Exception {
        Activity screen = AppDriver.launch(1500);
        if (screen instanceof HomeActivity) {
            return screen; // still signed in from an earlier case of the class
        }
        Activity home = AppDriver.signIn(screen, "zhangsan", "zs123456", 2000);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /**
     * Signs in, shows the Mine tab, lets it load the friend list and taps 我的好友: the friend list
     * screen it opens.
     */
    static Activity friendList(LocalBackend backend) throws Exception {
        Activity home = signIn();
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.runUntil(() -> backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/user/getFriendList"), 5000);
        AppDriver.nextStarted(500);
        home.findViewById(com.zenvetia.usercenter.R.id.tv_friends).performClick();
        Intent open = AppDriver.nextStarted(2000);
        assertNotNull("我的好友 opened nothing", open);
        return AppDriver.start(open);
    }

    /** Taps the list's row as a finger does (down and up on it). */
    static void tap(ListView list, View row) {
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        AppDriver.tap(list, x, y);
    }

    /** Lets the program run until the screen shows the text (false after millis). */
    static boolean waitForText(Activity screen, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            if (texts(screen).contains(text)) {
                return true;
            }
            AppDriver.nextStarted(30);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Lets the program run until a text on the screen starts with prefix (false after millis). */
    static boolean waitForTextStart(Activity screen, String prefix, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            for (String text : texts(screen)) {
                if (text.startsWith(prefix)) {
                    return true;
                }
            }
            AppDriver.nextStarted(30);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The texts of the shown text views of the screen. */
    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Brings up the activity of the intent with the service it binds running in the process, as the
     * system would: the service is created and bound with the activity's extras.
     */
    static Activity startWithService(Intent intent, Class<? extends Service> serviceClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, serviceClass);
        if (intent.getExtras() != null) {
            bind.putExtras(intent.getExtras());
        }
        Service service = Robolectric.buildService(serviceClass, bind).create().get();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass), binder);
        return AppDriver.start(intent);
    }

    /**
     * Creates the service of that class once the program has started it, as the system would
     * (Robolectric only records the start); false if it is not started within millis.
     */
    static boolean runStartedService(Class<? extends Service> serviceClass, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() != null && serviceClass.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
                    return true;
                }
            }
            AppDriver.nextStarted(30);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Signs in, opens the work notices and clicks the notice that shows text: the screen it opens. */
    static Activity openNotice(String text) throws Exception {
        Activity notices = AppDriver.open(signIn(), "/message/WorkNoticeActivity", 3000);
        ViewGroup list = ((PullToRefreshRecyclerView) notices.findViewById(R.id.work_notice_list)).getRefreshableView();
        View row = rowWithText(list, text, 5000);
        assertNotNull(texts(notices).toString(), row);
        row.performClick();
        Intent open = AppDriver.nextStarted(3000);
        assertNotNull("the notice opened nothing", open);
        return AppDriver.start(open);
    }

    /** The first shown row (child) of the list holding the text, running the program until it shows (null after millis). */
    static View rowWithText(ViewGroup list, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> out = new ArrayList<>();
                collect(list.getChildAt(i), out);
                if (out.contains(text)) {
                    return list.getChildAt(i);
                }
            }
            AppDriver.nextStarted(30);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The adapter position of the list's first shown row holding the text (-1 when none). */
    static int rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> out = new ArrayList<>();
            collect(list.getChildAt(i), out);
            if (out.contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }
}
