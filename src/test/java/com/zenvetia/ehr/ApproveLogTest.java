/*
 * Signs zhangsan in, opens the first approval on his to-do list and follows the log row of its
 * detail list to the log screen. It then checks the number of entries there and the first entry's
 * time and text. Rows are opened by calling the adapter's click listener directly, with the item
 * view and position, rather than by touch.
 */
package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An approval's log, opened from its detail page (a class of its own, as ApproveDetailTest says why). */
@RunWith(RobolectricTestRunner.class)
public class ApproveLogTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void theLogListsEachStepWithItsTime() throws Exception {
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity approve = AppDriver.open(home, "/ehr/ApproveActivity", 2000);
        View row = AppDriver.waitForView(approve, R.id.agree_item_approve_todo_list, 4000);
        assertNotNull(backend.calls().toString(), row);
        // The listener needs the item view, so the test climbs from the row's inner view up to the
        // direct child of the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) row.getParent()).getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, row, 0);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        RecyclerView parts = detail.findViewById(R.id.approve_todo_detail);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> parts.getAdapter() != null, 4000));

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) parts.getAdapter();
        // The scan keeps the last position whose view type is LOG_DESC. It stays at -1 when there
        // is none, and the assertion below then fails.
        int log = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == com.zenvetia.ehr.approve.fragment.ApproveDetailActivity.LOG_DESC) {
                log = i;
            }
        }
        assertTrue(log >= 0);
        adapter.getOnItemClickListener().onItemClick(adapter, parts, log);
        Activity logs = AppDriver.start(AppDriver.nextStarted(2000));

        RecyclerView lines = AppDriver.waitForView(logs, R.id.approve_log_recv, 2000);
        // INS1003: submitted by lisi, then passed by zhangsan at the first step
        assertEquals(2, lines.getAdapter().getItemCount());
        AppDriver.nextStarted(300);
        // findViewById returns the first matching view in layout order, so these are the first log
        // line's time and content.
        TextView time = logs.findViewById(R.id.approve_log_item_time_tv);
        TextView content = logs.findViewById(R.id.approve_log_item_content_tv);
        assertNotNull(time);
        // The time must start with the day fixed in the seeded approval data.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("2024-05-08"));
        assertTrue(content.getText().toString(), content.getText().length() > 0);
    }
}
