/*
 * Robolectric tests of the forum's user card screen, each run against a rule-managed local
 * backend. Each test signs in to the home screen and routes to the card by the other user's id. It
 * then starts the recorded intent itself and waits for the card's text to load. One test then taps
 * the phone button and reads the virtual number from the dialog; the other checks that the button
 * is hidden.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsUserCardTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A colleague's card: name, position, honors and posts; the phone button gives a virtual number. */
    @Test
    public void cardShowsInfoAndVirtualNumber() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/user").withInt("otherUserId", 10002).navigation(home);
        // Routing only records the start; the test checks the target class and starts the intent
        // itself, waiting up to two seconds for it.
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity card = AppDriver.start(next);
        View root = card.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "李四", 5000));
        assertTrue(BbsScreens.waitForText(root, "三段式", 3000));

        card.findViewById(R.id.tv_user_phone).performClick();
        // The returned intent is ignored; the call serves only as a wait of up to 1.5 s before the
        // dialog is looked up by its tag.
        AppDriver.nextStarted(1500);
        DialogFragment dialog = (DialogFragment) card.getFragmentManager().findFragmentByTag("virtualTel");
        assertNotNull(dialog);
        // The number is searched in the joined texts of all the dialog's views, so it passes
        // wherever in the dialog it is shown.
        assertTrue(BbsScreens.texts(dialog.getDialog().getWindow().getDecorView()).toString().contains("95013000002"));
    }

    /** A colleague whose card does not allow calls shows no phone button. */
    @Test
    public void noCallPermissionHidesThePhone() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/user").withInt("otherUserId", 10004).navigation(home);
        Activity card = AppDriver.start(AppDriver.nextStarted(2000));
        assertTrue(BbsScreens.waitForText(card.getWindow().getDecorView(), "赵六", 5000));
        // GONE rather than INVISIBLE: the button takes no space in the layout.
        assertEquals(View.GONE, card.findViewById(R.id.tv_user_phone).getVisibility());
    }
}
