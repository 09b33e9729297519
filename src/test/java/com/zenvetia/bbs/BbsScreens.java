package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.bbs.homecommunity.HomeFollowFragment;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import java.util.ArrayList;
import java.util.List;

/** The steps the forum's tests take on the way to their jobs, as the user takes them. */
final class BbsScreens {

    private BbsScreens() {
    }

    /**
     * Staff sign-in from the launcher; returns the home screen it ends on. A later case of the same
     * class finds the account still signed in and starts on the home screen.
     */
    static Activity signInToHome() throws Exception {
        Activity screen = AppDriver.launch(1500);
        Activity home = screen instanceof ZenvetiaSignInActivity
                ? AppDriver.signIn(screen, "zhangsan", "zs123456", 2500) : screen;
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** From the follow tab, opens the followed section of this name; returns it once it shows the text. */
    static Activity followedSection(Activity home, String section, String shown) throws Exception {
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_bbsView).performClick();
        HomeFollowFragment tab = fragment(home, HomeFollowFragment.class);
        assertTrue(waitForText(tab.getView(), section, 5000));
        rowWithText(tab.getView(), section).performClick();
        Activity screen = AppDriver.start(AppDriver.nextStarted(2000));
        assertTrue(waitForText(screen.getWindow().getDecorView(), shown, 5000));
        return screen;
    }

    /** The fragment of this class that the screen holds, or null. */
    static <T extends android.support.v4.app.Fragment> T fragment(Activity screen, Class<T> cls) {
        for (android.support.v4.app.Fragment f
                : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The innermost shown list row under root that shows this text, or null. */
    static View rowWithText(View root, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = rowWithText(child, text);
                if (found != null) {
                    return found;
                }
                if ((root instanceof android.support.v7.widget.RecyclerView || root instanceof android.widget.AbsListView)
                        && texts(child).contains(text)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Every view under root with this id, in layout order. */
    static List<View> viewsWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(viewsWithId(group.getChildAt(i), id));
            }
        }
        return out;
    }

    /** The toast text the screen shows now, or null. */
    static String toast(Activity screen, long millis) throws Exception {
        TextView toast = AppDriver.waitForView(screen, com.zenvetia.core.R.id.toast_message, millis);
        return toast == null ? null : toast.getText().toString();
    }

    /** The shown text view under root whose text is exactly this, or null. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under this view, but for what is typed in edit fields. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lets the program run until a text shows under the view (false after millis). */
    static boolean waitForText(View root, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            for (String t : texts(root)) {
                if (t.contains(text)) {
                    return true;
                }
            }
            AppDriver.nextStarted(30);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
