package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An approval's detail page, opened from the to-do list. In a class of its own: the list opens it
 * through ARouter without a context, so on the application ARouter was started with, the first of
 * the class's process.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveDetailTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void rejectingOnTheDetailNeedsAComment() throws Exception {
        Activity detail = openFirstWaiting();
        // the bar keeps its own height and the detail list (applicant, progress) shows above it
        RecyclerView items = detail.findViewById(R.id.approve_todo_detail);
        assertTrue(AppDriver.waitUntil(() -> items.getChildCount() > 0 && items.getChildAt(0).getHeight() > 0, 3000));

        detail.findViewById(R.id.approve_detail_bar_reject_tv).performClick();
        AppDriver.waitUntil(() -> false, 200);
        View confirm = EhrDriver.withText(detail.getWindow().getDecorView(), detail.getString(R.string.approve_confirm_reject));
        assertNotNull(confirm);
        confirm.performClick();
        TextView toast = AppDriver.waitForView(detail, com.zenvetia.core.R.id.zenvetia_toast_message, 2000);
        assertEquals(detail.getString(R.string.approve_comment_not_null), toast.getText().toString());
        assertFalse(backend.calls().contains("POST APPROV_DOMAIN/workpro/attendCheckFail.do"));

        ((EditText) detail.getWindow().getDecorView().findViewById(R.id.approve_reject_comment_et)).setText("材料不全");
        confirm.performClick();
        JsonObject process = backend.store().find("ehrApprovals", "instanceId", "INS1003");
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> "驳回".equals(Store.text(process, "result")), 4000));
        assertEquals("done", Store.text(process, "state"));
    }

    /** Rejecting the last waiting approval says it was rejected (驳回), not passed, before leaving. */
    @Test
    public void rejectingTheLastWaitingOneSaysItWasRejected() throws Exception {
        // INS1003 is the only one left waiting for zhangsan
        backend.store().find("ehrApprovals", "instanceId", "INS1001").addProperty("state", "done");
        backend.store().find("ehrApprovals", "instanceId", "INS1002").addProperty("state", "done");
        Activity detail = openFirstWaiting();

        detail.findViewById(R.id.approve_detail_bar_reject_tv).performClick();
        AppDriver.waitUntil(() -> false, 200);
        ((EditText) detail.getWindow().getDecorView().findViewById(R.id.approve_reject_comment_et)).setText("材料不全");
        EhrDriver.withText(detail.getWindow().getDecorView(), detail.getString(R.string.approve_confirm_reject)).performClick();

        assertTrue(backend.calls().toString(), AppDriver.waitUntil(
                () -> backend.calls().contains("POST APPROV_DOMAIN/workpro/nextProcessDetail.do"), 4000));
        View decor = detail.getWindow().getDecorView();
        String rejected = "审批已" + detail.getString(R.string.approve_reject) + ",处理完成";
        String passed = "审批已" + detail.getString(R.string.approve_pass) + ",处理完成";
        assertTrue(AppDriver.waitUntil(() -> EhrDriver.withText(decor, rejected) != null
                || EhrDriver.withText(decor, passed) != null, 2000));
        assertEquals(rejected, EhrDriver.withText(decor, rejected) != null ? rejected : passed);
    }

    /** Signs zhangsan in and taps the first row of his to-do list: the newest waiting one, INS1003 of ehrApprovals.json. */
    private Activity openFirstWaiting() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity approve = AppDriver.open(home, "/ehr/ApproveActivity", 2000);
        View row = AppDriver.waitForView(approve, R.id.agree_item_approve_todo_list, 4000);
        assertNotNull(backend.calls().toString(), row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) row.getParent()).getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, row, 0);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        View bar = detail.findViewById(R.id.approve_detail_control_bar);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> bar.getVisibility() == View.VISIBLE, 4000));
        return detail;
    }
}
