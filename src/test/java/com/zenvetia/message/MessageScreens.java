package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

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

    /** Opens the route as the program does and brings up the screen it starts. */
    static Activity open(Activity from, String path) throws Exception {
        ARouter.getInstance().build(path).navigation(from);
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull("nothing started for " + path, next);
        return AppDriver.start(next);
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
}
