/*
 * Signs in as zhangsan, opens the create-live screen and waits for its organisation list request
 * to reach the backend. It then opens the picker dialog, selects the second row and checks that
 * done copies that row's name onto the screen.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On the create-live screen, zhangsan picks the organisations that see the live from the backend's list. */
@RunWith(RobolectricTestRunner.class)
public class OrgPickerTest {

    /**
     * JUnit applies this rule around each test method; the test reads the backend's recorded calls
     * from it.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void pickerSelectsWhoSeesTheLive() throws Exception {
        Activity after = LiveSteps.signIn("zhangsan", "zs123456");
        Activity create = AppDriver.open(after, "/course/CreateLiveActivity", 3000);
        // the organisations the live is shown to: the picker lists them, a tap selects one, done names it
        assertTrue(AppDriver.runUntil(() -> backend.calls().stream().anyMatch(c -> c.endsWith("getOrgLevelInfo.do")), 3000));
        // The condition is never true, so this always waits the full 300 ms and lets the screen
        // settle after the list arrives.
        AppDriver.waitUntil(() -> false, 300);
        create.findViewById(R.id.tv_section).performClick();
        // The picker is a dialog rather than an activity, so it is found through Robolectric's
        // latest shown dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView orgs = picker.findViewById(R.id.recyclerView);
        // Waits until the second row exists and has been laid out with a height, so its name can
        // be read and it can be clicked.
        assertTrue(AppDriver.waitUntil(() -> orgs.getChildCount() > 1 && orgs.getChildAt(1).getHeight() > 0, 3000));
        String org = ((TextView) orgs.getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
        orgs.getChildAt(1).performClick();
        // The row's select icon turning selected shows that the tap has registered before done is
        // pressed.
        assertTrue(AppDriver.waitUntil(() -> orgs.getChildAt(1).findViewById(R.id.iv_select).isSelected(), 2000));
        picker.findViewById(R.id.tv_done).performClick();
        assertEquals(org, ((TextView) create.findViewById(R.id.tv_selected)).getText().toString());
    }
}
