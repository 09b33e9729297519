/*
 * Runs two player tests with the SystemMediaSessions shadows in place. The first goes from the
 * library's first listed recording to PlayingActivity, run with MusicService. It checks that the
 * backend counted one play for C1001, issued an audio URL and token, and stored a collection after
 * the collect button was tapped. The second seeds a collection for C1002 and opens the player
 * directly by call id. It expects the collect button to be selected at once and the collection to
 * be removed after a tap.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.recordings.service.MusicService;
import com.zenvetia.staffapp.main.recordings.play.PlayingActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.Store;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemMediaSessions.Session.class, SystemMediaSessions.Controls.class})
public class RecordingsTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void playRecommendedRecordingCountsPlayAndCollects() throws Exception {
        Activity library = Screens.openRecordings();
        assertEquals("通话录音", ((TextView) library.findViewById(R.id.actionbarTitle)).getText().toString());
        PullToRefreshRecyclerView pull = AppDriver.waitForView(library, R.id.pull_to_refresh, 3000);
        RecyclerView list = Screens.filledList(pull.getRefreshableView());
        // The first row of the filled list is the recording whose details are checked below,
        // C1001.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // on mobile data the user first agrees to play over it
        android.app.AlertDialog mobileData = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The dialog appears only for play over mobile data, so it is accepted when showing and
        // skipped otherwise.
        if (mobileData != null && mobileData.isShowing()) {
            mobileData.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(PlayingActivity.class.getName(), next.getComponent().getClassName());
        Activity player = Screens.startWithServices(next, MusicService.class);
        // The returned intent is ignored; the call gives the player time to load before its fields
        // are read.
        AppDriver.nextStarted(2000);

        assertEquals("陈晓", ((TextView) player.findViewById(R.id.tv_user_name)).getText().toString());
        // A playCount of exactly 1 means this single start was counted once.
        assertEquals(1, backend.store().find("recordings", "callId", "C1001").get("playCount").getAsInt());
        assertTrue(backend.calls().contains("POST RECORDING_DOMAIN/callRecordAudio/getCallAudioUrl.do"));
        assertNotNull(backend.store().find("audioTokens", "callId", "C1001"));

        player.findViewById(R.id.iv_collection).performClick();
        AppDriver.nextStarted(1500);
        // The collection row must belong to the account 13800000001, the same account that the
        // second test seeds for zhangsan.
        assertEquals("13800000001", Store.text(backend.store().find("recordCollections", "callId", "C1001"), "account"));

        library.findViewById(R.id.tv_tab_collection).performClick();
        // The collection tab is the pager's second page, index 1.
        assertEquals(1, ((ViewPager) library.findViewById(R.id.recordings_viewpager)).getCurrentItem());
    }

    @Test
    public void playerOpenedByCallIdUncollectsCollectedRecording() throws Exception {
        Activity home = AppDriver.launch(1500);
        // a test before in this JVM may have left zhangsan signed in
        if (home instanceof ZenvetiaSignInActivity)
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2500);
        // The collection is stored before the player opens, so the player must show it as already
        // collected when it loads.
        JsonObject collected = new JsonObject();
        collected.addProperty("account", "13800000001");
        collected.addProperty("callId", "C1002");
        backend.store().insert("recordCollections", collected);
        Activity player = Screens.startWithServices(new Intent(home, PlayingActivity.class)
                .putExtra("callId", "C1002").putExtra("callTime", "2019-04-03 10:07:00"), MusicService.class);
        AppDriver.nextStarted(2000);
        // The collect button starts selected because C1002 is already in recordCollections for
        // this account.
        assertTrue(player.findViewById(R.id.iv_collection).isSelected());

        player.findViewById(R.id.iv_collection).performClick();
        AppDriver.nextStarted(1500);
        // After the tap, the C1002 row must be gone from the backend, not just the button
        // deselected.
        assertNull(backend.store().find("recordCollections", "callId", "C1002"));
    }
}
