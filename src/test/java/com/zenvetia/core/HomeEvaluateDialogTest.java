/*
 * Checks the home-page questionnaire dialog against a local backend. Each case stores one
 * questionnaire row, signs in through SignedIn.home, and polls the fragment tree until a
 * HomeEvaluateDialog appears, then works its views. The stored isCanClose value decides what the
 * case expects. With 1, the cancel button shows, the link starts the web screen with the survey
 * address, and cancel removes the dialog. With 0, the cancel button is gone and the dialog is
 * still showing after a back key.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.ui.HomeEvaluateDialog;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/*
 * Runs in name order: ARouter keeps the application of the first case (one process per class), so
 * the case that follows a route runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeEvaluateDialogTest {

    /**
     * Each case gets a fresh backend, so the row stored by one case is never seen by the other.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Inserts one row into the "questionnaires" table, passing isCanClose through as given: 1 for
     * the closable case, 0 for the compulsory one. It must run before SignedIn.home so the row is
     * already there when the home screen starts.
     */
    private void storeQuestionnaire(int isCanClose) {
        JsonObject row = new JsonObject();
        row.addProperty("employeeId", "10001");
        row.addProperty("title", "员工满意度调查");
        row.addProperty("description", "请花两分钟完成本季度问卷");
        // The answer case asserts that the opened url begins with this same address followed by
        // "?", so the app appends its query values after it.
        row.addProperty("url", backend.url("NET_ZENVETIA_DOMAIN") + "files/survey.html");
        row.addProperty("isCanClose", isCanClose);
        backend.store().insert("questionnaires", row);
    }

    /**
     * Depth-first search over a fragment list and the child managers below it. Returns the first
     * HomeEvaluateDialog met, or null if none is anywhere in the tree.
     */
    private static HomeEvaluateDialog find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof HomeEvaluateDialog) {
                return (HomeEvaluateDialog) f;
            }
            // Null list entries are skipped, and a fragment that is not added is not searched
            // below.
            if (f != null && f.isAdded()) {
                HomeEvaluateDialog inner = find(f.getChildFragmentManager().getFragments());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Polls at most 60 times. Each pass pauses through AppDriver.nextStarted(50), whose result is
     * discarded, then searches the activity's support fragments. It returns as soon as the dialog
     * is found, or null after the last pass, which the callers' assertNotNull turns into a
     * failure. The cast requires the home screen to be a FragmentActivity.
     */
    private static HomeEvaluateDialog waitForDialog(Activity home) throws Exception {
        HomeEvaluateDialog dialog = null;
        for (int i = 0; i < 60 && dialog == null; i++) {
            AppDriver.nextStarted(50);
            dialog = find(((FragmentActivity) home).getSupportFragmentManager().getFragments());
        }
        return dialog;
    }

    /** A questionnaire waiting for the user shows on the home page; its link opens the survey for the user. */
    @Test
    public void answerPendingQuestionnaireOpensSurvey() throws Exception {
        storeQuestionnaire(1);
        Activity home = SignedIn.home();
        HomeEvaluateDialog dialog = waitForDialog(home);
        assertNotNull(dialog);
        View view = dialog.getView();
        assertEquals("员工满意度调查", ((TextView) view.findViewById(R.id.tv_dialog_evaluate_title)).getText().toString());
        assertEquals("请花两分钟完成本季度问卷", ((TextView) view.findViewById(R.id.tv_dialog_evaluate_content)).getText().toString());
        // A visible cancel button is what isCanClose 1 gives; the compulsory case expects GONE
        // instead.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_dialog_evaluate_cancel).getVisibility());

        view.findViewById(R.id.tv_dialog_evaluate_link).performClick();
        Intent web = AppDriver.nextStarted(2000);
        assertEquals("com.zenvetia.core.web.ZenvetiaWebActivity", web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url.startsWith(backend.url("NET_ZENVETIA_DOMAIN") + "files/survey.html?"));
        // The query appended to the survey address must carry the signed-in account.
        assertTrue(url.contains("account=13800000001"));

        view.findViewById(R.id.btn_dialog_evaluate_cancel).performClick();
        // The pause gives the dismissal time to run before isAdded is read.
        AppDriver.nextStarted(300);
        assertTrue(!dialog.isAdded());
    }

    /** A questionnaire that must be done has no cancel button, and the back key does not close it. */
    @Test
    public void compulsoryQuestionnaireCannotBeClosed() throws Exception {
        storeQuestionnaire(0);
        Activity home = SignedIn.home();
        HomeEvaluateDialog dialog = waitForDialog(home);
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_dialog_evaluate_cancel).getVisibility());
        // A back press is sent as its down and up events, matching a real key press.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.nextStarted(300);
        // Still showing after both events means the back key did not close the dialog.
        assertTrue(dialog.getDialog().isShowing());
    }
}
